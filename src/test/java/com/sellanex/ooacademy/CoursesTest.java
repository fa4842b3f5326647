/*
 * Drives the course screens through Robolectric against the in-process backend. The home screen's
 * online-course card loads categories into nested RecyclerViews, a course tile starts
 * SelectCoursePack, and a plan card starts PaymentCourse. A payment-success callback called by
 * hand then writes a course_purchases row. Tests that add or clear rows in backend.Server.data
 * undo the change in a finally block, because those live lists are what later tests read. The
 * helpers open a screen or query that store; plans waits for the course name so that the plan
 * cards are filled before anything is checked.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.NewCourse.FragmentCourses2;
import com.sellanex.ooacademy.helper.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The course catalogue, its plans and paying for one, on the courses rows of data.jsonl. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CoursesTest {

    /** SelectCoursePack for a course, once its plans have loaded. */
    private static SelectCoursePack plans(Intent intent, String name) {
        // The screen fills its views only after the server answers, so the course name showing up
        // marks that its plans have arrived.
        SelectCoursePack plans = Flow.open(SelectCoursePack.class, intent);
        Flow.until(() -> name.equals(Flow.text(plans.getWindow().getDecorView(), R.id.txt_coursename)));
        return plans;
    }

    private static PaymentCourse payment(String courseid, String name) {
        // PaymentCourse reads the course, price and validity from the intent, so these extras
        // stand in for a plan card tap.
        Intent intent = new Intent().putExtra("courseid", courseid).putExtra("coursename", name)
                .putExtra("price", "499₹").putExtra("validity", "3 month");
        return Flow.open(PaymentCourse.class, intent);
    }

    private static List<JSONObject> purchases(String transaction) {
        // Purchases are found by transaction id, so an empty result shows that nothing was
        // recorded for that payment.
        return backend.Server.data.where("course_purchases", "transaction_id", transaction);
    }

    @Test
    public void catalogueGroupsCoursesByCategoryAndATileOpensItsPlans() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.section(main, R.id.card_onlinecourse);
        RecyclerView categories = main.findViewById(R.id.parent_recyclerview);
        // Categories load after the fragment is shown, so the test waits for all three category
        // rows before reading them.
        Flow.until(() -> categories.getChildCount() == 3);
        View mpsc = categories.getChildAt(0);
        assertEquals("MPSC", Flow.text(mpsc, R.id.txt_category));
        assertEquals("Banking", Flow.text(categories.getChildAt(1), R.id.txt_category));
        assertEquals("MPSC Mains", Flow.text(categories.getChildAt(2), R.id.txt_category));
        RecyclerView courses = mpsc.findViewById(R.id.recyclerview);
        // Each category row holds its own inner RecyclerView; the first, MPSC, lists two courses.
        assertEquals(2, courses.getAdapter().getItemCount());
        assertEquals("Rajyaseva Foundation", Flow.text(courses.getChildAt(0), R.id.txt_coursename));

        // Tapping the second MPSC course starts SelectCoursePack with that course's icon URL in
        // the intent.
        courses.getChildAt(1).performClick();
        Intent opened = Flow.nextStarted();
        assertEquals("https://academy.example/android_ooacademy/web-ooacademy/premium/Courses/imgicon/capsule.png",
                opened.getStringExtra("icon"));
        SelectCoursePack plans = plans(opened, "Current Affairs Capsule");
        assertEquals("Monthly current affairs in short notes.", Flow.text(plans.getWindow().getDecorView(), R.id.txt_description));
        assertEquals("3 month", Flow.text(plans.getWindow().getDecorView(), R.id.txt_coursemonth2));
        assertEquals("249₹", Flow.text(plans.getWindow().getDecorView(), R.id.txt_courseprice2));
        // This course shows only its second plan card; cards three and four stay hidden.
        assertEquals(View.VISIBLE, plans.findViewById(R.id.card2).getVisibility());
        assertEquals(View.GONE, plans.findViewById(R.id.card3).getVisibility());
        assertEquals(View.GONE, plans.findViewById(R.id.card4).getVisibility());
    }

    @Test
    public void payingForAPlanOpensCheckoutAndRecordsThePurchaseAfterPayment() throws Exception {
        // The ID is stored through User, which PaymentCourse checks before it lets the user pay.
        new User(Robolectric.setupActivity(MainActivity.class)).setID("STU2");
        SelectCoursePack plans = plans(new Intent().putExtra("courseid", "C201").putExtra("icon", ""), "IBPS PO Complete");
        assertEquals(View.GONE, plans.findViewById(R.id.card3).getVisibility());
        // Card four is still tappable and carries the 24-month, 3999₹ plan, even though card three
        // is hidden.
        plans.findViewById(R.id.card4).performClick();
        PaymentCourse pay = Flow.open(PaymentCourse.class, Flow.nextStarted());
        assertEquals("IBPS PO Complete", Flow.text(pay.getWindow().getDecorView(), R.id.txt_coursename));
        assertEquals("24 month", Flow.text(pay.getWindow().getDecorView(), R.id.txt_validity));
        assertEquals("3999₹", Flow.text(pay.getWindow().getDecorView(), R.id.txt_fee));

        Flow.click(pay, "Pay");
        // Pressing Pay only starts Razorpay's checkout; no purchase row exists until success is
        // reported.
        assertEquals("com.razorpay.CheckoutActivity", Flow.nextStarted().getComponent().getClassName());
        assertTrue(purchases("pay_course_c201").isEmpty());

        // Calling onPaymentSuccess directly stands in for the checkout's callback with the given
        // payment id.
        pay.onPaymentSuccess("pay_course_c201");
        Flow.untilToast("Purchased Sucessfull");
        JSONObject bought = purchases("pay_course_c201").get(0);
        assertEquals("STU2", bought.getString("user_id"));
        assertEquals("C201", bought.getString("course_id"));
        assertEquals("24 month", bought.getString("validity"));
        // The stored price drops the rupee sign: "3999₹" on screen is recorded as "3999".
        assertEquals("3999", bought.getString("price"));
        // After recording, the app moves on to Order and passes the payment id as pay_id.
        Intent order = Flow.nextStarted();
        assertEquals(Order.class.getName(), order.getComponent().getClassName());
        assertEquals("pay_course_c201", order.getStringExtra("pay_id"));
    }

    @Test
    public void withoutLoginPaymentAsksToLogIn() {
        // No ID is set in this test, so opening the payment screen shows the login prompt instead.
        PaymentCourse pay = payment("C101", "Rajyaseva Foundation");
        ((android.app.AlertDialog) Flow.dialogSaying("Please Login to App to unlock."))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPurchaseOfAnUnknownCourseIsRefused() {
        new User(Robolectric.setupActivity(MainActivity.class)).setID("STU2");
        PaymentCourse pay = payment("C999", "No Such Course");
        // C999 has no course row, so the server refuses the purchase and no row is written for
        // this transaction.
        pay.onPaymentSuccess("pay_course_c999");
        Flow.untilToast("Some error occurred while purchasing");
        assertTrue(purchases("pay_course_c999").isEmpty());
    }

    @Test
    public void catalogueShownAgainFromTheBackStackListsTheCoursesAsTheyAreNow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.section(main, R.id.card_onlinecourse);
        Flow.until(() -> ((RecyclerView) main.findViewById(R.id.parent_recyclerview)).getChildCount() == 3);
        // Switching to the community section replaces the catalogue, and popping the back stack
        // brings it back so that it loads again.
        shadowOf(main).clickMenuItem(R.id.action_community);
        main.getSupportFragmentManager().executePendingTransactions();
        // rows hands back the list the server reads, so adding to it changes what the next
        // catalogue load returns.
        List<JSONObject> courses = backend.Server.data.rows("courses");
        // a second category named Banking keeps its own courses
        JSONObject ssc = new JSONObject().put("category_id", "4").put("category_name", "Banking")
                .put("course_id", "C401").put("course_name", "SSC CGL Complete").put("course_icon", "ssc.png");
        courses.add(ssc);
        try {
            main.getSupportFragmentManager().popBackStackImmediate();
            RecyclerView categories = main.findViewById(R.id.parent_recyclerview);
            Flow.until(() -> categories.getChildCount() == 4);
            // The original MPSC and Banking rows keep two and one courses, so the new row's course
            // is not merged into the first Banking row.
            assertEquals(2, ((RecyclerView) categories.getChildAt(0).findViewById(R.id.recyclerview)).getAdapter().getItemCount());
            assertEquals(1, ((RecyclerView) categories.getChildAt(1).findViewById(R.id.recyclerview)).getAdapter().getItemCount());
            assertEquals("Banking", Flow.text(categories.getChildAt(3), R.id.txt_category));
            RecyclerView added = categories.getChildAt(3).findViewById(R.id.recyclerview);
            assertEquals(1, added.getAdapter().getItemCount());
            assertEquals("SSC CGL Complete", Flow.text(added.getChildAt(0), R.id.txt_coursename));
        } finally {
            // Removing the added row keeps the shared course list as it was for the other tests.
            courses.remove(ssc);
        }
    }

    @Test
    public void catalogueStopsLoadingWhenThereIsNoCourseOrTheServerFails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<JSONObject> courses = backend.Server.data.rows("courses");
        // A copy of every course row is kept so that the clear and the broken row below can be
        // undone in full.
        List<JSONObject> kept = new ArrayList<>(courses);
        try {
            courses.clear();
            // With no course rows at all, the loading dialog must still close.
            catalogueStopsLoading(main);
            // the script fails on a row without its course
            courses.add(new JSONObject().put("category_id", "1").put("category_name", "MPSC"));
            catalogueStopsLoading(main);
        } finally {
            courses.clear();
            courses.addAll(kept);
        }
    }

    /**
     * Opens the catalogue, checks that the loading dialog came up with its message, waits for it
     * to close, then pops back so the next call starts from the home screen again.
     */
    private static void catalogueStopsLoading(MainActivity main) {
        Flow.section(main, R.id.card_onlinecourse);
        // The progress dialog is the latest one shown after the section opens, so it is the one
        // checked.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Loading Categories Please wait...", shadowOf((ProgressDialog) loading).getMessage().toString());
        Flow.until(() -> !loading.isShowing());
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void plansOfAnUnknownCourseOrOneTheServerFailsOnShowNoPlan() throws Exception {
        // C999 has no course row at all, while C998 below has a course but no plans; both must end
        // with every plan card hidden.
        noPlan("C999");
        List<JSONObject> courses = backend.Server.data.rows("courses");
        JSONObject planless = new JSONObject().put("category_id", "1").put("category_name", "MPSC")
                .put("course_id", "C998").put("course_name", "No Plans").put("course_icon", "").put("description", "");
        courses.add(planless);
        try {
            noPlan("C998");
        } finally {
            courses.remove(planless);
        }
    }

    private static void noPlan(String courseid) {
        SelectCoursePack plans = Flow.open(SelectCoursePack.class, new Intent().putExtra("courseid", courseid).putExtra("icon", ""));
        // Card one turning GONE is taken as the sign that the load has finished before the other
        // cards are checked.
        Flow.until(() -> plans.findViewById(R.id.card1).getVisibility() == View.GONE);
        for (int card : new int[]{R.id.card2, R.id.card3, R.id.card4}) {
            assertEquals(View.GONE, plans.findViewById(card).getVisibility());
        }
    }
}
