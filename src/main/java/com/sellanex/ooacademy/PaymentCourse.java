/*
 * Shows the course name, validity and price from the extras and, for a logged-in student, opens
 * Razorpay Checkout from the pay button; without a login a dialog offers to go to Login. Razorpay
 * calls back onPaymentSuccess, which keeps the payment id and starts PurchaseAsyncTask. That task
 * posts the user, course, validity, digit-only price and payment id to purchaseUrl(), and a reply
 * with success 1 opens Order with the payment id. The amount sent to Checkout and the price sent
 * to the server both come from extractInt.
 */
package com.sellanex.ooacademy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pays for one course plan through Razorpay, then records the purchase on the server. Expects the
 * String extras "courseid", "coursename", "price" (e.g. "499₹") and "validity" (e.g. "3 month").
 * A screen that records to another script overrides purchaseUrl().
 */
public class PaymentCourse extends AppCompatActivity implements PaymentResultListener {
    /**
     * Names of the POST parameters and of the reply's success field used with the purchase script.
     */
    private static final String KEY_USERID = "user_id";
    private static final String KEY_COURSEID = "course_id";
    private static final String KEY_COURSENAME = "course_name";
    private static final String KEY_VALIDITY = "validity";
    private static final String KEY_PRICE = "price";
    private static final String KEY_TRANSID = "transaction_id";
    private static final String KEY_SUCCESS = "success";
    private static final String TAG = PaymentCourse.class.getSimpleName();
    public static final String BASE_URL = "https://backend.example/android_app/";

    /**
     * Filled in onCreate and onPaymentSuccess and read later by startPayment and the background
     * task.
     */
    String userid, courseid, coursename, price, validity, payid;
    /**
     * Set on the background thread and checked in onPostExecute; 0 means the purchase was not
     * recorded.
     */
    private int success;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_course);
        Bundle extras = getIntent().getExtras();
        courseid = extras.getString("courseid");
        coursename = extras.getString("coursename");
        price = extras.getString("price");
        validity = extras.getString("validity");
        ((TextView) findViewById(R.id.txt_coursename)).setText(coursename);
        ((TextView) findViewById(R.id.txt_validity)).setText(validity);
        ((TextView) findViewById(R.id.txt_fee)).setText(price);
        // User gives an empty id when no student has logged in, which picks the dialog branch
        // below.
        userid = new User(this).getID();

        // The pay button gets its listener only in this branch.
        if (!"".equals(userid)) {
            Checkout.preload(getApplicationContext());
            Button btn_pay = findViewById(R.id.btn_pay);
            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckNetworkStatus.isNetworkAvailable(PaymentCourse.this)) {
                        startPayment();
                    } else {
                        Toast.makeText(PaymentCourse.this, "You are not connected to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // OK opens Login and finishes this screen; Cancel only closes the dialog and leaves
            // the course details showing.
            AlertDialog altdial = new AlertDialog.Builder(this).create();
            altdial.setTitle("No Login Found!!");
            altdial.setMessage("Please Login to App to unlock.");
            altdial.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    startActivity(new Intent(getApplicationContext(), Login.class));
                    finish();
                }
            });
            altdial.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            altdial.show();
        }
    }

    /** The script that records the purchase. */
    protected String purchaseUrl() {
        return BASE_URL + "PurchaseCourse2.php";
    }

    /**
     * Every non-digit becomes a space, then the ends are trimmed and runs of spaces collapse:
     * "499₹" gives "499" and "3 month" gives "3". A string with no digits gives "-1".
     */
    static String extractInt(String str) {
        str = str.replaceAll("[^\\d]", " ").trim().replaceAll(" +", " ");
        return str.equals("") ? "-1" : str;
    }

    public void startPayment() {
        // Final locals so the catch block can use them for the toast.
        final Activity activity = this;
        final Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("description", coursename + " (" + validity + ")");
            options.put("currency", "INR");
            // amount is sent in paise
            options.put("amount", Integer.parseInt(extractInt(price)) * 100);
            JSONObject preFill = new JSONObject();
            preFill.put("email", "");
            preFill.put("contact", "");
            options.put("prefill", preFill);
            // The outcome arrives later through onPaymentSuccess or onPaymentError, which this
            // activity implements.
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        // An exception while toasting or starting the task is logged, not thrown back into
        // Checkout.
        try {
            Toast.makeText(this, "Payment Successful: " + razorpayPaymentID, Toast.LENGTH_SHORT).show();
            // Saved before the task starts, because doInBackground reads payid from this field.
            payid = razorpayPaymentID;
            new PurchaseAsyncTask().execute();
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

    private class PurchaseAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PaymentCourse.this);
            pDialog.setMessage("Registering for course Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put(KEY_USERID, userid);
            httpParams.put(KEY_COURSEID, courseid);
            httpParams.put(KEY_COURSENAME, coursename);
            httpParams.put(KEY_VALIDITY, validity);
            // The server gets the same digit-only price the payment amount was built from.
            httpParams.put(KEY_PRICE, extractInt(price));
            httpParams.put(KEY_TRANSID, payid);
            // Going through purchaseUrl() lets a subclass change only the script.
            JSONObject jsonObject = httpJsonParser.makeHttpRequest(purchaseUrl(), "POST", httpParams);
            // optInt gives 0 when "success" is missing or not a number, so no JSONException can
            // come from this line.
            success = jsonObject == null ? 0 : jsonObject.optInt(KEY_SUCCESS);
            return null;
        }

        @Override
        protected void onPostExecute(String args) {
            pDialog.dismiss();
            // Only success 1 opens Order with the Razorpay id; any other value keeps this screen
            // with an error toast.
            if (success == 1) {
                Toast.makeText(PaymentCourse.this, "Purchased Sucessfull", Toast.LENGTH_LONG).show();
                Intent i = new Intent(PaymentCourse.this, Order.class);
                i.putExtra("pay_id", payid);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(PaymentCourse.this, "Some error occurred while purchasing", Toast.LENGTH_LONG).show();
            }
        }
    }
}
