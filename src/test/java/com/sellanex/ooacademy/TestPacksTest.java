/*
 * Robolectric tests follow the test-pack purchase path. MainActivity's category list starts MPSC
 * with a category, and MPSC's filtered pack list and confirm dialog start Payment with a pack.
 * Payment applies promo codes, starts the checkout activity and, once its success callback runs,
 * stores a pack_purchases row in Server.data and starts Order. Each test first writes or removes
 * the user through User, since Payment and MPSC send a missing or empty user to Login. Screens are
 * chained by opening the next activity with the Intent the current one started.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.sellanex.ooacademy.helper.User;

import backend.Server;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TestPacksTest {

    /** Payment for a pack, as MPSC opens it, once the pack's detail has arrived. */
    private static Payment payment(String userId, String packId, String price) {
        // The id must be stored before the screen opens; with no user, Payment prompts for a login
        // and starts Login instead.
        new User(RuntimeEnvironment.getApplication()).setID(userId);
        Payment pay = Flow.open(Payment.class, new Intent(RuntimeEnvironment.getApplication(), Payment.class)
                .putExtra("pack_id", packId).putExtra("price", price).putExtra("userid", userId));
        // The pack name fills in after the screen opens, so callers press Apply or Pay only on a
        // loaded screen.
        Flow.until(() -> !Flow.text(pay, R.id.txt_packname).isEmpty());
        return pay;
    }

    @Test
    public void browsesCategoriesAndPacksToThePackDetail() {
        new User(RuntimeEnvironment.getApplication()).setID("PK1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.section(main, R.id.card_onlinetest);
        ListView categories = main.findViewById(R.id.list_category);
        // The adapter is set only once the categories have loaded, so the click waits for it.
        Flow.until(() -> categories.getAdapter() != null);
        categories.performItemClick(null, 0, 0);
        Intent toPacks = Flow.nextStarted();
        assertEquals("61", toPacks.getStringExtra("category_id"));
        assertEquals("MPSC", toPacks.getStringExtra("category_name"));

        MPSC mpsc = Flow.open(MPSC.class, toPacks);
        ListView packs = mpsc.findViewById(R.id.list_pack);
        // Category 61 is expected to list two packs. The query "Mains", set without submitting the
        // search, then filters the adapter from 2 rows to 1.
        Flow.until(() -> packs.getAdapter() != null && packs.getAdapter().getCount() == 2);
        ((SearchView) mpsc.findViewById(R.id.search)).setQuery("Mains", false);
        Flow.until(() -> packs.getAdapter().getCount() == 1);
        // Clicking the one remaining row opens a confirm dialog; its btnbuy button starts Payment,
        // expected here for pack 602.
        packs.performItemClick(packs.getAdapter().getView(0, null, packs), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("15", ((TextView) confirm.findViewById(R.id.txt_1)).getText().toString());
        confirm.findViewById(R.id.btnbuy).performClick();

        Intent toPayment = Flow.nextStarted();
        assertEquals("602", toPayment.getStringExtra("pack_id"));
        Payment pay = Flow.open(Payment.class, toPayment);
        // Name, fee 799 and count 10 are read only after the name shows, since they arrive with
        // the pack's detail.
        Flow.until(() -> "MPSC Mains Pack".equals(Flow.text(pay, R.id.txt_packname)));
        assertEquals("799", Flow.text(pay, R.id.txt_fee));
        assertEquals("10", Flow.text(pay, R.id.txt_mocktest));
    }

    @Test
    public void appliesAValidPromoCodeAndRefusesAWrongOne() {
        Payment pay = payment("PK3", "601", "499");
        EditText code = pay.findViewById(R.id.edt_promocode);
        code.setText("WRONG1");
        Flow.click(pay, "Apply");
        Flow.ok("Incorrect Promocode");
        // The same field is reused for the valid code below, so a refused code must leave no
        // discount behind.
        assertEquals(View.GONE, pay.findViewById(R.id.linear_discount).getVisibility());

        code.setText("SAVE20");
        Flow.click(pay, "Apply");
        Flow.ok("Promo Applied Successful");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.linear_discount).getVisibility());
        assertEquals("20", Flow.text(pay, R.id.txt_dicountpercent));
        // Worked example: 20 percent off 499 is 99.8, leaving 399.2, which the screen is expected
        // to show as 399.
        assertEquals("399", Flow.text(pay, R.id.txt_amount2));
    }

    @Test
    public void paysThroughCheckoutAndRecordsThePurchaseOnlyOnSuccess() throws Exception {
        Payment pay = payment("PK2", "603", "299");
        Flow.click(pay, "Pay");
        assertEquals("com.razorpay.CheckoutActivity", Flow.nextStarted().getComponent().getClassName());
        // Pay only starts the checkout activity; no pack_purchases row exists before the success
        // callback runs.
        assertTrue(Server.data.where("pack_purchases", "user_id", "PK2").isEmpty());

        // The checkout's success is simulated by calling the callback with a payment id, which
        // Order then shows and the row keeps as transaction_id.
        pay.onPaymentSuccess("pay_T603");
        Order order = Flow.open(Order.class, Flow.nextStarted());
        assertEquals("Purchase Id: pay_T603", Flow.text(order, R.id.purchase_id));
        JSONObject bought = Server.data.first("pack_purchases", "user_id", "PK2");
        assertEquals("603", bought.getString("pack_id"));
        // category_id was never in Payment's intent. The backend takes it from the pack's row, as
        // the failed-purchase test in this class shows by removing that field.
        assertEquals("62", bought.getString("category_id"));
        assertEquals("299", bought.getString("price"));
        assertEquals("pay_T603", bought.getString("transaction_id"));

        // a bought pack is no longer offered
        Flow.open(MPSC.class, new Intent().putExtra("category_id", "62").putExtra("category_name", "Police Bharti"));
        // With 603 bought by PK2, category 62 is expected to list nothing for that user, and MPSC
        // toasts instead of showing packs.
        Flow.untilToast("No Pack Found");
    }

    @Test
    public void paymentAsksForALoginFirst() {
        new User(RuntimeEnvironment.getApplication()).removeUser();
        Flow.open(Payment.class, new Intent());
        Flow.ok("Please Login to App to unlock.");
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void packsAskForALoginWhenTheStoredIdIsEmpty() {
        // an empty id as read back from the preferences file, not the literal ""
        new User(RuntimeEnvironment.getApplication()).setID(new String(""));
        Flow.open(MPSC.class, new Intent().putExtra("category_id", "61").putExtra("category_name", "MPSC"));
        // Advances the paused main looper's clock by three seconds, so work posted with a delay of
        // up to that runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedPurchaseReplyIsNotAnnouncedAsSuccess() throws Exception {
        Payment pay = payment("PK4", "602", "799");
        // the backend fails while recording the pack (its row lacks a field), so its reply is no JSON
        JSONObject pack = Server.data.first("packs", "pack_id", "602");
        // remove returns the old value; it is kept so the finally block can restore it and leave
        // the packs row whole even when the toast never comes.
        Object category = pack.remove("category_id");
        try {
            pay.onPaymentSuccess("pay_T602");
            Flow.untilToast("Some error occurred while purchasing");
        } finally {
            pack.put("category_id", category);
        }
        // getNextStartedActivity gives null only when nothing was started, so neither Order nor
        // any other screen opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Server.data.where("pack_purchases", "user_id", "PK4").isEmpty());
    }
}
