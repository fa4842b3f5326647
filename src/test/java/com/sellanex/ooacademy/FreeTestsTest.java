/*
 * Drives the free-test path end to end on the simulated device: the free-test card, the quiz list,
 * the paper sets, the confirmation dialog, the Question screen, then Result with its pie chart and
 * the Answer review. Each step opens the next screen from the intent the previous one started.
 * Flow waits for network replies and presses views, so the assertions read only what the app
 * shows. The expected numbers depend on the backend's papers: PAP0101 has four questions, PAP0104
 * two, PAP0102 none, and quiz QID0002 has no paper sets.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Robolectric runs the activities, dialogs and main looper on the JVM, so the tests can step
 * through screens and advance the clock themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeTestsTest {

    /** Opens Question for a paper as SubCategory's Start does. */
    private static Question question(String paperId, String scheme, String minutes) {
        // These are the four extras Question reads. marking_scheme is "marks per right
        // answer,penalty per wrong answer", so "2,0.5" gives +2 and -0.5. time is the test length
        // in minutes.
        Intent intent = new Intent().putExtra("paper_name", "Free test").putExtra("paper_id", paperId)
                .putExtra("marking_scheme", scheme).putExtra("time", minutes);
        return Flow.open(Question.class, intent);
    }

    private static void pick(Question q, String option) {
        // Options arrive with the question over the network, so this waits until rb1 has text;
        // matching earlier would find no option and fail.
        Flow.until(() -> q.rb1.getText().length() > 0);
        // Matches by exact text, not by position, clicks only that button, and fails if no button
        // shows the option.
        for (RadioButton rb : new RadioButton[] {q.rb1, q.rb2, q.rb3, q.rb4}) {
            if (rb.getText().toString().equals(option)) {
                rb.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /**
     * The review colours its options with plain colour backgrounds; any other drawable here would
     * throw ClassCastException.
     */
    private static int background(RadioButton rb) {
        return ((ColorDrawable) rb.getBackground()).getColor();
    }

    @Test
    public void categoryToQuizToPaperSetToTest() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the free-test section; its first category card then starts ViewAll for category
        // CID0001.
        Flow.section(home, R.id.card_freetest);
        home.findViewById(R.id.linear_category1).performClick();
        Intent all = Flow.nextStarted();
        assertEquals("CID0001", all.getStringExtra("category_id"));

        ViewAll viewAll = Flow.open(ViewAll.class, all);
        ListView quizzes = viewAll.findViewById(R.id.list_test);
        // The adapter is set only once the quiz list arrives; this category has two quizzes.
        Flow.until(() -> quizzes.getAdapter() != null);
        assertEquals(2, quizzes.getAdapter().getCount());
        Flow.clickRow(quizzes, "GK Quiz 1");
        Intent sets = Flow.nextStarted();
        assertEquals("QID0001", sets.getStringExtra("quiz_id"));

        SubCategory sub = Flow.open(SubCategory.class, sets);
        ListView papers = sub.findViewById(R.id.list_test);
        Flow.until(() -> papers.getAdapter() != null);
        assertEquals(2, papers.getAdapter().getCount());
        ((SearchView) sub.findViewById(R.id.search)).setQuery("rivers", false);
        Flow.until(() -> papers.getAdapter().getCount() == 1);
        Flow.clickRow(papers, "Rivers and Planets");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Dialog figures traced: 4 questions, marks 4 x 2 = 8, a negative scheme, and the penalty
        // 0.5 taken from "2,0.5".
        assertEquals("4", ((TextView) confirm.findViewById(R.id.txt_qno)).getText().toString());
        assertEquals("8", ((TextView) confirm.findViewById(R.id.txt_mark)).getText().toString());
        assertEquals("Negative", ((TextView) confirm.findViewById(R.id.txt_markscheme)).getText().toString());
        assertEquals("- 0.5", ((TextView) confirm.findViewById(R.id.txt_wrongans)).getText().toString());
        // Start passes the paper id, scheme and minutes to Question exactly as the dialog received
        // them.
        confirm.findViewById(R.id.btnstart).performClick();

        Intent test = Flow.nextStarted();
        assertEquals(Question.class.getName(), test.getComponent().getClassName());
        assertEquals("PAP0101", test.getStringExtra("paper_id"));
        assertEquals("2,0.5", test.getStringExtra("marking_scheme"));
        assertEquals("10", test.getStringExtra("time"));
    }

    /** Right, wrong, skipped and unanswered: 1 x 2 - 1 x 0.5 of 4 x 2 marks. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timedTestScoresRightWrongAndNegativeMarks() {
        Question q = question("PAP0101", "2,0.5", "10");
        // Ganga is question one's right option, worth +2.
        pick(q, "Ganga");
        // Also waits until question one's image has loaded before moving on.
        Flow.until(() -> ((ImageView) q.findViewById(R.id.img_question)).getDrawable() != null);
        q.btnnext.performClick();
        // 27 is a wrong pick on question two, worth -0.5.
        pick(q, "27");
        q.btnnext.performClick();
        // Skip leaves question three unanswered and moves on to four.
        q.btnSkip.performClick();
        assertEquals("4/4", Flow.text(q, R.id.txt_questionnumber));
        // On the last question Skip is hidden, and Next with no pick ends the test, so question
        // four counts as unanswered.
        assertEquals(View.GONE, q.btnSkip.getVisibility());
        q.btnnext.performClick();

        Intent done = Flow.nextStarted();
        // Ending the test both finishes Question and starts Result.
        assertTrue(q.isFinishing());
        Result result = Flow.open(Result.class, done);
        assertEquals("4", Flow.text(result, R.id.txt_totalquestion));
        assertEquals("2", Flow.text(result, R.id.txt_attempt));
        assertEquals("1", Flow.text(result, R.id.txt_rightq));
        assertEquals("1", Flow.text(result, R.id.txt_wrongq));
        assertEquals("-0.5", Flow.text(result, R.id.txt_minus));
        // Traced: 1 x 2 - 1 x 0.5 = 1.5, out of 4 x 2 = 8.0. Attempted counts only the two picks
        // confirmed with Next.
        assertEquals("1.5/8.0", Flow.text(result, R.id.txt_finalscore));

        // Native graphics mode makes the chart's draw produce real pixels, so the check passes
        // only if both slice colours appear after the two-second animation.
        assertTrue(Flow.chartDraws(result, Color.rgb(100, 221, 23), Color.rgb(255, 91, 71)));

        // Restart on the result leads back to MainActivity.
        Flow.click(result, "Restart");
        assertEquals(MainActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }


    /** The timer ends the test; the option picked but not yet confirmed with Next does not count. */
    @Test
    public void timerEndsTheTest() {
        // Fifteen minutes with scheme 1,0.25. 144 is question one's right option and is confirmed
        // with Next.
        Question q = question("PAP0104", "1,0.25", "15");
        pick(q, "144");
        q.btnnext.performClick();
        // 15 is picked on question two but never confirmed with Next.
        pick(q, "15");
        // Advancing the main looper's clock by the full fifteen minutes lets the countdown run
        // out, which starts Result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));

        Result result = Flow.open(Result.class, Flow.nextStarted());
        assertEquals("1", Flow.text(result, R.id.txt_attempt));
        assertEquals("0", Flow.text(result, R.id.txt_wrongq));
        // Only the confirmed answer counts: 1 x 1 = 1.0 out of 2 x 1 = 2.0, and no wrong answer
        // despite the pending pick.
        assertEquals("1.0/2.0", Flow.text(result, R.id.txt_finalscore));
    }

    /** Quit after a wrong answer; the review shows the pick, the right option, and the unanswered one. */
    @Test
    public void reviewShowsPickAndRightOption() {
        Question q = question("PAP0104", "1,0.25", "15");
        // 132 is wrong on question one and is confirmed with Next; Quit then ends the test on
        // question two.
        pick(q, "132");
        q.btnnext.performClick();
        q.btnquit.performClick();
        ((androidx.appcompat.app.AlertDialog) Flow.dialogSaying("Are you sure you want to Quit?"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Result result = Flow.open(Result.class, Flow.nextStarted());
        // One wrong answer at 0.25 and none right gives -0.25 out of 2.0.
        assertEquals("-0.25/2.0", Flow.text(result, R.id.txt_finalscore));
        Flow.click(result, "Answers");
        Answer review = Flow.open(Answer.class, Flow.nextStarted());
        // For question one, the answer line shows the pick and the right option together. The pick
        // rb3 is checked with the wrong-answer background, and the right option rb2 gets the
        // right-answer background.
        assertEquals("132+144", Flow.text(review, R.id.txt_ans));
        assertTrue(review.rb3.isChecked());
        assertEquals(Color.parseColor("#f98da5"), background(review.rb3));
        assertEquals(Color.parseColor("#A0D468"), background(review.rb2));

        review.btnnext.performClick();
        assertEquals("2/2", Flow.text(review, R.id.txt_questionnumber));
        assertEquals("200 x 15 / 100 = 30.", Flow.text(review, R.id.txt_description));
        // Question two went unanswered; its right option rb4 is shown checked, in the right-answer
        // colour.
        assertTrue(review.rb4.isChecked());
        assertEquals(Color.parseColor("#A0D468"), background(review.rb4));
        // the last question stays up until Quit; Previous shows the earlier question's pick
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || !shown.isShowing());
        // On the last question, Next is relabelled Quit, and no dialog has opened yet.
        assertEquals("Quit", review.btnnext.getText().toString());
        review.btnprevious.performClick();
        // Revisiting question one, the answer line shows only the pick.
        assertEquals("132", Flow.text(review, R.id.txt_ans));
        // The first press returns to question two; the second, now Quit, asks before leaving.
        review.btnnext.performClick();
        review.btnnext.performClick();
        ((android.app.AlertDialog) Flow.dialogSaying("exit Review?"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the exit dialog finishes the review.
        Flow.until(review::isFinishing);
    }

    @Test
    public void paperWithoutQuestionsAndQuizWithoutPapers() {
        // PAP0102 has no questions, so the screen reports that in a dialog, and its positive
        // button closes Question.
        Question empty = question("PAP0102", "1,0", "5");
        Dialog soon = Flow.dialogSaying("No Question found!!");
        ((androidx.appcompat.app.AlertDialog) soon).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.until(empty::isFinishing);

        // QID0002 has no paper sets: the error panel shows and the search box is hidden.
        SubCategory sub = Flow.open(SubCategory.class,
                new Intent().putExtra("quiz_name", "GK Quiz 2").putExtra("quiz_id", "QID0002"));
        Flow.until(() -> sub.findViewById(R.id.lin_err).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sub.findViewById(R.id.search).getVisibility());
    }

    /** Offline: searching the paper sets, Next and Skip do nothing; Quit gives an empty result whose review closes. Ten marks a question total ten times. */
    @Test
    public void offlineSearchButtonsAndEmptyReview() {
        // With no active network the app sees itself as offline; typing a search on the paper list
        // must not fail.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SubCategory sub = Flow.open(SubCategory.class,
                new Intent().putExtra("quiz_name", "GK Quiz 1").putExtra("quiz_id", "QID0001"));
        ((SearchView) sub.findViewById(R.id.search)).setQuery("rivers", false);
        // Called directly, as a row click would, with 3 questions and scheme "10,2". The dialog's
        // marks are questions x marks per right answer: 3 x 10 = 30.
        sub.confirmm("PAP0101", "Rivers and Planets", "3", "10", "10,2", "Free");
        assertEquals("30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_mark)).getText().toString());

        Question q = question("PAP0101", "2,0.5", "10");
        // With no questions loaded, Next and Skip do nothing, so the counter stays at 1.
        q.btnnext.performClick();
        q.btnSkip.performClick();
        assertEquals("1", Flow.text(q, R.id.txt_questionnumber));
        q.btnquit.performClick();
        ((androidx.appcompat.app.AlertDialog) Flow.dialogSaying("Are you sure you want to Quit?"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Result result = Flow.open(Result.class, Flow.nextStarted());
        // Quitting with nothing loaded gives zero attempts.
        assertEquals("0", Flow.text(result, R.id.txt_attempt));
        Flow.click(result, "Answers");
        // A review with no questions finishes itself as soon as it opens.
        assertTrue(Flow.open(Answer.class, Flow.nextStarted()).isFinishing());
    }

    /** Tests left before their questions arrive, or midway, open no result and count nothing; a recreated result keeps its counts. */
    @Test
    public void leftTestsCountNothingAndARecreatedResultKeepsItsCounts() {
        Intent paper = new Intent(RuntimeEnvironment.getApplication(), Question.class).putExtra("paper_name", "Free test")
                .putExtra("paper_id", "PAP0104").putExtra("marking_scheme", "1,0.25").putExtra("time", "15");
        // Destroyed before any reply arrives. The three-second wait lets a late reply reach the
        // dead screen, which must not start anything.
        Robolectric.buildActivity(Question.class, paper).create().destroy();
        long late = System.currentTimeMillis() + 3000;
        Flow.until(() -> System.currentTimeMillis() > late);
        // Second run: one answer confirmed, then left through Back and its "exit ?" dialog, then
        // destroyed.
        ActivityController<Question> left = Robolectric.buildActivity(Question.class, paper).setup();
        pick(left.get(), "132");
        left.get().btnnext.performClick();
        left.get().onBackPressed();
        ((android.app.AlertDialog) Flow.dialogSaying("exit ?")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        left.pause().stop().destroy();
        // Passing the full fifteen minutes would fire any leftover countdown. Neither abandoned
        // run may have started an activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Third run: 132 is wrong and 30 is right. Skip on the last question ends the test, and
        // that pick is still counted.
        Question q = question("PAP0104", "1,0.25", "15");
        pick(q, "132");
        q.btnnext.performClick();
        pick(q, "30");
        q.btnSkip.performClick();
        ActivityController<Result> result = Robolectric.buildActivity(Result.class, Flow.nextStarted()).setup();
        // Recreating Result, as on a configuration change, must rebuild the same numbers: 1 - 0.25
        // = 0.75 out of 2.0, with two attempted and one right.
        result.recreate();
        assertEquals("2", Flow.text(result.get(), R.id.txt_attempt));
        assertEquals("1", Flow.text(result.get(), R.id.txt_rightq));
        assertEquals("0.75/2.0", Flow.text(result.get(), R.id.txt_finalscore));
    }
}
