/*
 * Drives the recorded-course screens on the Robolectric runner and checks them against the rows
 * held in `Server.data`. The flows are: the catalogue to a course's plans, to payment and a saved
 * purchase; a bought course, opened through `RecordedAdapter` as the purchases list does, that is
 * still valid, expired, or deleted; and catalogue or plan screens whose data is missing or fails.
 * Some tests change the shared `rcourses` rows and put them back in `finally`, so that later tests
 * see the seeded data. The tall screen qualifier lets every row be laid out, which the tests need
 * because they read rows with `getChildAt`.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.RecordedCourse.PaymentRecordCourse;
import com.sellanex.ooacademy.RecordedCourse.PurchasedRecordCourse;
import com.sellanex.ooacademy.RecordedCourse.RCourse_Category;
import com.sellanex.ooacademy.RecordedCourse.RecordedAdapter;
import com.sellanex.ooacademy.RecordedCourse.RecordedModel;
import com.sellanex.ooacademy.RecordedCourse.SelectRecordPack;
import com.sellanex.ooacademy.helper.User;

import backend.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Recorded courses: the catalogue, a course's plans and paying for one, and a bought course's lectures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RecordedCoursesTest {

    /**
     * Idling the main looper runs the work the button posts, such as a dialog or activity it
     * starts, before the caller looks for it.
     */
    private static void press(Dialog dialog, int button) {
        ((android.app.AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** PurchasedRecordCourse as the purchases list opens it: a row of RecordedAdapter tapped. */
    private static PurchasedRecordCourse bought(String id, String name, String validity, String date) {
        // The model is built by hand and marked active, so the adapter treats it as a live
        // purchase. Its date and validity decide whether it has expired.
        RecordedModel model = new RecordedModel();
        model.setCourseId(id);
        model.setCourseName(name);
        model.setValidity(validity);
        model.setDate(date);
        model.setStatus("active");
        ArrayList<RecordedModel> rows = new ArrayList<>();
        rows.add(model);
        // A bare AppCompatActivity hosts the adapter, so only `RecordedAdapter`'s own click
        // handling starts `PurchasedRecordCourse`.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new RecordedAdapter(host, rows));
        host.setContentView(list);
        // The row has to be attached before its image can be tapped.
        Flow.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.img_item).performClick();
        return Flow.open(PurchasedRecordCourse.class, Flow.nextStarted());
    }

    @Test
    public void catalogueOpensACoursesPlansAndAPaidPlanIsRecorded() throws Exception {
        // The student id set here ends up as the `user_id` of the purchase row.
        new User(RuntimeEnvironment.getApplication()).setID("STU2");
        RCourse_Category catalogue = Flow.open(RCourse_Category.class, new Intent());
        RecyclerView categories = catalogue.findViewById(R.id.parent_recyclerview);
        // The catalogue's two categories come from the seeded rows.
        Flow.until(() -> categories.getChildCount() == 2);
        View polity = categories.getChildAt(0);
        assertEquals("Polity", Flow.text(polity, R.id.txt_category));
        assertEquals("Polity Advanced", Flow.text(categories.getChildAt(1), R.id.txt_category));
        RecyclerView courses = polity.findViewById(R.id.recyclerview);
        // The Polity category holds two courses.
        assertEquals(2, courses.getAdapter().getItemCount());
        assertEquals("Polity Basics Recorded", Flow.text(courses.getChildAt(0), R.id.txt_coursename));

        courses.getChildAt(0).performClick();
        Intent opened = Flow.nextStarted();
        // The icon extra is the full URL built from the course's icon file name.
        assertEquals("https://courses.example/android_app/web-app/RecordedVideo/imgicon/polity.png", opened.getStringExtra("icon"));
        SelectRecordPack plans = Flow.open(SelectRecordPack.class, opened);
        View screen = plans.getWindow().getDecorView();
        Flow.until(() -> "Polity Basics Recorded".equals(Flow.text(screen, R.id.txt_coursename)));
        assertEquals("6 month", Flow.text(screen, R.id.txt_coursemonth2));
        // A plan card with no plan stays hidden, so this course offers fewer than three plans.
        assertEquals(View.GONE, plans.findViewById(R.id.card3).getVisibility());

        plans.findViewById(R.id.card2).performClick();
        PaymentRecordCourse pay = Flow.open(PaymentRecordCourse.class, Flow.nextStarted());
        assertEquals("499₹", Flow.text(pay.getWindow().getDecorView(), R.id.txt_fee));
        Flow.click(pay, "Pay");
        // Pay opens the Razorpay checkout, and nothing is saved until the payment succeeds.
        assertEquals("com.razorpay.CheckoutActivity", Flow.nextStarted().getComponent().getClassName());
        assertTrue(Server.data.where("rcourse_purchases", "transaction_id", "pay_r101").isEmpty());

        // The success callback is called directly, in place of Razorpay's return.
        pay.onPaymentSuccess("pay_r101");
        Flow.untilToast("Purchased Sucessfull");
        JSONObject bought = Server.data.first("rcourse_purchases", "transaction_id", "pay_r101");
        assertEquals("STU2", bought.getString("user_id"));
        assertEquals("R101", bought.getString("course_id"));
        assertEquals("6 month", bought.getString("validity"));
        assertEquals("499", bought.getString("price"));
        // A recorded-course purchase is written only to `rcourse_purchases`, not to
        // `course_purchases`.
        assertTrue(Server.data.where("course_purchases", "transaction_id", "pay_r101").isEmpty());
        // After saving, the next screen receives the payment id.
        assertEquals("pay_r101", Flow.nextStarted().getStringExtra("pay_id"));
    }

    @Test
    public void aCourseWithinItsValidityListsItsLecturesAndOneOpensTheYoutubePlayer() {
        // Bought yesterday on a 3-month plan, the pack is still valid, so the screen shows its
        // expiry date instead of the expired dialog.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 86400000L));
        PurchasedRecordCourse course = bought("R101", "Polity Basics Recorded", "3 month", yesterday);
        assertEquals("Polity Basics Recorded", Flow.text(course.getWindow().getDecorView(), R.id.txt_examname));
        press(Flow.dialogSaying("Your Pack will expire on"), DialogInterface.BUTTON_POSITIVE);
        RecyclerView lectures = course.findViewById(R.id.recycler_view);
        Flow.until(() -> lectures.getChildCount() == 2);
        assertEquals("The Supreme Court", Flow.text(lectures.getChildAt(1), R.id.video_title_label));

        lectures.getChildAt(1).performClick();
        // The lecture dialog shows the lecture's time, and its positive button, `button1`, opens
        // the player.
        Flow.dialogSaying("Time: 2024-03-09 10:00:00").findViewById(android.R.id.button1).performClick();
        Intent player = Flow.nextStarted();
        assertEquals(YoutubePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the lecture's video id from the server rows.
        assertEquals("Sc4oUr7tQ9m", player.getStringExtra("video_id"));
    }

    @Test
    public void anExpiredCourseOffersToBuyThatCourseAgain() {
        bought("R201", "Polity Advanced Batch", "6 month", "2023-01-10 10:00:00");
        // The expiry shown is the purchase date plus six months: 2023-01-10 + 6 months =
        // 2023-07-10, at the same time of day.
        press(Flow.dialogSaying("Pack Expired on 2023-07-10 10:00:00"), DialogInterface.BUTTON_POSITIVE);
        Intent plans = Flow.nextStarted();
        // Buying again opens the plans of the same course id.
        assertEquals("R201", plans.getStringExtra("courseid"));
        SelectRecordPack screen = Flow.open(SelectRecordPack.class, plans);
        Flow.until(() -> "Polity Advanced Batch".equals(Flow.text(screen.getWindow().getDecorView(), R.id.txt_coursename)));
    }

    @Test
    public void deletingAnExpiredCourseRemovesOnlyThatPurchase() {
        // STU1 owns the seeded purchase of R201, so the delete applies to that row.
        new User(RuntimeEnvironment.getApplication()).setID("STU1");
        bought("R201", "Polity Advanced Batch", "6 month", "2023-01-10 10:00:00");
        // In the expired dialog, the neutral button deletes the purchase.
        press(Flow.dialogSaying("Pack Expired on"), DialogInterface.BUTTON_NEUTRAL);
        press(Flow.dialogSaying("Course Deleted Successfully"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        // The seeded purchase row is gone; the test checks that row by its transaction id.
        assertTrue(Server.data.where("rcourse_purchases", "transaction_id", "pay_seed_r201").isEmpty());

        bought("R201", "Polity Advanced Batch", "6 month", "2023-01-10 10:00:00");
        press(Flow.dialogSaying("Pack Expired on"), DialogInterface.BUTTON_NEUTRAL);
        // With the purchase already deleted, a second delete reports "Course Not Found".
        Flow.dialogSaying("Course Not Found");
    }

    @Test
    public void twoCategoriesOfOneNameKeepTheirOwnCourses() throws Exception {
        List<JSONObject> rcourses = Server.data.rows("rcourses");
        JSONObject other = new JSONObject().put("category_id", "13").put("category_name", "Polity")
                .put("course_id", "R301").put("course_name", "State Polity").put("course_icon", "");
        // A second category is added with the same name, Polity, but a different id, 13.
        rcourses.add(other);
        try {
            RCourse_Category catalogue = Flow.open(RCourse_Category.class, new Intent());
            RecyclerView categories = catalogue.findViewById(R.id.parent_recyclerview);
            Flow.until(() -> categories.getChildCount() == 3);
            // Three category rows appear, so categories are told apart by id and not grouped by
            // name.
            assertEquals("Polity", Flow.text(categories.getChildAt(2), R.id.txt_category));
            assertEquals(2, ((RecyclerView) categories.getChildAt(0).findViewById(R.id.recyclerview)).getAdapter().getItemCount());
            // Each Polity category keeps only its own courses: 2 in the first and 1 in the new
            // one.
            assertEquals(1, ((RecyclerView) categories.getChildAt(2).findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        } finally {
            rcourses.remove(other);
        }
    }

    @Test
    public void catalogueStopsLoadingWhenThereIsNoCourseOrTheServerFails() throws Exception {
        List<JSONObject> rcourses = Server.data.rows("rcourses");
        // The original rows are copied so that `finally` can restore them for the tests that run
        // later.
        List<JSONObject> kept = new ArrayList<>(rcourses);
        try {
            // With no rows at all, the catalogue must still close its loading dialog.
            rcourses.clear();
            catalogueStopsLoading();
            // the script fails on a row without its course
            rcourses.add(new JSONObject().put("category_id", "11").put("category_name", "Polity"));
            catalogueStopsLoading();
        } finally {
            rcourses.clear();
            rcourses.addAll(kept);
        }
    }

    private static void catalogueStopsLoading() {
        Flow.open(RCourse_Category.class, new Intent());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The dialog is checked first to make sure it is the catalogue's own loading dialog.
        assertEquals("Loading Categories Please wait...", shadowOf((ProgressDialog) loading).getMessage().toString());
        Flow.until(() -> !loading.isShowing());
    }

    @Test
    public void plansOfAnUnknownCourseOrOneTheServerFailsOnShowNoPlan() throws Exception {
        // R999 has no row at all.
        noPlan("R999");
        List<JSONObject> rcourses = Server.data.rows("rcourses");
        // R998 is a real course with no plans, so the plans request reaches that course and finds
        // none.
        JSONObject planless = new JSONObject().put("category_id", "11").put("category_name", "Polity")
                .put("course_id", "R998").put("course_name", "No Plans").put("course_icon", "").put("description", "");
        rcourses.add(planless);
        try {
            noPlan("R998");
        } finally {
            rcourses.remove(planless);
        }
    }

    private static void noPlan(String courseid) {
        SelectRecordPack plans = Flow.open(SelectRecordPack.class, new Intent().putExtra("courseid", courseid).putExtra("icon", ""));
        // The code waits for the first card to hide, because the cards change only after the plans
        // reply has come back.
        Flow.until(() -> plans.findViewById(R.id.card1).getVisibility() == View.GONE);
        for (int card : new int[]{R.id.card2, R.id.card3, R.id.card4}) {
            assertEquals(View.GONE, plans.findViewById(card).getVisibility());
        }
    }
}
