/*
 * Checks the My purchases section of MainActivity. Purchases made through each payment screen
 * appear in their lists as active or deactive, each row opens the right screen, and a missing or
 * empty login leads to Login. Payments are reported straight to each screen's
 * PaymentResultListener, and the screen must then start Order. Rows are found by scrolling each
 * RecyclerView position into view and comparing one text view, so the helpers need every list to
 * have an adapter. Older purchases already held on the server for MP1 serve as the expired rows.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.razorpay.PaymentResultListener;
import com.sellanex.ooacademy.MockTest.UserPack;
import com.sellanex.ooacademy.RecordedCourse.PaymentRecordCourse;
import com.sellanex.ooacademy.RecordedCourse.PurchasedRecordCourse;
import com.sellanex.ooacademy.helper.User;
import com.sellanex.ooacademy.purchase.FragmentMyPurchase;

import backend.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    /** My purchases as FragmentHome shows them, in MainActivity's container. */
    private static MainActivity myPurchases() {
        // The section is opened from the home card, so its lists are built as a user reaching them
        // that way would see them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.section(main, R.id.card_mypurchase);
        return main;
    }

    /** The row of the list whose view textId shows the text, scrolled into view. */
    private static View row(Activity screen, int list, int textId, String text) {
        RecyclerView rows = screen.findViewById(list);
        Flow.until(() -> rows.getAdapter() != null);
        // Scrolls one position at a time and waits for its holder, because a RecyclerView binds
        // only rows near the visible area. The loop returns the first match and fails with an
        // AssertionError naming the text if none matches.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // A copy of i, since the lambdas below may only capture an effectively final variable.
            int at = i;
            rows.scrollToPosition(at);
            Flow.until(() -> rows.findViewHolderForAdapterPosition(at) != null);
            View row = rows.findViewHolderForAdapterPosition(at).itemView;
            // contentEquals compares with the CharSequence the TextView holds, without turning it
            // into a String first.
            if (text.contentEquals(((TextView) row.findViewById(textId)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Pays on the screen as Razorpay would report it; the screen then opens the order. */
    private static void buy(Activity pay, String payment) {
        ((PaymentResultListener) pay).onPaymentSuccess(payment);
        // Every payment screen must start Order after a successful payment; starting anything else
        // fails here.
        assertEquals(Order.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    private static Intent course(String id, String name, String validity) {
        // The price is fixed at 299₹, so courses are told apart only by id, name and validity.
        return new Intent().putExtra("courseid", id).putExtra("coursename", name)
                .putExtra("price", "299₹").putExtra("validity", validity);
    }

    private static void assertStatus(View row, String status, float alpha) {
        assertEquals(status, Flow.text(row, R.id.txt_status));
        // Active rows are drawn fully opaque and expired ones at half alpha; the comparison allows
        // a difference of 0.01.
        assertEquals(alpha, row.getAlpha(), 0.01f);
    }

    @Test
    public void listsShowTodaysPurchasesActiveAndOldOnesExpired() {
        new User(RuntimeEnvironment.getApplication()).setID("MP1");
        // A live class purchase; its row later shows exactly the video time passed here.
        buy(Flow.open(PayforClasses.class, new Intent().putExtra("video_id", "Lc7mJ2xQp4A").putExtra("video_price", "199")
                .putExtra("video_title", "Polity live class").putExtra("video_time", "2024-07-05T18:00")
                .putExtra("class_id", "Lc7mJ2xQp4A")), "pay_MP1lc1");
        buy(Flow.open(PaymentCourse.class, course("C101", "Rajyaseva Foundation", "3 month")), "pay_MP1c101");
        buy(Flow.open(PaymentRecordCourse.class, course("R101", "Polity Basics Recorded", "3 month")), "pay_MP1r101");
        buy(Flow.open(PayforEbook.class, new Intent().putExtra("title", "Current Affairs Digest").putExtra("filename", "current.pdf")
                .putExtra("price", "30").putExtra("ebook", "")), "pay_MP1current");
        Payment pack = Flow.open(Payment.class, new Intent().putExtra("pack_id", "601").putExtra("price", "499").putExtra("userid", "MP1"));
        // Waits until the pack screen shows its name, so the pack has loaded before the payment is
        // reported.
        Flow.until(() -> ((TextView) pack.findViewById(R.id.txt_packname)).length() > 0);
        buy(pack, "pay_MP1601");

        MainActivity main = myPurchases();
        assertEquals("2024-07-05T18:00", Flow.text(row(main, R.id.recycler_view, R.id.txt_class_title, "Polity live class"), R.id.txt_class_time));
        assertStatus(row(main, R.id.recycler_view2, R.id.txt_coursename, "Rajyaseva Foundation"), "active", 1f);
        // MP1 bought Mains Answer Writing earlier and its validity has run out, so the row is
        // deactive and dimmed.
        assertStatus(row(main, R.id.recycler_view2, R.id.txt_coursename, "Mains Answer Writing"), "deactive", 0.5f);
        assertStatus(row(main, R.id.recycler_view90, R.id.txt_coursename, "Polity Basics Recorded"), "active", 1f);
        assertStatus(row(main, R.id.recycler_view90, R.id.txt_coursename, "Constitution Article by Article"), "deactive", 0.5f);
        // The ebook bought above shows its price of 30 with ₹ appended.
        assertEquals("30₹", Flow.text(row(main, R.id.recycler_view40, R.id.txt_title, "Current Affairs Digest"), R.id.txt_price));
        assertStatus(row(main, R.id.recycler_view30, R.id.txt_packname, "MPSC Prelims Pack"), "active", 1f);
        assertStatus(row(main, R.id.recycler_view30, R.id.txt_packname, "Police Bharti Pack"), "deactive", 0.5f);
    }

    /**
     * Clicks the row itself when click is 0, otherwise the child view with that id, and returns
     * the intent that the click starts.
     */
    private static Intent open(Activity main, int list, int textId, String text, int click) {
        View row = row(main, list, textId, text);
        (click == 0 ? row : row.findViewById(click)).performClick();
        return Flow.nextStarted();
    }

    @Test
    public void eachRowOpensItsItem() {
        new User(RuntimeEnvironment.getApplication()).setID("MP1");
        MainActivity main = myPurchases();
        // A class row opens the YouTube player with the same id as both video id and class id.
        Intent play = open(main, R.id.recycler_view, R.id.txt_class_title, "Maths doubt class", 0);
        assertEquals(YoutubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Gm3Tz8kWd1R", play.getStringExtra("video_id"));
        assertEquals("Gm3Tz8kWd1R", play.getStringExtra("class_id"));

        Intent course = open(main, R.id.recycler_view2, R.id.txt_coursename, "Mains Answer Writing", R.id.img_item);
        assertEquals("com.sellanex.ooacademy.courses.PurchasedCourse", course.getComponent().getClassName());
        assertEquals("C301", course.getStringExtra("course_id"));
        assertEquals("Mains Answer Writing", course.getStringExtra("course_name"));
        assertEquals("6 month", course.getStringExtra("validity"));
        // The row passes the stored purchase date on unchanged, and the course screen counts
        // validity from it.
        assertEquals("2023-02-01 10:00:00", course.getStringExtra("date"));

        Intent recorded = open(main, R.id.recycler_view90, R.id.txt_coursename, "Constitution Article by Article", R.id.img_item);
        assertEquals(PurchasedRecordCourse.class.getName(), recorded.getComponent().getClassName());
        assertEquals("R102", recorded.getStringExtra("course_id"));
        assertEquals("2022-05-01 09:30:00", recorded.getStringExtra("date"));

        // The ebook row's intent is used to build NewPDF, which then shows the file name and page
        // count.
        NewPDF book = Flow.open(NewPDF.class, open(main, R.id.recycler_view10, R.id.txt_title, "Constitution Basics", R.id.img_item));
        PDFView pdf = book.findViewById(R.id.pdfView2);
        Flow.until(() -> "constitution.pdf\n2 pages".contentEquals(pdf.getText()));

        Intent note = open(main, R.id.recycler_view40, R.id.txt_title, "Geography of Maharashtra", R.id.img_item);
        assertEquals(Intent.ACTION_VIEW, note.getAction());
        // A note opens as ACTION_VIEW on a URL built from the notes folder and the file name.
        assertEquals("https://files.example/android_ooacademy/web-ooacademy/premium/img_notes/geography.pdf", note.getDataString());

        Intent pack = open(main, R.id.recycler_view30, R.id.txt_packname, "Police Bharti Pack", R.id.img_item);
        assertEquals("2024-01-15 08:00:00", pack.getStringExtra("date"));
        Flow.open(UserPack.class, pack);
        // The pack row passes its purchase date, and UserPack opens on an expired dialog for it.
        Flow.dialogSaying("Pack Expired on 2025-01-14 08:00:00");
    }

    @Test
    public void withoutLoginTheScreenAsksToLogIn() {
        // With the stored user cleared, the section shows a login dialog whose positive button
        // opens Login.
        new User(RuntimeEnvironment.getApplication()).removeUser();
        myPurchases();
        ((AlertDialog) Flow.dialogSaying("Please Login to App to unlock.")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    /**
     * Waits for each list's adapter and records its row count, in the order of the ids given.
     */
    private static int[] rowCounts(Activity main, int... lists) {
        int[] counts = new int[lists.length];
        for (int i = 0; i < lists.length; i++) {
            RecyclerView rows = main.findViewById(lists[i]);
            Flow.until(() -> rows.getAdapter() != null);
            counts[i] = rows.getAdapter().getItemCount();
        }
        return counts;
    }

    @Test
    public void listsDoNotRepeatWhenTheScreenComesBack() {
        new User(RuntimeEnvironment.getApplication()).setID("MP1");
        MainActivity main = myPurchases();
        int[] lists = {R.id.recycler_view, R.id.recycler_view2, R.id.recycler_view90, R.id.recycler_view10, R.id.recycler_view40, R.id.recycler_view30};
        int[] before = rowCounts(main, lists);
        // Opening another menu section and popping back rebuilds the purchases view. The counts
        // must match, so a list filled again on return must not add to its old rows.
        shadowOf(main).clickMenuItem(R.id.action_community);
        // Runs the menu's fragment transaction now, so popBackStackImmediate has a back stack
        // entry to undo.
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().popBackStackImmediate();
        assertArrayEquals(before, rowCounts(main, lists));
    }

    @Test
    public void anEmptyStoredIdAsksForALogin() {
        // an empty id as read back from the preferences file, not the literal ""
        new User(RuntimeEnvironment.getApplication()).setID(new String(""));
        myPurchases();
        ((AlertDialog) Flow.dialogSaying("Please Login to App to unlock.")).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button only dismisses the dialog. The class payment screen then makes the
        // same empty-id check with its own ok dialog, which leads to Login.
        Flow.open(PayforClasses.class, new Intent().putExtra("video_price", "199"));
        Flow.ok("Please Login to App to unlock.");
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedClassPurchaseReplyIsNotAnnouncedAsSuccess() throws Exception {
        new User(RuntimeEnvironment.getApplication()).setID("MP2");
        PayforClasses pay = Flow.open(PayforClasses.class, new Intent().putExtra("video_id", "Hx4Nr7Pq2Zt").putExtra("video_price", "99")
                .putExtra("video_title", "History revision class").putExtra("video_time", "2024-07-07T18:00").putExtra("class_id", "Hx4Nr7Pq2Zt"));
        ((EditText) pay.findViewById(R.id.edt_promocode)).setText("SAVE20");
        // The promo is applied first, so the purchase below is sent with a promo in place.
        Flow.click(pay, "Apply");
        Flow.ok("Promo Applied Successful");
        // the backend fails while recording the class (its row lacks a field), so its reply is no JSON
        JSONObject live = Server.data.first("live_classes", "video_id", "Hx4Nr7Pq2Zt");
        // remove returns the old value, which the finally block puts back so later tests see the
        // full row.
        Object time = live.remove("time");
        try {
            pay.onPaymentSuccess("pay_MP2hx");
            // The error toast is expected instead of a success message.
            Flow.untilToast("Some error occurred while purchasing");
        } finally {
            live.put("time", time);
        }
        // Nothing was started, so the failed reply led neither to Order nor to any other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
