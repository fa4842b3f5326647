package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OldPapersTest {

    /** Opens OldPaperQuestion for a paper as OldPaperSubCategory's Start does. */
    private static OldPaperQuestion paper(String paperId, String scheme, String minutes) {
        Intent intent = new Intent().putExtra("paper_name", "Old paper").putExtra("paper_id", paperId)
                .putExtra("marking_scheme", scheme).putExtra("time", minutes);
        return Flow.open(OldPaperQuestion.class, intent);
    }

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
        q.findViewById(R.id.btn_quit).performClick();
        ((AlertDialog) Flow.dialogSaying("Are you sure you want to Quit?"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void categoryToExamToPaperSetToConfirm() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.section(home, R.id.card_oldpaper);
        RecyclerView categories = home.findViewById(R.id.parent_recyclerview);
        Flow.until(() -> categories.getChildCount() == 3);
        View mpsc = categories.getChildAt(0);
        assertEquals("MPSC", ((TextView) mpsc.findViewById(R.id.txt_category)).getText().toString());
        RecyclerView exams = mpsc.findViewById(R.id.recyclerview);
        // "MPSC Mains" exams stay in their own row
        assertEquals(2, exams.getAdapter().getItemCount());
        categories.getChildAt(1).findViewById(R.id.linear_exam).performClick();
        assertEquals("OPE03", Flow.nextStarted().getStringExtra("quiz_id"));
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
        assertEquals(2, papers.getAdapter().getCount());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("3", ((TextView) confirm.findViewById(R.id.txt_qno)).getText().toString());
        assertEquals("6", ((TextView) confirm.findViewById(R.id.txt_mark)).getText().toString());
        assertEquals("- 0.5", ((TextView) confirm.findViewById(R.id.txt_wrongans)).getText().toString());
        confirm.findViewById(R.id.btnstart).performClick();

        Intent test = Flow.nextStarted();
        assertEquals(OldPaperQuestion.class.getName(), test.getComponent().getClassName());
        assertEquals("OPP0101", test.getStringExtra("paper_id"));
        assertEquals("2,0.5", test.getStringExtra("marking_scheme"));
        assertEquals("10", test.getStringExtra("time"));
    }

    /** Right, wrong, and the last question answered right with Skip (Next hides there): 4 - 0.5 of 3 x 2. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timedPaperScoresThenReview() {
        OldPaperQuestion q = paper("OPP0101", "2,0.5", "10");
        pick(q, "Mumbai");
        Flow.until(() -> ((ImageView) q.findViewById(R.id.img_question)).getDrawable() != null);
        q.findViewById(R.id.btn_next).performClick();
        pick(q, "Krishna");
        q.findViewById(R.id.btn_next).performClick();
        assertEquals("3/3", Flow.text(q, R.id.txt_questionnumber));
        assertEquals(View.GONE, q.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.VISIBLE, q.findViewById(R.id.btn_skip).getVisibility());
        pick(q, "1960");
        q.findViewById(R.id.btn_skip).performClick();

        OldPaperResult result = Flow.open(OldPaperResult.class, Flow.nextStarted());
        assertEquals("3", Flow.text(result, R.id.txt_totalquestion));
        assertEquals("3", Flow.text(result, R.id.txt_attempt));
        assertEquals("-0.5", Flow.text(result, R.id.txt_minus));
        assertEquals("3.5/6.0", Flow.text(result, R.id.txt_finalscore));
        assertTrue(Flow.chartDraws(result, Color.rgb(100, 221, 23), Color.rgb(255, 91, 71)));

        Flow.click(result, "Answers");
        Answer review = Flow.open(Answer.class, Flow.nextStarted());
        assertEquals("Which city is the capital of Maharashtra?", Flow.text(review, R.id.txt_question));
        assertTrue(((RadioButton) review.findViewById(R.id.radioButton2)).isChecked());
    }


    /** Quit, and the timer, end the paper with what Next has stored; a counter reset lets the next paper start at zero. */
    @Test
    public void quitOrTimerEndsThePaper() {
        for (boolean quit : new boolean[] {true, false}) {
            OldPaperQuestion q = paper("OPP0301", "1,0.25", "15");
            pick(q, "Royal Bank of India");
            q.findViewById(R.id.btn_next).performClick();
            pick(q, "20");
            if (quit) {
                quit(q);
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
            }

            OldPaperResult result = Flow.open(OldPaperResult.class, Flow.nextStarted());
            assertEquals("1", Flow.text(result, R.id.txt_wrongq));
            assertEquals("-0.25/2.0", Flow.text(result, R.id.txt_finalscore));
            assertEquals(0, OldPaperQuestion.wrong);
        }
    }

    @Test
    public void emptyPaperUnknownPaperAndExamWithoutSets() {
        OldPaperQuestion empty = paper("OPP0102", "1,0", "5");
        ((AlertDialog) Flow.dialogSaying("No Question found!!")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.until(empty::isFinishing);

        paper("OPP9999", "1,0", "5");
        Flow.untilToast("Nothing Found");

        OldPaperSubCategory sets = Flow.open(OldPaperSubCategory.class,
                new Intent().putExtra("quiz_name", "PSI Prelims").putExtra("quiz_id", "OPE02"));
        Flow.until(() -> sets.findViewById(R.id.lin_err).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sets.findViewById(R.id.search).getVisibility());
    }
}
