/*
 * Opens PurchasedCourse under Robolectric with the extras the purchases list sends. It checks the
 * validity dialog, the seven course tabs filled from backend.Server data, and what happens to an
 * expired or logged-out course. Helpers set the user id in User, open the screen and press the
 * validity dialog's buttons. Other helpers then wait, page by page, until a fragment has a view
 * and its list or recycler holds the expected number of rows. Attempts written to the local
 * attempt database feed the performance tab and are deleted after each test. Some tests hold the
 * Server.data monitor, write to the Firebase realtime database or recreate the screen, to check
 * behaviour while loads are still running.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.github.barteksc.pdfviewer.PDFView;
import com.sellanex.ooacademy.AttemptedTest.AttemptDatabaseDao;
import com.sellanex.ooacademy.AttemptedTest.AttemptDatabaseClient;
import com.sellanex.ooacademy.AttemptedTest.AttemptTask;
import com.sellanex.ooacademy.courses.FragmentCourseAssg;
import com.sellanex.ooacademy.courses.FragmentCourseMock;
import com.sellanex.ooacademy.courses.FragmentCoursePerformance;
import com.sellanex.ooacademy.courses.FragmentCourseUpdate;
import com.sellanex.ooacademy.courses.FragmentCourseVideo;
import com.sellanex.ooacademy.courses.FragmentCourseVideo2;
import com.sellanex.ooacademy.courses.FragmentLiveCourseClass;
import com.sellanex.ooacademy.courses.Mock.CmockExam;
import com.sellanex.ooacademy.courses.Mock.CmockSubject;
import com.sellanex.ooacademy.courses.PurchasedCourse;
import com.sellanex.ooacademy.helper.User;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import backend.Server;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** A bought course: its validity, its seven tabs on the stand-in server, and an expired one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PurchasedCourseTest {

    /** PurchasedCourse with the extras the purchases list (helper/RecyclerAdapter) gives it. */
    private static PurchasedCourse course(String id, String name, String validity, String date) {
        // The date extra is the purchase time, and the validity is counted from it. For example, a
        // "3 month" pack bought on a fixed past date shows an expiry three months later in its
        // expired dialog.
        return Flow.open(PurchasedCourse.class, new Intent().putExtra("course_id", id)
                .putExtra("course_name", name).putExtra("validity", validity).putExtra("date", date));
    }

    /**
     * The date is written in the same yyyy-MM-dd HH:mm:ss pattern as the server's purchase rows,
     * so the screen parses it like a real one. 86400000 ms is 24 hours.
     */
    private static Intent extras(String id, String name) {
        // bought yesterday, so valid
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 86400000L));
        return new Intent().putExtra("course_id", id).putExtra("course_name", name).putExtra("validity", "3 month").putExtra("date", date);
    }

    /** PC2 opens a course of his, past its validity dialog. */
    private static FragmentManager valid(String id, String name) {
        // Storing PC2 as the logged-in id makes the screen load that user's tabs. With no id, the
        // screen shows its error panel and sends the user to Login instead.
        new User(RuntimeEnvironment.getApplication()).setID("PC2");
        PurchasedCourse course = Flow.open(PurchasedCourse.class, extras(id, name));
        // The validity dialog comes up first, and its positive button lets the tabs load.
        press(Flow.dialogSaying("Your Pack will expire on"), DialogInterface.BUTTON_POSITIVE);
        return course.getSupportFragmentManager();
    }

    /**
     * Taps the named paper in a one-row list, reads the total mark from the confirm dialog and
     * cancels it. No paper is started, and the next call begins with that dialog closed.
     */
    private static String confirmed(Fragment page, String paper) {
        Flow.clickRow(rows(page, R.id.list_test, 1), paper);
        Dialog confirm = ShadowDialog.getLatestDialog();
        String total = ((TextView) confirm.findViewById(R.id.txt_mark)).getText().toString();
        confirm.findViewById(R.id.btncancel).performClick();
        return total;
    }

    /** PC2 buys C101 today and opens it within its validity. */
    private static PurchasedCourse bought(String payment) throws Exception {
        new User(RuntimeEnvironment.getApplication()).setID("PC2");
        PaymentCourse pay = Flow.open(PaymentCourse.class, new Intent().putExtra("courseid", "C101")
                .putExtra("coursename", "Rajyaseva Foundation").putExtra("price", "499₹").putExtra("validity", "3 month"));
        // Reports a successful payment the way the payment library would. Each test passes its own
        // id because the purchase row is found again by that transaction id below.
        pay.onPaymentSuccess(payment);
        // Discards the screen the payment starts, which this helper does not check.
        Flow.nextStarted();
        long paid = System.currentTimeMillis();
        // the validity window opens after the purchase second
        Flow.until(() -> System.currentTimeMillis() - paid > 1000);
        // The date is read back from the server row rather than computed, so it matches what was
        // stored for this purchase exactly.
        String date = Server.data.first("course_purchases", "transaction_id", payment).getString("date");
        PurchasedCourse course = course("C101", "Rajyaseva Foundation", "3 month", date);
        press(Flow.dialogSaying("Your Pack will expire on"), DialogInterface.BUTTON_POSITIVE);
        return course;
    }

    /**
     * Clicks one button of a platform AlertDialog, then runs the main looper's queued tasks.
     * Whatever the click posts, such as a new dialog or a started screen, then exists before the
     * next check.
     */
    private static void press(Dialog dialog, int button) {
        ((android.app.AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the manager holds a fragment of the type whose view has been created. If several
     * match, the last one listed wins. The one-element array lets the lambda hand back its result,
     * since a lambda may only capture effectively final locals.
     */
    private static <T extends Fragment> T page(FragmentManager fm, Class<T> type) {
        Fragment[] found = new Fragment[1];
        Flow.until(() -> {
            for (Fragment f : fm.getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Waits until the list's adapter reports exactly count rows, so the call is itself the check
     * on the row count.
     */
    private static ListView rows(Fragment page, int id, int count) {
        ListView list = page.getView().findViewById(id);
        Flow.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Also waits until the last position's view holder is bound, so card() can read any position
     * up to count - 1. For example, a count of 3 waits for position 2. The tall 2000dp screen set
     * on the class gives room for these rows to be laid out.
     */
    private static RecyclerView cards(Fragment page, int count) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        Flow.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(count - 1) != null);
        return list;
    }

    /**
     * Reads a text view inside a bound card. The position must already have a holder, which
     * cards() makes sure of.
     */
    private static String card(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void filter(Fragment page, String category) {
        Spinner spinner = page.getView().findViewById(R.id.catspinner);
        // as picked from the drop-down, which lists the adapter's entries
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Entries are compared with equals, so the category must match an adapter entry
            // exactly. If none matches, the selection stays as it was.
            if (category.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
            }
        }
        // Runs the main looper so the spinner's selection listener fires and the list is filtered
        // before anything counts it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the DAO work on a separate single-thread executor, off the main thread. get() blocks
     * until the work is done and rethrows any failure wrapped in an ExecutionException, which the
     * throws clause lets through.
     */
    private static void attempts(Consumer<AttemptDatabaseDao> work) throws Exception {
        Executors.newSingleThreadExecutor().submit(() -> work.accept(AttemptDatabaseClient
                .getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().attemptDatabaseDao())).get();
    }

    /**
     * Builds a finished attempt record. Quiz id and name both carry the course id, so the
     * performance tab can tell the C101 attempt from the C201 one in the first test.
     */
    private static AttemptTask attempt(String course, String paper, String name) {
        AttemptTask task = new AttemptTask();
        task.setQuiz_id(course);
        task.setQuiz_name(course);
        task.setPaper_id(paper);
        task.setPaper_name(name);
        task.setScore("1.0/1.0");
        task.setQuestion_solved("1/1");
        task.setTime("2024-07-10 10:00:00");
        return task;
    }

    /**
     * Deletes the two papers' attempts by paper id after every test, so no attempt carries over
     * into the next test.
     */
    @After
    public void forgetAttempts() throws Exception {
        attempts(dao -> {
            dao.isDataDelete("CM1011");
            dao.isDataDelete("CM2011");
        });
    }

    @Test
    public void aValidCourseFillsItsSevenTabsFromTheServer() throws Exception {
        // One attempt for this course and one for another course; the performance tab must list
        // only the first.
        attempts(dao -> {
            dao.insert(attempt("C101", "CM1011", "Polity: the Preamble"));
            dao.insert(attempt("C201", "CM2011", "Quant: percentages"));
        });
        PurchasedCourse course = bought("pay_PC2C101");
        TabLayout tabs = course.findViewById(R.id.tabs);
        assertEquals(7, tabs.getTabCount());
        assertEquals("Live Classes", tabs.getTabAt(0).getText().toString());
        assertEquals("Updates", tabs.getTabAt(6).getText().toString());
        FragmentManager fm = course.getSupportFragmentManager();

        // only the class whose video has a chat room
        RecyclerView live = cards(page(fm, FragmentLiveCourseClass.class), 1);
        assertEquals("Polity doubt class", card(live, 0, R.id.txt_class_title));
        // Two rows of notes; rows() is the check, since it waits for exactly two.
        rows(page(fm, FragmentCourseAssg.class), R.id.list_notes, 2);
        assertEquals("The Revolt of 1857", card(cards(page(fm, FragmentCourseVideo.class), 3), 1, R.id.video_title_label));
        assertEquals("sample-lecture.mp4", card(cards(page(fm, FragmentCourseVideo2.class), 2), 0, R.id.txt_filename));
        // The mock tab keeps its subject and exam pages in its own child fragment manager, so they
        // are looked up there and not in the activity's.
        FragmentManager mock = page(fm, FragmentCourseMock.class).getChildFragmentManager();
        assertTrue(rows(page(mock, CmockSubject.class), R.id.list_test, 1).getAdapter().getItem(0).toString().contains("Polity: the Preamble"));
        assertTrue(rows(page(mock, CmockExam.class), R.id.list_test, 1).getAdapter().getItem(0).toString().contains("Rajyaseva Mock 1"));
        // the attempts of this course only
        assertTrue(rows(page(fm, FragmentCoursePerformance.class), R.id.list_test, 1).getAdapter().getItem(0).toString().contains("CM1011"));
        rows(page(fm, FragmentCourseUpdate.class), R.id.list_notes, 3);
    }

    @Test
    public void theTabsRowsOpenWhatTheyName() throws Exception {
        // A payment id different from the first test's keeps the two purchase rows apart.
        FragmentManager fm = bought("pay_PC2C101b").getSupportFragmentManager();

        FragmentCourseUpdate updates = page(fm, FragmentCourseUpdate.class);
        // Tapping an update shows its text in an ok dialog. The assignments then appear inside the
        // Updates page's own child fragments, with the package panel hidden.
        Flow.clickRow(rows(updates, R.id.list_notes, 3), "Assignment 1 posted");
        Flow.ok("Solve the polity worksheet");
        rows(page(updates.getChildFragmentManager(), FragmentCourseAssg.class), R.id.list_notes, 2);
        assertEquals(View.GONE, updates.getView().findViewById(R.id.lin_package).getVisibility());

        ListView assignments = rows(page(fm, FragmentCourseAssg.class), R.id.list_notes, 2);
        Flow.clickRow(assignments, "Rivers of India");
        Flow.ok("Mark the rivers");
        // An image assignment opens as ACTION_VIEW on a full URL built from the server's image
        // folder and the file name.
        Intent image = Flow.nextStarted();
        assertEquals(Intent.ACTION_VIEW, image.getAction());
        assertEquals("https://course-host.example/android_ooacademy/web-ooacademy/premium/Courses/imgassignment/rivers-map.png",
                image.getDataString());
        Flow.clickRow(assignments, "Polity worksheet");
        Flow.ok("Ten questions");
        // The started intent is used to build NewPDF, so the same extras reach the viewer.
        NewPDF pdf = Flow.open(NewPDF.class, Flow.nextStarted());
        PDFView view = pdf.findViewById(R.id.pdfView2);
        // Waits until the view is visible, then compares the file name and page count it shows.
        Flow.until(() -> view.getVisibility() == View.VISIBLE);
        assertEquals("polity-worksheet.pdf\n1 page", view.getText().toString());

        FragmentCourseVideo videos = page(fm, FragmentCourseVideo.class);
        cards(videos, 3);
        // Filtering to Polity leaves two of the three videos, and --ALL-- brings back all three,
        // so filtering does not drop rows for good.
        filter(videos, "Polity");
        assertEquals("Fundamental Rights", card(cards(videos, 2), 1, R.id.video_title_label));
        filter(videos, "--ALL--");
        cards(videos, 3);

        // a hosted lecture plays its file; once filtered it plays through YouTube
        FragmentCourseVideo2 lectures = page(fm, FragmentCourseVideo2.class);
        cards(lectures, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        Flow.ok("Time: Polity");
        assertEquals("sample-lecture.mp4", Flow.nextStarted().getStringExtra("filename"));
        filter(lectures, "Polity");
        cards(lectures, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        Flow.ok("Time: Polity");
        assertEquals(YoutubePlayerActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        filter(lectures, "--ALL--");
        // With all entries back, the first card is again the hosted file, so the filter did not
        // replace the list's contents.
        assertEquals("sample-lecture.mp4", card(cards(lectures, 2), 0, R.id.txt_filename));

        FragmentManager mock = page(fm, FragmentCourseMock.class).getChildFragmentManager();
        Flow.clickRow(rows(page(mock, CmockExam.class), R.id.list_test, 1), "Rajyaseva Mock 1");
        // Starting from the paper's dialog opens PQuestion with the paper id, course id and time
        // as string extras.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnstart).performClick();
        Intent paper = Flow.nextStarted();
        assertEquals(PQuestion.class.getName(), paper.getComponent().getClassName());
        assertEquals("CM1012", paper.getStringExtra("paper_id"));
        assertEquals("C101", paper.getStringExtra("course_id"));
        assertEquals("30", paper.getStringExtra("time"));
    }

    @Test
    public void anExpiredCourseCanBeDeletedOnTheServer() {
        // PC1's C102 carries a fixed past purchase date, so it opens on the expired dialog, and
        // the neutral button deletes the purchase on the server.
        new User(RuntimeEnvironment.getApplication()).setID("PC1");
        course("C102", "Current Affairs Capsule", "3 month", "2023-02-01 10:00:00");
        press(Flow.dialogSaying("Pack Expired on 2023-05-01 10:00:00"), DialogInterface.BUTTON_NEUTRAL);
        press(Flow.dialogSaying("Course Deleted Successfully"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        // The purchase row is gone from the server data itself, not just hidden on screen.
        assertNull(Server.data.first("course_purchases", "transaction_id", "pay_seed_c102"));

        // Opening the course again and choosing delete a second time finds no row, so the answer
        // is Course Not Found.
        course("C102", "Current Affairs Capsule", "3 month", "2023-02-01 10:00:00");
        press(Flow.dialogSaying("Pack Expired on"), DialogInterface.BUTTON_NEUTRAL);
        Flow.dialogSaying("Course Not Found");
    }

    @Test
    public void anExpiredCourseOffersToBuyItAgainOrToLeave() {
        new User(RuntimeEnvironment.getApplication()).setID("PC1");
        PurchasedCourse course = course("C102", "Current Affairs Capsule", "3 month", "2023-02-01 10:00:00");
        // The positive button leads to SelectCoursePack for the same course id so the course can
        // be bought again.
        press(Flow.dialogSaying("Pack Expired on"), DialogInterface.BUTTON_POSITIVE);
        Intent plans = Flow.nextStarted();
        assertEquals(SelectCoursePack.class.getName(), plans.getComponent().getClassName());
        assertEquals("C102", plans.getStringExtra("courseid"));
        // The pager never gets an adapter, so no tab of an expired course loads.
        assertNull(((ViewPager) course.findViewById(R.id.view_pager)).getAdapter());

        PurchasedCourse left = course("C102", "Current Affairs Capsule", "3 month", "2023-02-01 10:00:00");
        press(Flow.dialogSaying("Pack Expired on"), DialogInterface.BUTTON_NEGATIVE);
        // The negative button closes the screen.
        assertTrue(left.isFinishing());
    }

    @Test
    public void withoutLoginTheCourseSendsToLogin() {
        new User(RuntimeEnvironment.getApplication()).removeUser();
        PurchasedCourse course = course("C101", "Rajyaseva Foundation", "3 month", "2024-07-01 10:00:00");
        // With no stored user, the error panel shows at once.
        assertEquals(View.VISIBLE, course.findViewById(R.id.lin_err).getVisibility());
        // Idling the main looper for 3 seconds runs the delayed move to Login.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anEmptyIdIsNoLogin() {
        // an empty id read back from storage is not the literal ""
        new User(RuntimeEnvironment.getApplication()).setID(new String(""));
        // The extras are those of a valid course, so only the empty id decides the outcome.
        PurchasedCourse course = Flow.open(PurchasedCourse.class, extras("C101", "Rajyaseva Foundation"));
        assertEquals(View.VISIBLE, course.findViewById(R.id.lin_err).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPapersTotalCountsItsWholeCorrectMark() {
        // The expected totals, 2.5 for the subject paper and 10 for the exam, come from the
        // marking data of C104's papers on the server.
        FragmentManager mock = page(valid("C104", "Economy"), FragmentCourseMock.class).getChildFragmentManager();
        assertEquals("2.5", confirmed(page(mock, CmockSubject.class), "Economy: budget basics"));
        assertEquals("10", confirmed(page(mock, CmockExam.class), "Economy Mock 1"));
    }

    @Test
    public void papersWithoutAMarkingSchemeLeaveNoDialogUp() {
        // C105's papers have no marking scheme, so reading that field fails. The test waits until
        // no progress dialog is still showing, then checks that the JSON error was shown as a
        // toast.
        FragmentManager mock = page(valid("C105", "Ethics"), FragmentCourseMock.class).getChildFragmentManager();
        page(mock, CmockSubject.class);
        page(mock, CmockExam.class);
        Flow.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertTrue(ShadowToast.showedToast("No value for marking_scheme"));
    }

    @Test
    public void liveClassesFollowTheChatRooms() {
        FragmentManager fm = valid("C101", "Rajyaseva Foundation");
        FragmentLiveCourseClass live = page(fm, FragmentLiveCourseClass.class);
        cards(live, 1);
        // The writes below go to the Firebase realtime database root, and the finally block
        // removes the room again so other tests see the same rooms.
        DatabaseReference rooms = FirebaseDatabase.getInstance().getReference();
        try {
            // the history class opens its chat room while the tab is shown
            rooms.child("Hs8Lv2Kc5Np").push().updateChildren(Collections.<String, Object>singletonMap("msg", "History class starts"));
            assertEquals("History live class", card(cards(live, 2), 1, R.id.txt_class_title));
            // the tab's view made again, as a pager does, lists each class once
            fm.beginTransaction().detach(live).commitNow();
            fm.beginTransaction().attach(live).commitNow();
            // Waits for the reload's dialog to close before counting, so a list filled a second
            // time would already show more than two rows.
            Flow.until(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(2, ((RecyclerView) live.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        } finally {
            // Setting the room's key to null in updateChildren deletes it.
            rooms.updateChildren(Collections.<String, Object>singletonMap("Hs8Lv2Kc5Np", null));
        }
    }

    @Test
    public void leavingACourseWhileItsTabsLoadIsQuiet() {
        new User(RuntimeEnvironment.getApplication()).setID("PC2");
        // C104 has papers only, so its other tabs find nothing
        for (String id : new String[]{"C101", "C104"}) {
            // Each course is opened with its id as its name, since only the id matters here.
            ActivityController<PurchasedCourse> screen = Robolectric.buildActivity(PurchasedCourse.class, extras(id, id)).setup();
            Dialog validity = Flow.dialogSaying("Your Pack will expire on");
            // a slow network: the server answers once the user has left
            synchronized (Server.data) {
                press(validity, DialogInterface.BUTTON_POSITIVE);
                // The screen is destroyed while the lock is still held, so replies from server
                // code that needs the lock arrive only after the screen is gone.
                screen.pause().stop().destroy();
            }
            long left = System.currentTimeMillis();
            // Two seconds of wall time let the late replies arrive. The test passes if none of
            // them throws on the destroyed screen.
            Flow.until(() -> System.currentTimeMillis() - left > 2000);
        }
    }

    @Test
    public void aCourseRestoredAfterSigningOutCanBeLeft() {
        new User(RuntimeEnvironment.getApplication()).setID("PC2");
        ActivityController<PurchasedCourse> screen = Robolectric.buildActivity(PurchasedCourse.class, extras("C101", "Rajyaseva Foundation")).setup();
        press(Flow.dialogSaying("Your Pack will expire on"), DialogInterface.BUTTON_POSITIVE);
        new User(RuntimeEnvironment.getApplication()).removeUser();
        // Recreating after signing out brings the restored fragments back with no stored user.
        screen.recreate();
        FragmentCoursePerformance performance = page(screen.get().getSupportFragmentManager(), FragmentCoursePerformance.class);
        // The restored performance tab shows its own error panel.
        assertEquals(View.VISIBLE, performance.getView().findViewById(R.id.lin_err2).getVisibility());
        // the restored performance tab sends to Login after 3 s; the user goes back before
        screen.pause().stop().destroy();
        // Running three seconds of looper time after destroy fires any delayed move to Login. The
        // test passes if nothing throws.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }
}
