/*
 * Robolectric tests drive the mock-test screens from the pack list through purchase, pack tabs,
 * paper, result and saved attempts, starting each next screen from the Intent the previous one
 * started. The user ID must be set before MainActivity or UserPack is built. Shared helpers set up
 * the pack list for a user, find a tab's paper list once it has an adapter, answer dialogs by
 * their message, open one fixed paper and pick options by label, and read saved attempts on a
 * worker thread. Tests cover a bought pack's tabs and marks, scoring and replacing a saved
 * attempt, an expired pack's deletion, papers left early, missing replies and the banner timer.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellanex.ooacademy.AttemptedTest.AttemptDatabaseClient;
import com.sellanex.ooacademy.AttemptedTest.AttemptTask;
import com.sellanex.ooacademy.MockTest.ExamFragment;
import com.sellanex.ooacademy.MockTest.FragmentMockTest;
import com.sellanex.ooacademy.MockTest.SubjectFragment;
import com.sellanex.ooacademy.MockTest.UserPack;
import com.sellanex.ooacademy.helper.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class MockTestsTest {

    /** The user's packs as FragmentHome shows them; taps the named one and returns what it opens. */
    private static Intent myPack(String user, String packName) {
        // The ID is stored before MainActivity and FragmentMockTest are created, so both start
        // with this user.
        new User(RuntimeEnvironment.getApplication()).setID(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new FragmentMockTest()).addToBackStack(null).commit();
        // Running the commit now creates the fragment's view, so list_pack can be found on the
        // next line instead of coming back null.
        main.getSupportFragmentManager().executePendingTransactions();
        ListView packs = main.findViewById(R.id.list_pack);
        Flow.clickRow(packs, packName);
        // The intent the row tap started is returned unopened, so callers decide whether to open
        // it or start it twice.
        return Flow.nextStarted();
    }

    /**
     * Looks through the pack's fragments for one of the given tab class that has a view, and
     * returns its list_test. The one-element array lets the lambda hand the list out, since a
     * lambda may only capture effectively final locals.
     */
    private static ListView papers(UserPack pack, Class<? extends Fragment> tab) {
        ListView[] list = new ListView[1];
        Flow.until(() -> {
            for (Fragment f : pack.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.list_test);
                }
            }
            // A tab's view can exist before its papers arrive, so the wait also needs the adapter
            // to be set.
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    /**
     * Presses the given button, such as BUTTON_POSITIVE or BUTTON_NEUTRAL, on the dialog showing
     * message, then idles the main looper so work the click posts runs before the caller goes on.
     * The cast fits only the framework AlertDialog; the quit dialog below is the androidx one and
     * is handled inline.
     */
    private static void button(String message, int which) {
        ((AlertDialog) Flow.dialogSaying(message)).getButton(which).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Opens the paper as the papers' Start does. */
    private static PQuestion paper() {
        // Paper MP6011 with scheme "2,0.5" and time "20"; the course extras are empty strings.
        PQuestion q = Flow.open(PQuestion.class, new Intent().putExtra("course_id", "").putExtra("course_name", "")
                .putExtra("paper_name", "History: Freedom Struggle").putExtra("paper_id", "MP6011")
                .putExtra("marking_scheme", "2,0.5").putExtra("time", "20"));
        // The first option gets its text only once the questions have been shown, so this wait
        // marks the paper as ready.
        Flow.until(() -> q.rb1.getText().length() > 0);
        return q;
    }

    /**
     * Compares each option's label exactly and clicks the first match. If no label matches, the
     * AssertionError names the option, so a wrong question on screen fails the test at this point.
     */
    private static void pick(PQuestion q, String option) {
        for (RadioButton rb : new RadioButton[] {q.rb1, q.rb2, q.rb3, q.rb4}) {
            if (rb.getText().toString().equals(option)) {
                rb.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static List<AttemptTask> attempts() {
        try {
            // getAll runs on a new single-thread executor and get() blocks until it returns,
            // keeping the query off the test's main thread.
            return Executors.newSingleThreadExecutor().submit(() -> AttemptDatabaseClient
                    .getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().attemptDatabaseDao().getAll()).get();
        } catch (Exception e) {
            // Any failure, including a query exception wrapped in ExecutionException, becomes an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    @Test
    public void boughtPackOpensItsSubjectAndExamPapers() {
        new User(RuntimeEnvironment.getApplication()).setID("MT2");
        // Pack 601 at price 499 for user MT2.
        Payment pay = Flow.open(Payment.class, new Intent(RuntimeEnvironment.getApplication(), Payment.class)
                .putExtra("pack_id", "601").putExtra("price", "499").putExtra("userid", "MT2"));
        // The pack name appears only after the payment screen has loaded the pack.
        Flow.until(() -> !Flow.text(pay, R.id.txt_packname).isEmpty());
        // The success callback is called directly with a payment ID, so the pack is recorded as
        // bought for MT2.
        pay.onPaymentSuccess("pay_MT2601");
        // Discards the intent started after payment, so the next started intent read is the
        // pack's.
        Flow.nextStarted();
        long bought = System.currentTimeMillis();
        // the validity window opens after the purchase second
        Flow.until(() -> System.currentTimeMillis() - bought > 1000);

        UserPack pack = Flow.open(UserPack.class, myPack("MT2", "MPSC Prelims Pack"));
        // An active pack shows its validity first; the positive button goes on to the tabs.
        button("Validity: 365 days", DialogInterface.BUTTON_POSITIVE);
        TabLayout tabs = pack.findViewById(R.id.tabs);
        assertEquals("Subject Tests", tabs.getTabAt(0).getText().toString());
        ListView exam = papers(pack, ExamFragment.class);
        // One exam paper, whose row text contains "Prelims Mock 1".
        assertEquals(1, exam.getAdapter().getCount());
        assertTrue(exam.getAdapter().getItem(0).toString().contains("Prelims Mock 1"));
        ListView subject = papers(pack, SubjectFragment.class);
        // the whole mark before the comma counts, not its first character
        int checked = 0;
        for (Fragment f : pack.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExamFragment) {
                ((ExamFragment) f).confirmm("MP6021", "Prelims Mock 1", "30", "20", "2.5,0.5");
            } else if (f instanceof SubjectFragment) {
                ((SubjectFragment) f).confirmm("MP6011", "History", "30", "20", "10,1");
            } else {
                // Other fragments are skipped, so checked counts only the two tabs.
                continue;
            }
            checked++;
            // The third argument is the question count. ExamFragment: 30 x 2.5 = 75.0.
            // SubjectFragment: 30 x 10 = 300; reading only the first character "1" would give 30.
            // A decimal mark yields a decimal total.
            assertEquals(f instanceof ExamFragment ? "75.0" : "300",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_mark)).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Proves both tabs were found and checked, not just one.
        assertEquals(2, checked);
        assertEquals(1, subject.getAdapter().getCount());
        Flow.clickRow(subject, "History: Freedom Struggle");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The History paper has 2 questions at 2 marks each: 2 x 2 = 4.
        assertEquals("4", ((TextView) confirm.findViewById(R.id.txt_mark)).getText().toString());
        confirm.findViewById(R.id.btnstart).performClick();

        Intent test = Flow.nextStarted();
        // Start passes the paper's ID and time on to PQuestion.
        assertEquals(PQuestion.class.getName(), test.getComponent().getClassName());
        assertEquals("MP6011", test.getStringExtra("paper_id"));
        assertEquals("20", test.getStringExtra("time"));
    }

    /** One right, one wrong: 2 - 0.5 of 4; a retake that quits at once replaces the saved attempt. */
    @Test
    public void paperScoresSavesTheAttemptAndReplacesItOnARetake() {
        PQuestion q = paper();
        // Waits for the question image as well as the options before answering.
        Flow.until(() -> ((ImageView) q.findViewById(R.id.img_question)).getDrawable() != null);
        pick(q, "1930");
        q.btnnext.performClick();
        pick(q, "Bhagat Singh");
        // Next on the last question ends the paper and starts the result.
        q.btnnext.performClick();

        PResult result = Flow.open(PResult.class, Flow.nextStarted());
        assertEquals("2", Flow.text(result, R.id.txt_attempt));
        // One wrong answer costs the scheme's 0.5.
        assertEquals("-0.5", Flow.text(result, R.id.txt_minus));
        // 2 - 0.5 = 1.5 out of 2 questions x 2 = 4.0.
        assertEquals("1.5/4.0", Flow.text(result, R.id.txt_finalscore));

        // The save can finish after the result is shown, so its toast is awaited before the
        // database is read.
        Flow.untilToast("Saved To Attempt");
        AttemptTask saved = attempts().get(0);
        assertEquals("MP6011", saved.getPaper_id());
        // Both questions were answered: 2 of 2.
        assertEquals("2/2", saved.getQuestion_solved());
        assertEquals("1.5/4.0", saved.getScore());
        Flow.click(result, "Answers");
        Answer review = Flow.open(Answer.class, Flow.nextStarted());
        assertEquals("1930+1930", Flow.text(review, R.id.txt_ans));

        PQuestion retake = paper();
        // Quitting at once leaves both questions unanswered.
        retake.btnquit.performClick();
        ((androidx.appcompat.app.AlertDialog) Flow.dialogSaying("Are you sure you want to Quit?"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.open(PResult.class, Flow.nextStarted());
        // Polls until the table holds exactly one row scored 0.0/4.0: the retake replaced the
        // earlier 1.5/4.0 row instead of adding a second.
        Flow.until(() -> {
            List<AttemptTask> rows = attempts();
            return rows.size() == 1 && "0.0/4.0".equals(rows.get(0).getScore());
        });
    }

    @Test
    public void expiredPackIsRefusedAndCanBeDeleted() {
        Intent expired = myPack("MT1", "MPSC Mains Pack");
        UserPack pack = Flow.open(UserPack.class, expired);
        // The neutral button of the expiry dialog deletes the pack.
        button("Pack Expired on 2025-03-01 10:00:00", DialogInterface.BUTTON_NEUTRAL);
        // An expired pack never gets its tabs: the pager stays without an adapter.
        assertNull(((ViewPager) pack.findViewById(R.id.view_pager)).getAdapter());
        button("Mock Test Deleted Successfully", DialogInterface.BUTTON_POSITIVE);
        // Confirming the deletion returns to MainActivity.
        assertEquals(MainActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());

        // gone from the user's purchases: a second delete finds nothing
        Flow.open(UserPack.class, expired);
        // Only the start of the expiry message is passed, since the date in it is not checked
        // here.
        button("Pack Expired on", DialogInterface.BUTTON_NEUTRAL);
        Flow.dialogSaying("Mock Test Not Found");
    }

    /** Next and Skip wait for questions; papers left before their questions arrive, or midway, open no result and count nothing; a recreated result keeps its counts. */
    @Test
    public void leftPapersCountNothingAndARecreatedResultKeepsItsCounts() {
        // An unknown paper ID gets no questions.
        PQuestion none = Flow.open(PQuestion.class, new Intent().putExtra("course_id", "").putExtra("course_name", "")
                .putExtra("paper_name", "Unknown").putExtra("paper_id", "MP9999")
                .putExtra("marking_scheme", "2,0.5").putExtra("time", "20"));
        Flow.untilToast("Nothing Found");
        // With no questions loaded Next and Skip must not throw; passing these clicks is the
        // check.
        none.btnnext.performClick();
        none.btnSkip.performClick();

        Intent paper = new Intent(RuntimeEnvironment.getApplication(), PQuestion.class).putExtra("course_id", "")
                .putExtra("course_name", "").putExtra("paper_name", "History: Freedom Struggle").putExtra("paper_id", "MP6011")
                .putExtra("marking_scheme", "2,0.5").putExtra("time", "20");
        // Destroyed straight after create, before the questions can arrive.
        Robolectric.buildActivity(PQuestion.class, paper).create().destroy();
        long late = System.currentTimeMillis() + 3000;
        // Three real seconds let any reply for the destroyed activity come back after it is gone.
        Flow.until(() -> System.currentTimeMillis() > late);
        org.robolectric.android.controller.ActivityController<PQuestion> left =
                Robolectric.buildActivity(PQuestion.class, paper).setup();
        Flow.until(() -> left.get().rb1.getText().length() > 0);
        // Leaves the paper midway, after one answer stored by Next.
        pick(left.get(), "1920");
        left.get().btnnext.performClick();
        left.get().onBackPressed();
        button("exit ?", DialogInterface.BUTTON_POSITIVE);
        // The activity is taken through the rest of its lifecycle, so any timer it started would
        // have to be stopped here.
        left.pause().stop().destroy();
        // Twenty minutes of looper time equals the paper's time "20", so a timer still running
        // would have fired.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(20));
        // Neither the destroyed paper nor the exited one started a result.
        assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        PQuestion q = paper();
        pick(q, "1930");
        q.btnnext.performClick();
        pick(q, "Bhagat Singh");
        q.btnnext.performClick();
        org.robolectric.android.controller.ActivityController<PResult> result =
                Robolectric.buildActivity(PResult.class, Flow.nextStarted()).setup();
        // Recreating the result must keep the counts read from its intent: 2 attempted, 1 wrong,
        // 1.5/4.0.
        result.recreate();
        assertEquals("2", Flow.text(result.get(), R.id.txt_attempt));
        assertEquals("1", Flow.text(result.get(), R.id.txt_wrongq));
        assertEquals("1.5/4.0", Flow.text(result.get(), R.id.txt_finalscore));
    }

    /** Without a reply the packs page says so, ends its loading, and still takes a search. */
    @Test
    public void myPacksWithoutAReplySayNothingFound() {
        new User(RuntimeEnvironment.getApplication()).setID("MT1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentMockTest packs = new FragmentMockTest();
        // Flow.noReply wraps every step that waits on the pack list.
        Flow.noReply(() -> {
            main.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, packs).addToBackStack(null).commit();
            main.getSupportFragmentManager().executePendingTransactions();
            // The latest dialog right after the commit is the loading dialog, captured to check
            // that it closes.
            Dialog loading = ShadowDialog.getLatestDialog();
            Flow.untilToast("Nothing Found");
            Flow.until(() -> !loading.isShowing());
        });
        ((SearchView) packs.getView().findViewById(R.id.search)).setQuery("MPSC", false);
        assertNull(((ListView) packs.getView().findViewById(R.id.list_pack)).getAdapter());
    }

    /** Without a reply both tabs of a pack end their loading and still take a search. */
    @Test
    public void packTabsWithoutAReplyStillTakeASearch() {
        new User(RuntimeEnvironment.getApplication()).setID("MT2");
        // Two seconds before now, in the format the pack's date extra uses, so the pack is within
        // its validity.
        String bought = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 2000));
        // Index 0 holds SubjectFragment and index 1 ExamFragment.
        Fragment[] tabs = new Fragment[2];
        Flow.noReply(() -> {
            UserPack pack = Flow.open(UserPack.class, new Intent().putExtra("pack_id", "601").putExtra("category_id", "61")
                    .putExtra("pack_name", "MPSC Prelims Pack").putExtra("date", bought));
            button("Validity: 365 days", DialogInterface.BUTTON_POSITIVE);
            Flow.until(() -> {
                for (Fragment f : pack.getSupportFragmentManager().getFragments()) {
                    if (f.getView() != null && (f instanceof SubjectFragment || f instanceof ExamFragment)) {
                        tabs[f instanceof SubjectFragment ? 0 : 1] = f;
                    }
                }
                // Waits for both tab views, exactly two ProgressDialogs shown (one per tab), and
                // none of them still showing.
                return tabs[0] != null && tabs[1] != null && ShadowDialog.getShownDialogs().stream()
                        .filter(d -> d instanceof ProgressDialog).count() == 2 && ShadowDialog.getShownDialogs().stream()
                        .noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
            });
        });
        for (Fragment tab : tabs) {
            ((SearchView) tab.getView().findViewById(R.id.search)).setQuery("Mock", false);
            // Searching an empty tab must not create an adapter.
            assertNull(((ListView) tab.getView().findViewById(R.id.list_test)).getAdapter());
        }
    }

    /** Without a reply deleting an expired pack says it failed. */
    @Test
    public void deletingWithoutAReplySaysItFailed() {
        new User(RuntimeEnvironment.getApplication()).setID("MT1");
        // A purchase date far enough back that pack 602 shows as expired.
        Flow.open(UserPack.class, new Intent().putExtra("pack_id", "602").putExtra("category_id", "61")
                .putExtra("pack_name", "MPSC Mains Pack").putExtra("date", "2024-03-01 10:00:00"));
        Flow.noReply(() -> {
            // The delete request gets no reply, so the failure dialog must appear.
            button("Pack Expired on", DialogInterface.BUTTON_NEUTRAL);
            Flow.dialogSaying("Deletion Failed");
        });
    }

    /** The banner's timer thread ends with the packs page's view. */
    @Test
    public void theBannerTimerStopsWithThePage() {
        new User(RuntimeEnvironment.getApplication()).setID("MT1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Threads alive before the fragment is added, so the banner's timer thread can be told
        // apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new FragmentMockTest()).addToBackStack(null).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        Thread[] banner = new Thread[1];
        // java.util.Timer names its threads "Timer-" followed by a number.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                banner[0] = t;
            }
        }
        assertNotNull(banner[0]);
        // Popping the back stack destroys the fragment's view, which must end the timer thread.
        main.getSupportFragmentManager().popBackStackImmediate();
        Flow.until(() -> !banner[0].isAlive());
    }
}
