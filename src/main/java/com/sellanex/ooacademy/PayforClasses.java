/*
 * Lets a signed-in user pay for a class through Razorpay Checkout, optionally after applying a
 * promo code, and then records the purchase on the backend. onCreate reads the class details from
 * the launching Intent and shows them, and the pay button calls startPayment, which charges either
 * the discounted amount2 or the parsed price. Razorpay reports back through onPaymentSuccess,
 * which stores the payment id and runs UpdateDetailsAsyncTask to post the purchase and open Order
 * when the server accepts it. CheckPromoAsyncTask and its OK handler set disc_per, disc_amount,
 * amount2 and checkpromo, which startPayment and the purchase post both read later. Both tasks
 * also share the success field and the pDialog field.
 */
package com.sellanex.ooacademy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaymentResultListener so that Checkout delivers its result to onPaymentSuccess or
 * onPaymentError on this activity.
 */
public class PayforClasses extends AppCompatActivity implements PaymentResultListener {
    Button btn_pay, btn_apply;
    private ProgressDialog pDialog;
    TextView txt_userid, txttitle, txttime, txtfee, txtclassid;
    EditText edt_promocode;
    /**
     * The class fields start from the Intent extras and the saved user, and Purchase later
     * re-reads them from the TextViews; payid is set only in onPaymentSuccess.
     */
    String userid, class_title, class_time, class_id, price, video_id, payid;
    /**
     * promocode holds the text entered when Apply was tapped, disc_per holds the percentage string
     * returned by the server, and amount2 holds the discounted whole-number price as a string,
     * which is raised to "1" if it comes out as "0".
     */
    String promocode, disc_per, amount2;
    /**
     * Computed as price times disc_per over 100, for example 500 at "20" percent gives 100.0.
     */
    float disc_amount;
    /**
     * Written by whichever task ran last in doInBackground and read in its onPostExecute, so each
     * task's result is judged from this shared field.
     */
    private int success;
    /**
     * Prefix for both server scripts that this screen posts to.
     */
    public static final String BASE_URL = "https://backend.example/android_app/";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_DATA = "data";
    private static final String KEY_USERID = "user_id";
    private static final String KEY_TRANSID = "transaction_id";
    private static final String KEY_CLASSID = "class_id";
    private static final String KEY_VIDEOTITLE = "video_title";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_PRICE = "price";
    private static final String KEY_PROMOCODE = "promo";
    private static final String KEY_DISCOUNT = "discount";
    /**
     * Log tag taken from the simple name of the Payment class.
     */
    private static final String TAG = Payment.class.getSimpleName();
    private static String STRING_EMPTY = "";
    TextView txt_discountper, txt_amount2, txt_upi;
    LinearLayout lin_discount;
    /**
     * Becomes 1 only when the user confirms a successful promo dialog; a later incorrect or failed
     * check clears the displayed values but leaves this flag and amount2 as they were.
     */
    int checkpromo = 0;
    /**
     * Replaces every non-digit with a space, trims, and collapses runs of spaces, so "Rs. 499"
     * becomes "499", while "1,200" becomes "1 200", which Integer.parseInt rejects.
     */
    static String extractInt(String str) {
        str = str.replaceAll("[^\\d]", " ");
        str = str.trim();
        str = str.replaceAll(" +", " ");
        // A string with no digits at all, such as "Free", yields "-1" instead of an empty string.
        if (str.equals(STRING_EMPTY))
            return "-1";
        return str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payfor_classes);
        // Each extra is null when the caller did not put it, and the TextViews then show nothing
        // for it.
        video_id = getIntent().getStringExtra("video_id");
        price = getIntent().getStringExtra("video_price");
        class_title = getIntent().getStringExtra("video_title");
        class_time = getIntent().getStringExtra("video_time");
        class_id = getIntent().getStringExtra("class_id");
        // User supplies the stored login id; an empty id sends the screen down the login-required
        // branch below.
        User l = new User(PayforClasses.this);
        userid = l.getID();

        if (!"".equals(l.getID())) {
            // Preloading lets Checkout prepare itself before the user taps Pay, so the form opens
            // faster.
            Checkout.preload(getApplicationContext());

            btn_pay = (Button) findViewById(R.id.btn_pay);
            btn_pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checkout is opened only when a network is available; otherwise a toast is
                    // shown and nothing else happens.
                    if (CheckNetworkStatus.isNetworkAvailable(PayforClasses.this)) {
                        startPayment();
                    } else {
                        Toast.makeText(PayforClasses.this, "You are not connected to internet", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            TextView privatepolicy = (TextView) findViewById(R.id.txt_privacy_policy);
            privatepolicy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                }
            });

            txt_upi = (TextView) findViewById(R.id.txt_upi);
            txt_userid = (TextView) findViewById(R.id.txt_userid);
            txt_userid.setText(userid);

