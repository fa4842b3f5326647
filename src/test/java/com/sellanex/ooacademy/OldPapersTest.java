/*
 * Robolectric tests follow the old-paper screens from the MainActivity section through the
 * category list, ViewAllOldPaper and OldPaperSubCategory to the start dialog, then through
 * OldPaperQuestion and OldPaperResult. Each step opens the Intent the previous screen started, so
 * the extras each screen passes on are checked along the way. Papers are scored from their
 * "mark,negative" scheme and their time in minutes. OldPaperQuestion.wrong is static, so it must
 * be back at zero whenever a new paper starts.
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
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.OldPaper.FragmentOldpaper;
import com.sellanex.ooacademy.OldPaper.OldPaperQuestion;
import com.sellanex.ooacademy.OldPaper.OldPaperResult;
import com.sellanex.ooacademy.OldPaper.OldPaperSubCategory;
import com.sellanex.ooacademy.OldPaper.ViewAllOldPaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OldPapersTest {

    /** Opens OldPaperQuestion for a paper as OldPaperSubCategory's Start does. */
    private static OldPaperQuestion paper(String paperId, String scheme, String minutes) {
        // The name is fixed; only ID, scheme and minutes vary between tests.
        Intent intent = new Intent().putExtra("paper_name", "Old paper").putExtra("paper_id", paperId)
                .putExtra("marking_scheme", scheme).putExtra("time", minutes);
        return Flow.open(OldPaperQuestion.class, intent);
    }

    /**
     * Waits until the first option exists and has text, which happens once questions are shown,
     * then clicks the option whose label matches exactly or fails naming it.
     */
    private static void pick(OldPaperQuestion q, String option) {
        Flow.until(() -> q.findViewById(R.id.radioButton) != null
                && ((TextView) q.findViewById(R.id.radioButton)).getText().length() > 0);
        for (int id : new int[] {R.id.radioButton, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4}) {
            RadioButton rb = q.findViewById(id);
            if (rb.getText().toString().equals(option)) {
                rb.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static void quit(OldPaperQuestion q) {
        // The quit confirmation is an androidx AlertDialog, so it is cast to that type.
        q.findViewById(R.id.btn_quit).performClick();
        ((AlertDialog) Flow.dialogSaying("Are you sure you want to Quit?"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void categoryToExamToPaperSetToConfirm() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the old-paper section from its card on the home screen.
        Flow.section(home, R.id.card_oldpaper);
        RecyclerView categories = home.findViewById(R.id.parent_recyclerview);
        Flow.until(() -> categories.getChildCount() == 3);
        View mpsc = categories.getChildAt(0);
        assertEquals("MPSC", ((TextView) mpsc.findViewById(R.id.txt_category)).getText().toString());
        RecyclerView exams = mpsc.findViewById(R.id.recyclerview);
        // "MPSC Mains" exams stay in their own row
        assertEquals(2, exams.getAdapter().getItemCount());
        // Tapping the second category's exam opens its paper sets with quiz_id OPE03.
        categories.getChildAt(1).findViewById(R.id.linear_exam).performClick();
        assertEquals("OPE03", Flow.nextStarted().getStringExtra("quiz_id"));
        // Tapping the category itself opens the full exam list.
        mpsc.findViewById(R.id.lin_parent).performClick();

        ViewAllOldPaper viewAll = Flow.open(ViewAllOldPaper.class, Flow.nextStarted());
        assertEquals("MPSC", Flow.text(viewAll, R.id.txt_quizhead));
        ListView examList = viewAll.findViewById(R.id.list_test);
        Flow.until(() -> examList.getAdapter() != null);
        assertEquals(2, examList.getAdapter().getCount());
        Flow.clickRow(examList, "Rajyaseva Prelims");

        OldPaperSubCategory sets = Flow.open(OldPaperSubCategory.class, Flow.nextStarted());
        assertEquals("Rajyaseva Prelims Paper Set", Flow.text(sets, R.id.txt_listhead));
        ListView papers = sets.findViewById(R.id.list_test);
        Flow.clickRow(papers, "Rajyaseva 2019");
        // Counted after the click, once the list is known to be filled.
        assertEquals(2, papers.getAdapter().getCount());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // 3 questions x 2 marks = 6, with 0.5 taken for each wrong answer.
        assertEquals("3", ((TextView) confirm.findViewById(R.id.txt_qno)).getText().toString());
        assertEquals("6", ((TextView) confirm.findViewById(R.id.txt_mark)).getText().toString());
        assertEquals("- 0.5", ((TextView) confirm.findViewById(R.id.txt_wrongans)).getText().toString());
        confirm.findViewById(R.id.btnstart).performClick();

        Intent test = Flow.nextStarted();
        assertEquals(OldPaperQuestion.class.getName(), test.getComponent().getClassName());
        // Start passes the paper's ID, scheme and minutes on unchanged.
        assertEquals("OPP0101", test.getStringExtra("paper_id"));
        assertEquals("2,0.5", test.getStringExtra("marking_scheme"));
        assertEquals("10", test.getStringExtra("time"));
    }

    /** Right, wrong, and the last question answered right with Skip (Next hides there): 4 - 0.5 of 3 x 2. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timedPaperScoresThenReview() {
        OldPaperQuestion q = paper("OPP0101", "2,0.5", "10");
        // Picking first also waits for the question to be shown; the image is checked afterwards.
        pick(q, "Mumbai");
        Flow.until(() -> ((ImageView) q.findViewById(R.id.img_question)).getDrawable() != null);
        q.findViewById(R.id.btn_next).performClick();
        pick(q, "Krishna");
        q.findViewById(R.id.btn_next).performClick();
        assertEquals("3/3", Flow.text(q, R.id.txt_questionnumber));
        // On the last question Next is hidden and Skip ends the paper.
        assertEquals(View.GONE, q.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.VISIBLE, q.findViewById(R.id.btn_skip).getVisibility());
        pick(q, "1960");
        // Skip on the last question still counts the picked answer.
        q.findViewById(R.id.btn_skip).performClick();

        OldPaperResult result = Flow.open(OldPaperResult.class, Flow.nextStarted());
        assertEquals("3", Flow.text(result, R.id.txt_totalquestion));
        assertEquals("3", Flow.text(result, R.id.txt_attempt));
        assertEquals("-0.5", Flow.text(result, R.id.txt_minus));
        // Two right x 2 = 4, one wrong - 0.5 = 3.5, out of 3 x 2 = 6.0.
        assertEquals("3.5/6.0", Flow.text(result, R.id.txt_finalscore));
        // Both colours passed must appear in the result's chart.
        assertTrue(Flow.chartDraws(result, Color.rgb(100, 221, 23), Color.rgb(255, 91, 71)));

        Flow.click(result, "Answers");
        Answer review = Flow.open(Answer.class, Flow.nextStarted());
        assertEquals("Which city is the capital of Maharashtra?", Flow.text(review, R.id.txt_question));
        assertTrue(((RadioButton) review.findViewById(R.id.radioButton2)).isChecked());
    }


    /** Quit, and the timer, end the paper with what Next has stored; a counter reset lets the next paper start at zero. */
    @Test
    public void quitOrTimerEndsThePaper() {
        // First run quits, second lets the timer end the paper.
        for (boolean quit : new boolean[] {true, false}) {
            OldPaperQuestion q = paper("OPP0301", "1,0.25", "15");
            // Zero on the second run shows the first paper's wrong answer was reset.
            assertEquals(0, OldPaperQuestion.wrong);
            pick(q, "Royal Bank of India");
            q.findViewById(R.id.btn_next).performClick();
            // No Next after this pick, so this answer is not stored.
            pick(q, "20");
            if (quit) {
                quit(q);
            } else {
                // Fifteen minutes of looper time matches the paper's time "15".
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
            }

            OldPaperResult result = Flow.open(OldPaperResult.class, Flow.nextStarted());
            assertEquals("1", Flow.text(result, R.id.txt_wrongq));
            // Only the stored wrong answer counts: 0 - 0.25 = -0.25, out of 2 questions x 1 = 2.0.
            assertEquals("-0.25/2.0", Flow.text(result, R.id.txt_finalscore));
        }
    }

    @Test
    public void emptyPaperUnknownPaperAndExamWithoutSets() {
        OldPaperQuestion empty = paper("OPP0102", "1,0", "5");
        ((AlertDialog) Flow.dialogSaying("No Question found!!")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the empty-paper dialog finishes the activity.
        Flow.until(empty::isFinishing);

        paper("OPP9999", "1,0", "5");
        Flow.untilToast("Nothing Found");

        OldPaperSubCategory sets = Flow.open(OldPaperSubCategory.class,
                new Intent().putExtra("quiz_name", "PSI Prelims").putExtra("quiz_id", "OPE02"));
        // An exam with no sets shows the error layout and hides the search.
        Flow.until(() -> sets.findViewById(R.id.lin_err).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sets.findViewById(R.id.search).getVisibility());
    }

    /** Two categories of one name keep their own exams; a row lacking a field is left out. */
    @Test
    public void sameNamedCategoriesAndAnIncompleteRow() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.section(home, R.id.card_oldpaper);
        RecyclerView categories = home.findViewById(R.id.parent_recyclerview);
        // Waits on the adapter's count, since it can differ from the number of rows laid out.
        Flow.until(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 4);
        View banking = categories.getChildAt(1);
        assertEquals("Banking", ((TextView) banking.findViewById(R.id.txt_category)).getText().toString());
        // Of the two same-named categories, this row keeps only its own single exam.
        assertEquals(1, ((RecyclerView) banking.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /** Offline: searching the paper sets, Next and Skip do nothing; the confirmation totals multi-digit and half marks. */
    @Test
    public void offlineSearchButtonsAndMarks() {
        // No active network, so the screens behave as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OldPaperSubCategory sets = Flow.open(OldPaperSubCategory.class,
                new Intent().putExtra("quiz_name", "Rajyaseva Prelims").putExtra("quiz_id", "OPE01"));
        ((SearchView) sets.findViewById(R.id.search)).setQuery("2019", false);
        // 20 questions x 0.5 = 10.0; a decimal mark gives a decimal total.
        sets.confirmm("OPP0101", "Rajyaseva 2019", "20", "10", "0.5,0");
        assertEquals("10.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_mark)).getText().toString());
        // 3 x 10 = 30: the whole multi-digit mark is used.
        sets.confirmm("OPP0101", "Rajyaseva 2019", "3", "10", "10,2");
        assertEquals("30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_mark)).getText().toString());

        OldPaperQuestion q = paper("OPP0101", "2,0.5", "10");
        q.findViewById(R.id.btn_next).performClick();
        q.findViewById(R.id.btn_skip).performClick();
        // Next and Skip did nothing, so the paper is still on question 1.
        assertEquals("1", Flow.text(q, R.id.txt_questionnumber));
    }

    /** A paper left before its questions arrive opens no result; a recreated result keeps its counts. */
    @Test
    public void leftPaperAndRecreatedResult() {
        Intent paper = new Intent(RuntimeEnvironment.getApplication(), OldPaperQuestion.class).putExtra("paper_name", "Old paper")
                .putExtra("paper_id", "OPP0301").putExtra("marking_scheme", "1,0.25").putExtra("time", "15");
        // Destroyed at once, before its questions arrive.
        Robolectric.buildActivity(OldPaperQuestion.class, paper).create().destroy();
        long late = System.currentTimeMillis() + 3000;
        Flow.until(() -> System.currentTimeMillis() > late);
        // Fifteen minutes of looper time outlasts the paper's time, so a leftover timer would have
        // fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // The left paper started no result.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        OldPaperQuestion q = paper("OPP0301", "1,0.25", "15");
        pick(q, "Reserve Bank of India");
        q.findViewById(R.id.btn_next).performClick();
        pick(q, "15");
        // Skip on the last of the two questions ends the paper and counts the pick.
        q.findViewById(R.id.btn_skip).performClick();
        ActivityController<OldPaperResult> result = Robolectric.buildActivity(OldPaperResult.class, Flow.nextStarted()).setup();
        result.recreate();
        assertEquals("2", Flow.text(result.get(), R.id.txt_attempt));
        // One right + 1, one wrong - 0.25 = 0.75, out of 2 x 1 = 2.0, kept across recreation.
        assertEquals("0.75/2.0", Flow.text(result.get(), R.id.txt_finalscore));
    }
}
