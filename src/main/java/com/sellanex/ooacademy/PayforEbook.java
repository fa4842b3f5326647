/*
 * Shows the title and price from the extras, sends a student without a login to Login, and
 * otherwise opens Razorpay Checkout on the pay button. Razorpay calls back onPaymentSuccess or
 * onPaymentError on this activity. On success the payment id is posted with the item's details to
 * PurchaseEbook2.php on a background task, and a success reply opens Order with that id.
 */
package com.sellanex.ooacademy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys one ebook or e-note through Razorpay. After a successful payment PurchaseEbook2.php records
 * it for the student: as an ebook when the "ebook" extra is "on", else as a note, so My Purchase
 * lists it.
 */
public class PayforEbook extends AppCompatActivity implements PaymentResultListener {
    public static final String BASE_URL = "https://backend.example/android_app/";
    private static final String TAG = PayforEbook.class.getSimpleName();
    /**
     * These fields carry the extras and the payment id from onCreate and the Razorpay callback to
     * the background task.
     */
    String userid, title, filename, price, ebook, payid;
    /**
     * Written on the background thread in doInBackground and read in onPostExecute; it starts at
     * 0, which counts as failure.
     */
    private int success;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payfor_ebook);
        Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        filename = extras.getString("filename");
        price = extras.getString("price");
        ebook = extras.getString("ebook");
        // An empty id is how User marks a student who has not logged in.
        userid = new User(this).getID();
        ((TextView) findViewById(R.id.txt_title)).setText(title);
        ((TextView) findViewById(R.id.txt_fee)).setText(price);

        // A purchase is recorded for the logged-in student, so without one Login opens instead.
        if ("".equals(userid)) {
            Toast.makeText(this, "Please Login to App to unlock.", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, Login.class));
            finish();
            return;
        }
        // preload lets Checkout fetch its resources before the first tap so it opens faster.
        Checkout.preload(getApplicationContext());
        findViewById(R.id.btn_pay).setOnClickListener(v -> {
            if (CheckNetworkStatus.isNetworkAvailable(PayforEbook.this)) {
                startPayment();
            } else {
                Toast.makeText(PayforEbook.this, "You are not connected to internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The whole rupees of the price, e.g. "50 ₹" gives "50". */
    private String rupees() {
        // A price with no digits gives "", on which Integer.parseInt throws and startPayment shows
        // "Error in payment".
        return price.replaceAll("[^\\d]", "");
    }

    public void startPayment() {
        Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("description", title);
            options.put("currency", "INR");
            // amount is sent in paise
            options.put("amount", Integer.parseInt(rupees()) * 100);
            // Empty prefill values leave the email and phone for the buyer to enter in Checkout.
            options.put("prefill", new JSONObject().put("email", "").put("contact", ""));
            // Checkout reports its result through this activity's PaymentResultListener methods,
            // not through a return value.
            co.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        Toast.makeText(this, "Payment Successful: " + razorpayPaymentID, Toast.LENGTH_SHORT).show();
        // payid is set before the task starts, since doInBackground reads it from this field.
        payid = razorpayPaymentID;
        new PurchaseAsyncTask().execute();
    }

    @Override
    public void onPaymentError(int code, String response) {
        Log.e(TAG, "Payment failed: " + code + " " + response);
        Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_SHORT).show();
    }

    private class PurchaseAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PayforEbook.this);
            pDialog.setMessage("Registering your purchase Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put("user_id", userid);
            httpParams.put("title", title);
            httpParams.put("file_namefull", filename);
            // The server gets the digits only, the same value the payment amount was built from.
            httpParams.put("price", rupees());
            httpParams.put("transaction_id", payid);
            httpParams.put("ebook", ebook);
            JSONObject jsonObject = new HttpJsonParser().makeHttpRequest(BASE_URL + "PurchaseEbook2.php", "POST", httpParams);
            try {
                // A null reply sets success to 0; a reply without an int "success" throws and
                // leaves success unchanged.
                success = jsonObject == null ? 0 : jsonObject.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String args) {
            pDialog.dismiss();
            // On success Order receives the Razorpay id and this screen finishes; otherwise the
            // user stays here with an error toast.
            if (success == 1) {
                Toast.makeText(PayforEbook.this, "Purchased Successfully", Toast.LENGTH_LONG).show();
                Intent i = new Intent(PayforEbook.this, Order.class);
                i.putExtra("pay_id", payid);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(PayforEbook.this, "Some error occurred while purchasing", Toast.LENGTH_LONG).show();
            }
        }
    }
}