            txtclassid = (TextView) findViewById(R.id.txt_classid);
            txtclassid.setText(class_id);

            txttitle = (TextView) findViewById(R.id.txt_title);
            txttitle.setText(class_title);

            txttime = (TextView) findViewById(R.id.txt_time);
            txttime.setText(class_time);

            txtfee = (TextView) findViewById(R.id.txt_fee);
            // Shows the raw price string; Purchase reads it back from this view and startPayment
            // parses it through extractInt.
            txtfee.setText(price);

            edt_promocode = (EditText) findViewById(R.id.edt_promocode);
            txt_discountper = (TextView) findViewById(R.id.txt_dicountpercent);
            txt_amount2 = (TextView) findViewById(R.id.txt_amount2);
            lin_discount = (LinearLayout) findViewById(R.id.linear_discount);
            // The discount row stays hidden until the user confirms a successful promo.
            lin_discount.setVisibility(View.GONE);
            btn_apply = (Button) findViewById(R.id.btn_apply);
            btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    promocode = edt_promocode.getText().toString();
                    // An empty code is flagged on the field and no request is sent.
                    if (!promocode.isEmpty()) {
                        new CheckPromoAsyncTask().execute();
                    } else {
                        edt_promocode.setError("Please Enter Promocode");
                    }
                }
            });

        } else {
            // Without a login none of the views are wired; OK opens Login and finishes this
            // screen, while Cancel only closes the dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(PayforClasses.this).create();
            alertDialog.setTitle("No Login Found!!");
            alertDialog.setMessage("Please Login to App to unlock.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent i = new Intent(PayforClasses.this, Login.class);
                    startActivity(i);
                    finish();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();

        }
    }

    /**
     * Re-reads the values from the TextViews filled in onCreate, so the post carries what was
     * displayed, then sends it in the background.
     */
    private void Purchase() {
        userid = txt_userid.getText().toString().trim();
        class_id = txtclassid.getText().toString();
        class_title = txttitle.getText().toString();
        class_time = txttime.getText().toString();
        price = txtfee.getText().toString();

        new UpdateDetailsAsyncTask().execute();

    }

    public void startPayment() {
        final Activity activity = this;

        final Checkout co = new Checkout();
        // Sets the Razorpay key that the checkout session is created under.
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");


        try {
            JSONObject options = new JSONObject();
            options.put("name", "Learning Hub");
            options.put("description", class_title);
            options.put("image", "https://lh3.googleusercontent.com/ujxubLQ1-_qWRb_ZrVgB00-DDnnIq_LZZV0pu3_bvKDzNHunkH4xXP52fuSRTxWWrABR=s360-rw");
            options.put("currency", "INR");
            // Razorpay expects the amount in the smallest currency unit, so rupees are multiplied
            // by 100: a price of "499" becomes 49900, and a promo amount2 of "425" becomes 42500.
            if (checkpromo == 1) {
                options.put("amount", Integer.parseInt(extractInt(amount2)) * 100);
            } else {
                options.put("amount", Integer.parseInt(extractInt(price)) * 100);
            }

            JSONObject preFill = new JSONObject();
            preFill.put("email", "");
            preFill.put("contact", "");

            options.put("prefill", preFill);

            // Opens the payment UI; the outcome arrives later through onPaymentSuccess or
            // onPaymentError.
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Toast.makeText(this, "Payment Successful: " + razorpayPaymentID, Toast.LENGTH_SHORT).show();
            // Stored before Purchase because UpdateDetailsAsyncTask sends it as the transaction id
            // and passes it on to Order.
            payid = razorpayPaymentID;
            Purchase();

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    @Override
    public void onPaymentError(int code, String response) {
        try {
            Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog cannot be dismissed by tapping outside it; Yes opens MainActivity and
        // finishes this screen, and No leaves it open.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to cancel ?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(PayforClasses.this, MainActivity.class);
                                startActivity(i);
                                finish();
                            }
                        })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Background Async Task  Send Details to  make Payment of term
     */
    private class UpdateDetailsAsyncTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(PayforClasses.this);
            pDialog.setMessage("Registering for package Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpparams = new HashMap<>();
            httpparams.put(KEY_USERID, userid);
            httpparams.put(KEY_TRANSID, payid);
            httpparams.put(KEY_CLASSID, class_id);
            httpparams.put(KEY_VIDEOTITLE, class_title);
            // When a promo was applied and the truncated discount is above 1, the discounted
            // price, the code and the discount are posted; otherwise the full price is sent with
            // an empty code and amount. For example, 500 at 20 percent posts price "400", the code
            // and amount "100.0", while 500 at 0.2 percent gives a discount of 1.0 and posts price
            // "500".
            if (checkpromo == 1) {
                if ((int) disc_amount <= 1) {
                    httpparams.put(KEY_PRICE, extractInt(price));
                    httpparams.put(KEY_PROMOCODE, "");
                    httpparams.put(KEY_AMOUNT, "");

                } else {
                    httpparams.put(KEY_PRICE, amount2);
                    httpparams.put(KEY_PROMOCODE, promocode);
                    httpparams.put(KEY_AMOUNT, String.valueOf(disc_amount));
                }
            } else {
                httpparams.put(KEY_PRICE, extractInt(price));
                httpparams.put(KEY_PROMOCODE, "");
                httpparams.put(KEY_AMOUNT, "");
            }

            // Server script that records the purchase against the user, class and transaction.
            String url = BASE_URL + "PurchaseLiveClass2.php";
            final JSONObject json = httpJsonParser.makeHttpRequest(url, "POST", httpparams);
            try {

                // a failed or malformed reply must not leave the promo check's success in place
                success = json == null ? 0 : json.getInt("success");

            } catch (JSONException e) {
                success = 0;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String res_out) {
            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    // Only a success of 1 opens Order with the payment id and closes this screen;
                    // any other value shows an error toast and keeps the user here.
                    if (success == 1) {
                        Toast.makeText(PayforClasses.this, "Purchased Sucessfull", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(PayforClasses.this, Order.class);
                        i.putExtra("pay_id", payid);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(PayforClasses.this, "Some error occurred while purchasing", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Posts the entered promo code and reads back a success code and a discount percentage, which
     * are turned into a price only when the user taps OK.
     */
    public class CheckPromoAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(PayforClasses.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpparams = new HashMap<>();
            httpparams.put(KEY_PROMOCODE, promocode);
            String url = BASE_URL + "CheckPromocode.php";
            final JSONObject json = httpJsonParser.makeHttpRequest(url, "POST", httpparams);
            try {
                // The codes are handled in onPostExecute as 1 for applied, 2 for incorrect and 0
                // for failed.
                success = json.getInt("success");
                disc_per = json.getString("discount");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String str) {
            pDialog.dismiss();
            // Hides the keyboard left open by the promo code field before the result dialog
            // appears.
            closeKeyboard();
            runOnUiThread(new Runnable() {
                public void run() {
                    if (success == 1) {
                        new AlertDialog.Builder(PayforClasses.this)
                                .setMessage("Promo Applied Successful")
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                lin_discount.setVisibility(View.VISIBLE);
                                                txt_discountper.setText(disc_per);
                                                // The discount is computed only when OK is tapped,
                                                // from the original price and not from any earlier
                                                // discounted amount, so applying a code again does
                                                // not stack.
                                                disc_amount = (Integer.parseInt(extractInt(price)) * (Float.parseFloat(disc_per) / 100));

                                                // The discount is truncated to whole rupees before
                                                // subtracting: 499 at 15 percent gives 74.85, which
                                                // becomes 74, leaving 425.
                                                float d = (Integer.parseInt(extractInt(price)) - (int) disc_amount);
                                                amount2 = String.valueOf((int) d);
                                                System.out.println("Discount" + disc_amount);
                                                System.out.println("Amount" + d);
                                                // A 100 percent discount would give 0, so the
                                                // payable amount is raised to 1 and checkout still
                                                // charges 100 paise.
                                                if (amount2.equals("0")) {
                                                    txt_amount2.setText("1");
                                                    amount2 = "1";
                                                } else {
                                                    txt_amount2.setText(amount2);
                                                }

                                                // Set last, so from now on startPayment charges
                                                // amount2 and the purchase post considers the promo.
                                                checkpromo = 1;
                                            }
                                        }).show();
                    }
                    // An incorrect code clears the shown percentage and amount.
                    if (success == 2) {
                        new AlertDialog.Builder(PayforClasses.this)
                                .setMessage("Incorrect Promocode")
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                txt_discountper.setText("");
                                                txt_amount2.setText("");
                                            }
                                        }).show();

                    }
                    // A failure reported by the server is handled the same way as an incorrect
                    // code, apart from the message.
                    if (success == 0) {
                        new AlertDialog.Builder(PayforClasses.this)
                                .setMessage("Failed")
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                txt_discountper.setText("");
                                                txt_amount2.setText("");
                                            }
                                        }).show();

                    }
                }
            });
        }
    }

    private void closeKeyboard() {
        // this will give us the view
        // which is currently focus
        // in this layout
        View view = getCurrentFocus();

        // if nothing is currently
        // focus then this will protect
        // the app from crash
        if (view != null) {

            // now assign the system
            // service to InputMethodManager
            InputMethodManager manager
                    = (InputMethodManager)
                    getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            // Flags of 0 hide the keyboard that is attached to the focused view's window.
            manager
                    .hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
        }
    }
}
