/*
 * Exercises the ebook store, the enotes list on the home screen, the NewPDF viewer and PayforEbook
 * against the in-process backend. Books flow from store rows or the notes list into a dialog whose
 * buttons start NewPDF (free or sample) or PayforEbook (buy). PayforEbook then writes to
 * ebook_purchases when the ebook extra is "on", and to notes_purchases when it is empty. Every
 * test starts logged in as EB1; tests that change backend.Server.data or its scripts restore them
 * in finally blocks. Most waits hinge on settled, which drains the serial AsyncTask queue the
 * screens load through.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.sellanex.ooacademy.Ebook.EbookActivity;
import com.sellanex.ooacademy.Ebook.ViewAllEbook;
import com.sellanex.ooacademy.helper.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each test runs with the ID EB1 stored unless it clears or replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class EbooksTest {
    /**
     * Base URL that note downloads are expected to open, with the note's file name appended.
     */
    private static final String NOTES = "https://backend.example/android_ooacademy/web-ooacademy/premium/img_notes/";

    @Before
    public void logIn() {
        new User(RuntimeEnvironment.getApplication()).setID("EB1");
    }

    /** Lays the list out and returns the item view that shows the text. */
    private static View row(RecyclerView list, String text) {
        // A RecyclerView creates its item views only during layout, so the list is measured and
        // laid out at a fixed 1080 by 1920 before its children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (shows(child, text)) {
                return child;
            }
        }
        // Only the children on screen are searched, so a row past the laid-out height counts as
        // missing.
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares any CharSequence, so styled text still matches the plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the list row at the position, as a user would. */
    private static void tap(ListView list, int position) {
        // A fresh row view is built from the adapter with no recycled view, and the position is
        // passed as both position and id.
        View view = list.getAdapter().getView(position, null, list);
        list.performItemClick(view, position, position);
    }

    /** Presses the button of the dialog that shows the message, checking its label. */
    private static void press(String message, int which, String label) {
        // The dialog is found by its message, which is each book's detail text, so the test picks
        // the book's dialog by that text.
        Button button = ((AlertDialog) Flow.dialogSaying(message)).getButton(which);
        assertEquals(label, button.getText().toString());
        button.performClick();
    }

    /** Waits until every AsyncTask started so far (they run one after another) has delivered. */
    private static void settled() {
        AtomicBoolean done = new AtomicBoolean();
        // The marker is queued behind every task already on the serial executor, so once it runs,
        // all earlier tasks have run too.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        Flow.until(done::get);
    }

    private static ListView loaded(View root, int rows) {
        ListView list = root.findViewById(R.id.list_notes);
        // An adapter is set once the fetch returns, so the test waits for both the adapter and the
        // expected row count.
        Flow.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void storeRowsOpenViewAllWhoseBooksSellAsEbooks() {
        EbookActivity store = Flow.open(EbookActivity.class, new Intent());
        RecyclerView rows = store.findViewById(R.id.parent_recyclerview);
        Flow.until(() -> rows.getAdapter() != null);
        // The store groups its books into two category rows.
        assertEquals(2, rows.getAdapter().getItemCount());
        View polity = row(rows, "Polity");
        RecyclerView books = polity.findViewById(R.id.recyclerview);
        row(books, "Constitution Basics");
        assertEquals(2, books.getAdapter().getItemCount());

        ((View) polity.findViewById(R.id.txt_category).getParent()).performClick();
        Intent all = Flow.nextStarted();
        assertEquals("Polity", all.getStringExtra("category_name"));
        ViewAllEbook viewAll = Flow.open(ViewAllEbook.class, all);
        ListView list = loaded(viewAll.getWindow().getDecorView(), 2);
        tap(list, 1);
        // In View All, Buy passes the bare price "50", while the store row below passes "50 ₹" for
        // the same book.
        press("Parliament, courts", DialogInterface.BUTTON_POSITIVE, "Buy");
        Intent buy = Flow.nextStarted();
        assertEquals(PayforEbook.class.getName(), buy.getComponent().getClassName());
        assertEquals("polity.pdf", buy.getStringExtra("filename"));
        assertEquals("50", buy.getStringExtra("price"));
        assertEquals("on", buy.getStringExtra("ebook"));
    }

    @Test
    public void storeDownloadsAFreeBookAndOffersSampleAndBuyForAPaidOne() {
        EbookActivity store = Flow.open(EbookActivity.class, new Intent());
        RecyclerView rows = store.findViewById(R.id.parent_recyclerview);
        Flow.until(() -> rows.getAdapter() != null);
        RecyclerView books = row(rows, "Polity").findViewById(R.id.recyclerview);

        row(books, "Constitution Basics").performClick();
        // A free book offers Download on the neutral button, which opens NewPDF on the full file's
        // URL.
        press("The Preamble", DialogInterface.BUTTON_NEUTRAL, "Download");
        Intent free = Flow.nextStarted();
        assertEquals(NewPDF.class.getName(), free.getComponent().getClassName());
        assertEquals("https://books.example/android_app/web-app/premium/img_notes/constitution.pdf", free.getStringExtra("file"));
        NewPDF pdf = Flow.open(NewPDF.class, free);
        PDFView view = pdf.findViewById(R.id.pdfView2);
        Flow.until(() -> view.getVisibility() == View.VISIBLE);
        // The viewer becomes visible only once the file has loaded, and its text then reports the
        // name and page count.
        assertEquals("constitution.pdf\n2 pages", view.getText().toString());

        row(books, "Indian Polity").performClick();
        // A paid book's neutral button reads Sample and opens the sample file, not the full one.
        press("Parliament, courts", DialogInterface.BUTTON_NEUTRAL, "Sample");
        assertEquals("polity_sample.pdf", Flow.nextStarted().getStringExtra("filename"));
        row(books, "Indian Polity").performClick();
        press("Parliament, courts", DialogInterface.BUTTON_POSITIVE, "Buy");
        Intent buy = Flow.nextStarted();
        assertEquals(PayforEbook.class.getName(), buy.getComponent().getClassName());
        assertEquals("50 \u20B9", buy.getStringExtra("price"));
        assertEquals("on", buy.getStringExtra("ebook"));
    }

    @Test
    public void enotesFilterByCategoryAndSearchAndOpenFreeOrPaidNotes() {
        MainActivity main = Flow.open(MainActivity.class, new Intent());
        Flow.section(main, R.id.card_onlinepdf);
        View root = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ListView list = loaded(root, 2);
        settled(); // the spinner's first layout selects --ALL--, which fetches again

        Spinner spinner = root.findViewById(R.id.catspinner);
        assertEquals("Geography", spinner.getItemAtPosition(1));
        // The listener is called directly with position 1 (Geography), which narrows the list
        // without a new fetch, as the immediate count shows.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        press("Rivers, hills", DialogInterface.BUTTON_NEUTRAL, "Download");
        // Notes open in an outside viewer, so the started intent's data is the note's URL under
        // NOTES.
        assertEquals(NOTES + "geography.pdf", Flow.nextStarted().getDataString());

        // Position 0 is --ALL--, which fetches again, so the test must settle before the count
        // goes back to 2.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
        settled();
        assertEquals(2, list.getAdapter().getCount());
        ((SearchView) root.findViewById(R.id.search)).setQuery("Digest", false);
        // The search filter narrows the list to the one note whose title contains Digest.
        Flow.until(() -> list.getAdapter().getCount() == 1);
        tap(list, 0);
        press("The month's events", DialogInterface.BUTTON_NEUTRAL, "Sample");
        assertEquals(NOTES + "current_sample.pdf", Flow.nextStarted().getDataString());
        tap(list, 0);
        press("The month's events", DialogInterface.BUTTON_POSITIVE, "Buy");
        Intent buy = Flow.nextStarted();
        assertEquals("current.pdf", buy.getStringExtra("filename"));
        // A note is bought with an empty ebook extra, which later sends the purchase to
        // notes_purchases.
        assertEquals("", buy.getStringExtra("ebook"));
    }

    private static NewPDF pdf(String name, String file) {
        // NewPDF takes the name it saves the file under and the URL to download from as separate
        // extras.
        return Flow.open(NewPDF.class, new Intent().putExtra("filename", name).putExtra("file", NOTES + file));
    }

    @Test
    public void newPdfDownloadsWithProgressThenOpensTheKeptCopy() {
        NewPDF first = pdf("history.pdf", "history.pdf");
        PDFView view = first.findViewById(R.id.pdfView2);
        Flow.until(() -> view.getVisibility() == View.VISIBLE);
        assertEquals("history.pdf\n3 pages", view.getText().toString());
        // The seek bar ends at 100 once the download is complete.
        assertEquals(100, ((SeekBar) first.findViewById(R.id.seekbar)).getProgress());
        // The download is saved in the app's files directory under the given file name.
        assertTrue(first.getFileStreamPath("history.pdf").isFile());

        // no such file on the server: only the kept copy can show
        NewPDF again = pdf("history.pdf", "gone.pdf");
        PDFView kept = again.findViewById(R.id.pdfView2);
        Flow.until(() -> kept.getVisibility() == View.VISIBLE);
        assertEquals("history.pdf\n3 pages", kept.getText().toString());
    }

    @Test
    public void newPdfReplacesABrokenCopyAndReportsAMissingFile() throws Exception {
        File broken = RuntimeEnvironment.getApplication().getFileStreamPath("polity_sample.pdf");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("<html>not a pdf</html>".getBytes());
        }
        // The stored file holds HTML, so it is downloaded again and replaced; the real sample has
        // one page.
        PDFView view = pdf("polity_sample.pdf", "polity_sample.pdf").findViewById(R.id.pdfView2);
        Flow.until(() -> "polity_sample.pdf\n1 page".contentEquals(view.getText()));

        pdf("missing.pdf", "missing.pdf");
        // A URL the server cannot serve ends in the download-failure toast.
        Flow.untilToast("Unable to download");
    }

    private static PayforEbook pay(String title, String file, String price, String ebook) {
        return Flow.open(PayforEbook.class, new Intent().putExtra("title", title).putExtra("filename", file)
                .putExtra("price", price).putExtra("ebook", ebook));
    }

    /**
     * Purchases are looked up by the full file name in the given table.
     */
    private static List<JSONObject> bought(String table, String file) {
        return backend.Server.data.where(table, "file_namefull", file);
    }

    @Test
    public void payforEbookStaysUnpaidUntilPaymentSucceedsThenRecordsTheEbook() throws Exception {
        PayforEbook pay = pay("Modern History", "history.pdf", "80 \u20B9", "on");
        assertEquals("Modern History", ((TextView) pay.findViewById(R.id.txt_title)).getText().toString());
        Flow.click(pay, "Pay now");
        assertEquals("com.razorpay.CheckoutActivity", Flow.nextStarted().getComponent().getClassName());
        // Starting checkout writes nothing; only the success callback records the purchase.
        assertTrue(bought("ebook_purchases", "history.pdf").isEmpty());

        pay.onPaymentSuccess("pay_EB1history");
        Flow.untilToast("Purchased Successfully");
        JSONObject row = bought("ebook_purchases", "history.pdf").get(0);
        assertEquals("EB1", row.getString("user_id"));
        // The stored price drops the rupee suffix: "80 ₹" becomes "80".
        assertEquals("80", row.getString("price"));
        assertEquals("pay_EB1history", row.getString("transaction_id"));
        // The payment id is passed on as pay_id to the screen that starts after recording.
        assertEquals("pay_EB1history", Flow.nextStarted().getStringExtra("pay_id"));
    }

    @Test
    public void payforEbookRecordsANoteAndRefusesAWrongPriceOrNoLogin() throws Exception {
        // The empty ebook extra routes this purchase to notes_purchases, where the title is kept.
        pay("Current Affairs Digest", "current.pdf", "30", "").onPaymentSuccess("pay_EB1current");
        Flow.untilToast("Purchased Successfully");
        assertEquals("Current Affairs Digest", bought("notes_purchases", "current.pdf").get(0).getString("title"));

        // The price 5 differs from the 50 the store lists for polity.pdf; the purchase is refused,
        // no row is written and the screen stays open.
        PayforEbook cheap = pay("Indian Polity", "polity.pdf", "5 \u20B9", "on");
        cheap.onPaymentSuccess("pay_EB1cheap");
        Flow.untilToast("Some error occurred while purchasing");
        assertTrue(bought("ebook_purchases", "polity.pdf").isEmpty());
        assertFalse(cheap.isFinishing());

        // With the user removed, opening PayforEbook sends the user straight to Login.
        new User(cheap).removeUser();
        pay("Indian Polity", "polity.pdf", "50 \u20B9", "on");
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    /** The notes' fragment on the home screen once its card is tapped. */
    private static View enotes(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    @Test
    public void typingInSearchOfflineKeepsTheBooksAndNotes() {
        // Setting no active network makes the app see itself as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ViewAllEbook viewAll = Flow.open(ViewAllEbook.class, new Intent().putExtra("category_name", "Polity"));
        ((SearchView) viewAll.findViewById(R.id.search)).setQuery("Indian", false);
        // Searching in View All while offline must leave the screen open.
        assertFalse(viewAll.isFinishing());

        MainActivity main = Flow.open(MainActivity.class, new Intent());
        Flow.section(main, R.id.card_onlinepdf);
        ((SearchView) enotes(main).findViewById(R.id.search)).setQuery("Digest", false);
        // On the notes the same search only shows the offline toast.
        assertEquals("Internet Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enotesSpinnerShowsEachCategoryOnceAndAllFetchesNewNotes() throws Exception {
        MainActivity main = Flow.open(MainActivity.class, new Intent());
        Flow.section(main, R.id.card_onlinepdf);
        ListView list = loaded(enotes(main), 2);
        settled();
        Spinner spinner = enotes(main).findViewById(R.id.catspinner);
        // The spinner holds --ALL-- plus one entry for each of the two categories.
        assertEquals(3, spinner.getCount());

        JSONObject added = new JSONObject().put("id", "N3").put("title", "Budget in Brief").put("detail", "Taxes and schemes")
                .put("file_name", "budget_sample.pdf").put("file_namefull", "budget.pdf").put("price", "20")
                .put("category_name", "Current Affairs").put("uploaded_on", "2024-07-01");
        // The new note falls in Current Affairs, which already has an entry, so the spinner must
        // not grow.
        backend.Server.data.insert("notes", added);
        try {
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
            settled();
            assertEquals(3, list.getAdapter().getCount());
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
            // Position 2 is Current Affairs, which now holds the old note and the new one.
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            backend.Server.data.rows("notes").remove(added);
        }

        // back from the community, the notes' view is made again
        shadowOf(main).clickMenuItem(R.id.action_community);
        main.getSupportFragmentManager().popBackStackImmediate();
        loaded(enotes(main), 2);
        settled();
        // After the view is made again, the spinner is refilled rather than appended to, so it
        // still holds three entries.
        assertEquals(3, ((Spinner) enotes(main).findViewById(R.id.catspinner)).getCount());
    }

    @Test
    public void leavingTheNotesBeforeTheyLoadKeepsTheApp() {
        MainActivity main = Flow.open(MainActivity.class, new Intent());
        Flow.section(main, R.id.card_onlinepdf);
        // The fragment is popped while its fetch is still queued; settling then delivers that
        // result to a fragment that is no longer shown.
        main.getSupportFragmentManager().popBackStackImmediate();
        settled();
        // The home fragment must still be in place after the late result arrives.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentHome);
    }

    @Test
    public void aStoredEmptyIdAsksToLogInOnTheNotes() {
        // as read back from the preferences file: empty, but not the literal itself
        new User(RuntimeEnvironment.getApplication()).setID(new String(""));
        MainActivity main = Flow.open(MainActivity.class, new Intent());
        Flow.section(main, R.id.card_onlinepdf);
        // The error panel shows at once, and about three seconds later the app starts Login.
        assertEquals(View.VISIBLE, enotes(main).findViewById(R.id.lin_err).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, backend.Server.Script> scripts() throws Exception {
        // Reflection reads the private static scripts map of backend.Server, so get takes null as
        // its target.
        Field scripts = backend.Server.class.getDeclaredField("scripts");
        scripts.setAccessible(true);
        return (Map<String, backend.Server.Script>) scripts.get(null);
    }

    @Test
    public void storeRowsHoldTheirOwnBooksPastABrokenEntryAndAFailedLoadClosesTheDialog() throws Exception {
        JSONObject art = new JSONObject().put("title", "Temple Art").put("detail", "Caves and temples")
                .put("file_name", "art_sample.pdf").put("file_namefull", "art.pdf").put("price", "40")
                .put("category_name", "Art History").put("uploaded_on", "2024-06-10").put("ebook", "on");
        // This entry has no file fields or price, so it tests that it does not break the rows
        // around it.
        JSONObject broken = new JSONObject().put("title", "Economy Basics").put("category_name", "Economy");
        List<JSONObject> books = backend.Server.data.rows("ebooks");
        books.add(art);
        books.add(broken);
        try {
            RecyclerView rows = Flow.open(EbookActivity.class, new Intent()).findViewById(R.id.parent_recyclerview);
            Flow.until(() -> rows.getAdapter() != null);
            // The store now has three rows, and the History row still holds only its own single
            // book.
            assertEquals(3, rows.getAdapter().getItemCount());
            assertEquals(1, ((RecyclerView) row(rows, "History").findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        } finally {
            books.remove(art);
            books.remove(broken);
        }

        // put returns the script it replaces, which is kept so that the finally block can put it
        // back.
        backend.Server.Script list = scripts().put("category.php", f -> {
            throw new IllegalStateException("server down");
        });
        try {
            RecyclerView rows = Flow.open(EbookActivity.class, new Intent()).findViewById(R.id.parent_recyclerview);
            Flow.until(() -> rows.getAdapter() != null);
            // When category.php throws, an empty adapter is still set and the loading dialog is
            // closed.
            assertEquals(0, rows.getAdapter().getItemCount());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            scripts().put("category.php", list);
        }
    }

    @Test
    public void newPdfReportsADownloadThatIsNoPdfWithoutFetchingItAgain() {
        NewPDF page = Flow.open(NewPDF.class, new Intent().putExtra("filename", "budget.pdf")
                .putExtra("file", "https://backend.example/android_ooacademy/info/budget.html"));
        Flow.untilToast("Unable to download");
        // The HTML page is rejected after one download, and nothing is kept under budget.pdf.
        assertFalse(page.getFileStreamPath("budget.pdf").exists());
    }
}
