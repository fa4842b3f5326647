/*
 * Drives the ranking-quiz screens end to end on the Robolectric runner and checks what a student
 * sees. The helpers `rows`, `start`, `pick` and `take` chain together: they find a quiz's rows in
 * the quiz list (frame_a) or the winners list (frame_b), tap its card and Start, answer a question
 * and open the result. Each test then follows the activities that the app starts. The tests also
 * read shared state: the logged-in `User`, the rows held by `Server.data`, and `Server`'s answers,
 * which `Flow.noReply` withholds. The quiz ids RQ01 to RQ04 select quizzes whose windows are open,
 * not yet open, or closed.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.PrizeQuiz.PrizeQuestion;
import com.sellanex.ooacademy.PrizeQuiz.PrizeRecyclerAdapter;
import com.sellanex.ooacademy.PrizeQuiz.PrizeResult;
import com.sellanex.ooacademy.PrizeQuiz.RankingQuiz;
import com.sellanex.ooacademy.helper.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class RankingQuizTest {

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The bound rows of a list (quiz cards in frame_a, winners in frame_b) that show this quiz id. */
    private static List<View> rows(RankingQuiz home, int frame, String id) {
        // The frame id picks which list is read, because both frames use the same RecyclerView id.
        RecyclerView list = home.findViewById(frame).findViewById(R.id.recyclerview36);
        Flow.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each index gets a freshly created and bound holder instead of an attached child, so
            // rows that have not been laid out on screen are still checked. View type 0 is passed
            // for every row, which assumes the list has a single row type.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            if (id.equals(text(holder.itemView.findViewById(R.id.txt_id)))) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    /** Taps the quiz's card and Start in its dialog. */
    private static void start(RankingQuiz home, String id) {
        rows(home, R.id.frame_a, id).get(0).findViewById(R.id.img_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnstart).performClick();
    }

    private static void pick(PrizeQuestion q, String option) {
        // An empty first option means the question has not loaded yet, so the search below would
        // find nothing.
        Flow.until(() -> ((TextView) q.findViewById(R.id.radioButton)).getText().length() > 0);
        for (int id : new int[] {R.id.radioButton, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4}) {
            RadioButton rb = q.findViewById(id);
            if (rb.getText().toString().equals(option)) {
                rb.performClick();
                return;
            }
        }
        // Reached only when none of the four radio buttons carries the exact text.
        throw new AssertionError("no option " + option);
    }

    /** Takes a one-question quiz with this answer and opens its result. */
    private static PrizeResult take(String id, String answer) {
        // A new home screen is built on each call, so nothing from an earlier tap or dialog
        // carries over.
        RankingQuiz home = Robolectric.buildActivity(RankingQuiz.class).setup().get();
        start(home, id);
        PrizeQuestion q = Flow.open(PrizeQuestion.class, Flow.nextStarted());
        pick(q, answer);
        q.findViewById(R.id.btn_next).performClick();
        return Flow.open(PrizeResult.class, Flow.nextStarted());
    }

    @Test
    public void aQuizStartsInsideItsWindowNotBefore() {
        RankingQuiz home = Robolectric.buildActivity(RankingQuiz.class).setup().get();
        View later = rows(home, R.id.frame_a, "RQ02").get(0);
        later.findViewById(R.id.img_item).performClick();
        // RQ02's window has not opened, so its card shows a warning naming the start time from its
        // own row instead of the confirm dialog.
        Dialog warning = Flow.dialogSaying("Quiz will start on " + text(later.findViewById(R.id.txt_time)));
        // The warning has no Start button, which is what keeps the quiz from being opened early.
        assertNull(warning.findViewById(R.id.btnstart));
        warning.dismiss();

        rows(home, R.id.frame_a, "RQ01").get(0).findViewById(R.id.img_item).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Daily GK Quiz", text(confirm.findViewById(R.id.txt_setname)));
        // The mark is 6 because RQ01 has 3 questions worth 2 each.
        assertEquals("3", text(confirm.findViewById(R.id.txt_qno)));
        assertEquals("6", text(confirm.findViewById(R.id.txt_mark)));
        // the whole mark before the comma counts, not its first character
        RecyclerView list = home.findViewById(R.id.frame_a).findViewById(R.id.recyclerview36);
        ((PrizeRecyclerAdapter) list.getAdapter()).confirm2_start(home, "RQ01", "Daily GK Quiz", "", "10", "3", "0.5,0");
        // With 3 questions and the scheme "0.5,0", the mark is 3 × 0.5 = 1.5, so the whole "0.5"
        // before the comma is used as the per-question mark.
        assertEquals("1.5", text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_mark)));
    }

    /** Right, wrong, and the last question answered right with Skip: 4 - 0.5 of 3 x 2; saved, uploaded once, shown again from the database; an upload without a reply fails. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timedQuizIsScoredSavedAndUploadedOnce() {
        // Setting a student id makes the result upload possible, which the next test relies on not
        // having.
        new User(RuntimeEnvironment.getApplication()).setID("STU1");
        RankingQuiz home = Robolectric.buildActivity(RankingQuiz.class).setup().get();
        start(home, "RQ01");
        PrizeQuestion q = Flow.open(PrizeQuestion.class, Flow.nextStarted());
        pick(q, "Mars");
        // Waits until the first question's image has loaded, judged by its top-left pixel.
        showsColor(q, 0xFFC62828);
        q.findViewById(R.id.btn_next).performClick();
        showsColor(q, 0xFF2E7D32);
        pick(q, "Sarojini Naidu");
        q.findViewById(R.id.btn_next).performClick();
        // On the last question Next is hidden and Skip, which stays visible, moves on to the
        // result.
        assertEquals(View.GONE, q.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.VISIBLE, q.findViewById(R.id.btn_skip).getVisibility());
        pick(q, "28");
        q.findViewById(R.id.btn_skip).performClick();

        // Opening the result uploads it on its own; the score is checked only after the success
        // dialog has been closed.
        PrizeResult result = Flow.open(PrizeResult.class, Flow.nextStarted());
        ((android.app.AlertDialog) Flow.dialogSaying("Result Uploaded Successfully")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two right answers and one wrong one score 2 + 2 − 0.5 = 3.5 out of 3 × 2 = 6.
        assertEquals("3.5/6.0", text(result.findViewById(R.id.txt_finalscore)));
        assertTrue(Flow.chartDraws(result, Color.rgb(100, 221, 23), Color.rgb(255, 91, 71)));
        String attempted = text(result.findViewById(R.id.txt_attempttime));

        // A second upload of the same attempt is refused with "Result Already Uploaded", and
        // closing that dialog finishes the result screen.
        Flow.click(result, "Upload Result");
        ((android.app.AlertDialog) Flow.dialogSaying("Result Already Uploaded")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.until(result::isFinishing);
        // A fresh home screen is built so that the winners list is fetched again and includes the
        // uploaded score.
        View uploaded = rows(Robolectric.buildActivity(RankingQuiz.class).setup().get(), R.id.frame_b, "RQ01").get(0);
        assertEquals("3.5/6.0", text(uploaded.findViewById(R.id.txt_score)));

        start(home, "RQ01");
        // Starting the same quiz again opens the stored result straight away instead of its
        // questions, and the intent carries the saved attempt.
        Intent stored = Flow.nextStarted();
        assertEquals("222", stored.getStringExtra("attempt"));
        PrizeResult again = Flow.open(PrizeResult.class, stored);
        // The attempt time must match the first run's, which shows the result was read back from
        // storage rather than worked out again.
        Flow.until(() -> attempted.equals(text(again.findViewById(R.id.txt_attempttime))));
        assertEquals("3.5/6.0", text(again.findViewById(R.id.txt_finalscore)));
        assertEquals(View.GONE, again.findViewById(R.id.btn_review).getVisibility());
        // With no reply from the server, the upload ends in the error toast.
        Flow.noReply(() -> {
            Flow.click(again, "Upload Result");
            Flow.untilToast("Some error occurred while updating");
        });
    }

    /** The question image Glide shows, by its solid colour. */
    private static void showsColor(PrizeQuestion q, int color) {
        Flow.until(() -> {
            Drawable d = ((ImageView) q.findViewById(R.id.img_question)).getDrawable();
            // Glide may briefly show a placeholder, so the check waits for a bitmap drawable whose
            // pixel matches.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(0, 0) == color;
        });
    }


    @Test
    public void afterItsWindowAResultIsNotUploaded() {
        PrizeResult result = take("RQ03", "New Delhi");
        // RQ03's window has closed, so the result says the quiz expired.
        Flow.untilToast("Quiz Expired");
        // An expired result can be reviewed but not uploaded.
        assertEquals(View.GONE, result.findViewById(R.id.btnupload).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_review).getVisibility());
    }

    @Test
    public void withoutLoginTheUploadFailsAndAsksToLogIn() {
        // No `User` id is set in this test, so the automatic upload fails.
        PrizeResult result = take("RQ04", "32");
        Flow.untilToast("Some error occurred while updating");
        Flow.click(result, "Upload Result");
        // Tapping Upload Result again while logged out sends the student to Login.
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void winnersAreRankedPerQuizAndARowOpensItsPdf() throws Exception {
        RankingQuiz home = Robolectric.buildActivity(RankingQuiz.class).setup().get();
        List<View> winners = rows(home, R.id.frame_b, "RQ03");
        // RQ03 has three winners, filtered from the list by their id.
        assertEquals(3, winners.size());
        // equal marks: the earlier attempt first
        assertEquals("Sunil Kale", text(winners.get(0).findViewById(R.id.txt_studentname)));
        assertEquals("Meera Joshi", text(winners.get(1).findViewById(R.id.txt_studentname)));
        assertEquals("Asha Patil", text(winners.get(2).findViewById(R.id.txt_studentname)));
        // Wrong answers can take a score below zero, and that student still appears, last.
        assertEquals("-2.0/10.0", text(winners.get(2).findViewById(R.id.txt_score)));

        winners.get(0).performClick();
        Intent view = Flow.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri pdf = view.getData();
        // The PDF path is made from the quiz id and its name joined by an underscore, with the
        // space in the name kept.
        assertEquals("/android_ooacademy/web-ooacademy/oldpaper/PDF/pdf_files/RQ03_Weekly Current Affairs.pdf", pdf.getPath());
        // The PDF is fetched over https from the row's host, and its first four bytes are the PDF
        // signature.
        try (InputStream in = new URI("https", pdf.getHost(), pdf.getPath(), null).toURL().openStream()) {
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    /** Quiz and winner lists whose views are made again show each row once. */
    @Test
    public void listsMadeAgainShowEachRowOnce() {
        RankingQuiz home = Robolectric.buildActivity(RankingQuiz.class).setup().get();
        assertEquals(1, rows(home, R.id.frame_a, "RQ01").size());
        assertEquals(3, rows(home, R.id.frame_b, "RQ03").size());
        FragmentManager fm = home.getSupportFragmentManager();
        // The loop walks a copy of the fragment list, so the detach and attach commits do not
        // change the list being iterated.
        for (Fragment f : new ArrayList<>(fm.getFragments())) {
            fm.beginTransaction().detach(f).commitNow();
            // Detaching and then attaching rebuilds each fragment's views, which runs the list
            // setup again.
            fm.beginTransaction().attach(f).commitNow();
        }
        // The counts must match those before the rebuild, so a repeated setup must not append the
        // fetched rows a second time.
        assertEquals(1, rows(home, R.id.frame_a, "RQ01").size());
        assertEquals(3, rows(home, R.id.frame_b, "RQ03").size());
    }

    /** Lists left before their fetches fail still end them, without their screen. */
    @Test
    public void listsLeftBeforeAFailedFetchEndItQuietly() {
        CountDownLatch hold = new CountDownLatch(1);
        // This task blocks AsyncTask's serial executor, so the lists' fetches queue behind it
        // until the latch opens. The 30-second timeout bounds the wait.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        ActivityController<RankingQuiz> screen = Robolectric.buildActivity(RankingQuiz.class).setup();
        RecyclerView quizzes = screen.get().findViewById(R.id.frame_a).findViewById(R.id.recyclerview36);
        RecyclerView winners = screen.get().findViewById(R.id.frame_b).findViewById(R.id.recyclerview36);
        // The screen is destroyed while both fetches are still waiting in the queue.
        screen.pause().stop().destroy();
        Flow.noReply(() -> {
            hold.countDown();
            // The fetches fail with no reply and still set both adapters after their screen has
            // gone, without throwing.
            Flow.until(() -> quizzes.getAdapter() != null && winners.getAdapter() != null);
        });
    }

    /** Offline no question loads, and Next and Skip leave the first question waiting. */
    @Test
    public void offlineNextAndSkipWaitForTheQuestions() {
        // Clearing the active network makes the question screen see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        PrizeQuestion q = Flow.open(PrizeQuestion.class, new Intent().putExtra("paper_id", "RQ01")
                .putExtra("paper_name", "Daily GK Quiz").putExtra("marking_scheme", "2,0.5").putExtra("time", "10"));
        Flow.untilToast("Internet Not Found");
        q.findViewById(R.id.btn_next).performClick();
        q.findViewById(R.id.btn_skip).performClick();
        // Neither Next nor Skip moves past question 1, because no question has arrived.
        assertEquals("1", text(q.findViewById(R.id.txt_questionnumber)));
    }

    /** A quiz left before its questions arrive stays left: no image load, no timer, no result. */
    @Test
    public void aQuizLeftBeforeItsQuestionsArriveStaysLeft() {
        // The lock on `Server.data` is held while the quiz is built and destroyed, so an answer
        // that needs this lock can only come after the screen is gone.
        synchronized (Server.data) {
            Robolectric.buildActivity(PrizeQuestion.class, new Intent().putExtra("paper_id", "RQ01")
                    .putExtra("paper_name", "Daily GK Quiz").putExtra("marking_scheme", "2,0.5").putExtra("time", "10"))
                    .setup().pause().stop().destroy();
        }
        long asked = System.currentTimeMillis();
        // Two seconds of real time give the late answer a chance to arrive.
        Flow.until(() -> System.currentTimeMillis() - asked > 2000);
        // Eleven minutes is longer than the quiz's 10-minute time, so any timer left running would
        // have ended the quiz by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        // No activity started means that no result screen was opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
