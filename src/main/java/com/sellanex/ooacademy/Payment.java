/*
 * Runs a package purchase screen: it loads a package's details from the backend, lets the user
 * apply a percentage promo code, takes payment through the Razorpay Checkout library, and then
 * records the purchase on the backend before opening the order screen. Three AsyncTasks share the
 * activity's fields. FetchDetailsAsyncTask fills pack_name and price, CheckPromoAsyncTask fills
 * disc_per and, after the user confirms, amount2, disc_amount and checkpromo, and
 * UpdateDetailsAsyncTask reads them all together with the payment id. All three write the shared
 * success field and reuse the single pDialog field, so the charged amount depends on details
 * having loaded and any promo having been confirmed before Pay is tapped.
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
 * Implements PaymentResultListener so that Checkout, opened with this activity, reports the
 * outcome to onPaymentSuccess or onPaymentError.
 */
public class Payment extends AppCompatActivity implements PaymentResultListener {

    private static String STRING_EMPTY = "";
    /**
     * Keys used both as POST parameter names and as field names read from the JSON replies;
     * KEY_PRICE, for example, is sent on purchase and read back from the pack detail reply.
     */
    private static final String KEY_USERID = "user_id";
    private static final String KEY_PACKID = "pack_id";
    private static final String KEY_TRANSID = "transaction_id";
    private static final String KEY_PACKNAME = "pack_name";
    private static final String KEY_PRICE = "price";
    private static final String KEY_PROMOCODE = "promo";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_TOTALTEST = "total_test";
    private static final String KEY_MOCKTEST = "mock_test";
    private static final String KEY_SUBJTEST = "subject_test";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_DISCOUNT = "discount";
    private static final String KEY_DATA = "data";

    /**
     * Status code of the most recent backend reply, written by whichever task ran last and read in
     * that task's onPostExecute.
     */
    private int success;
    private static final String TAG = Payment.class.getSimpleName();
    /**
     * amount2 holds the discounted price as a whole-number string, disc_per the discount percent
     * as returned by the server, and payid the payment id handed back by Checkout.
     */
    String userid, pack_id, total_test, mock_test, subject_test, pack_name, price, promocode,payid,disc_per,amount2;
    Button btn_pay, btnsave, btn_apply;
    TextView txt_userid, txt_packid, txt_packname, txt_total, txt_mock, txt_subj, txt_price, txt_upi, txt_discountper, txt_amount2;
    EditText edt_promocode;
    /**
     * Rupee value of the discount, computed only when a promo is confirmed; UpdateDetailsAsyncTask
     * truncates it to decide whether the promo is reported.
     */
    float disc_amount;
    /**
     * Becomes 1 only when the user taps OK on the promo-applied dialog; no shown code sets it back
     * to 0, so an earlier confirmed discount stays in effect after a later rejected code.
     */
    int checkpromo = 0;
    private ProgressDialog pDialog;
    LinearLayout lin_discount;

    /**
     * Every request appends a PHP endpoint name to this prefix.
     */
    public static final String BASE_URL = "https://backend.example/android_app/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        User user1 = new User(Payment.this);
        userid = user1.getID();

        // An empty id from User means no login; the page is then not built and only the login
        // prompt is shown.
        if (!"".equals(user1.getID())) {
            /**
             * Preload Checkout
             */
            Checkout.preload(getApplicationContext());

            /**
             * Instantiate UI
             */
            btn_pay = findViewById(R.id.btn_pay);
            // The network check happens on each tap, so Checkout is only opened when a connection
            // is available at that moment.
            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckNetworkStatus.isNetworkAvailable(Payment.this)) {
                        /**
                         * Start payment
                         */
                        startPayment();
                    } else {
                        Toast.makeText(Payment.this, "You are not connected to internet", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            TextView txt_privacy_pol = findViewById(R.id.txt_privacy_policy);
            txt_privacy_pol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }});
            // getting attached intent data
            Bundle extras = getIntent().getExtras();
            pack_id = extras.getString("pack_id");
            price=extras.getString("price");
            // Overwrites the id read from User with the one passed in the intent; that value is
            // shown in txt_userid, which Purchase later reads back.
            userid=extras.getString("userid");

            txt_upi = findViewById(R.id.txt_upi);
            txt_userid = findViewById(R.id.txt_userid);
            txt_userid.setText(userid);
            txt_packid = findViewById(R.id.txt_packid);
            txt_packname = findViewById(R.id.txt_packname);
            txt_total = findViewById(R.id.txt_totaltest);
            txt_mock = findViewById(R.id.txt_mocktest);
            txt_subj = findViewById(R.id.txt_subjecttest);
            txt_price = findViewById(R.id.txt_fee);
            edt_promocode = findViewById(R.id.edt_promocode);
            txt_discountper = findViewById(R.id.txt_dicountpercent);
            txt_amount2 = findViewById(R.id.txt_amount2);
            lin_discount = findViewById(R.id.linear_discount);
            // The discount row stays hidden until a promo code has been confirmed.
            lin_discount.setVisibility(View.GONE);

            edt_promocode = findViewById(R.id.edt_promocode);
            txt_discountper = findViewById(R.id.txt_dicountpercent);
            txt_amount2 = findViewById(R.id.txt_amount2);
            lin_discount = findViewById(R.id.linear_discount);
            lin_discount.setVisibility(View.GONE);

            btn_apply = findViewById(R.id.btn_apply);

            btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promocode = edt_promocode.getText().toString();
                    // An empty field shows an inline error and sends no request.
                    if (!promocode.isEmpty()) {
                        new CheckPromoAsyncTask().execute();
                    } else {
                        edt_promocode.setError("Please Enter Promocode");
                    }
                }
            });
            // Pack details load once at start; without a connection the labels stay empty and
            // price keeps the value from the intent.
            if (CheckNetworkStatus.isNetworkAvailable(Payment.this)) {
                new FetchDetailsAsyncTask().execute();
            } else {
                Toast.makeText(Payment.this, "You are not connected to internet", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Shown instead of the payment page when there is no login; OK opens Login and closes
            // this screen, and Cancel only closes the dialog.
            AlertDialog altdial = new AlertDialog.Builder(Payment.this).create();

            altdial.setTitle("No Login Found!!");
            altdial.setMessage("Please Login to App to unlock.");
            altdial.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    Intent i = new Intent(getApplicationContext(), Login.class);
                    startActivity(i);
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

    /**
     * Keeps only the digit runs of a string, separated by single spaces, so "Rs 499/-" becomes
     * "499" and callers can parse a price label as an integer.
     */
    static String extractInt(String str)
    {
        // Replacing every non-digit number
        // with a space(" ")
        str = str.replaceAll("[^\\d]", " ");

        // Remove extra spaces from the beginning
        // and the ending of the string
        str = str.trim();

        // Replace all the consecutive white
        // spaces with a single space
        str = str.replaceAll(" +", " ");

        // A string with no digits, such as "free" or "", yields "-1".
        if (str.equals(""))
            return "-1";

        return str;
    }
    /**
     * Reads the values back from the labels that FetchDetailsAsyncTask filled, then posts the
     * purchase; called only after a successful payment.
     */
    private void Purchase() {
        userid = txt_userid.getText().toString().trim();
        pack_id = txt_packid.getText().toString();
        pack_name=txt_packname.getText().toString();
        price = txt_price.getText().toString();
        new UpdateDetailsAsyncTask().execute();
    }

    /**
     * Start Razorpay payment
     */
    public void startPayment() {
        final Activity activity = this;
        final Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Example Learning");
            options.put("description", pack_name);
            options.put("image", "https://lh3.googleusercontent.com/ujxubLQ1-_qWRb_ZrVgB00-DDnnIq_LZZV0pu3_bvKDzNHunkH4xXP52fuSRTxWWrABR=s360-rw");
            options.put("currency", "INR");
            // amount is sent in paise
            if(checkpromo==1)
            {
                // With a confirmed promo the discounted amount is charged, so amount2 "450"
                // becomes 45000 paise.
                options.put("amount", Integer.parseInt(extractInt(amount2)) * 100);
            }
            else {
                // Without a confirmed promo the full price is charged, so price "500" becomes
                // 50000 paise.
                options.put("amount", Integer.parseInt(extractInt(price)) * 100);
            }
            // Empty email and contact are passed as the prefill values.
            JSONObject preFill = new JSONObject();
            preFill.put("email", "");
            preFill.put("contact", "");
            options.put("prefill", preFill);
            // Checkout runs asynchronously; its result arrives later through onPaymentSuccess or
            // onPaymentError.
            co.open(activity, options);
        } catch (Exception e) {
            // JSON or number-format failures while building the options show a toast, and no
            // checkout opens.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Toast.makeText(this, "Payment Successful: " + razorpayPaymentID, Toast.LENGTH_SHORT).show();
            // Stored so UpdateDetailsAsyncTask can send it as the transaction id and pass it on to
            // Order.
            payid=razorpayPaymentID;
            Purchase();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    @Override
    public void onPaymentError(int code, String response) {
        try {
            // A failed payment is only reported to the user; no backend call is made and the
            // screen stays open.
            Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation; Yes opens MainActivity and finishes this screen, and No
        // keeps the user here.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to cancel ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent goin = new Intent(Payment.this, MainActivity.class);
                        startActivity(goin);
                        finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Hides the soft keyboard from whichever view has focus; with no focused view it does nothing.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Records a completed payment on the backend, then opens the order screen when the reply
     * reports success.
     */
    private class UpdateDetailsAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog before making http request
            pDialog = new ProgressDialog(Payment.this);
            pDialog.setMessage("Registering for package Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }


        protected String doInBackground(String... args) {
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put(KEY_USERID, userid);

            httpParams.put(KEY_PACKID, pack_id);
            httpParams.put(KEY_TRANSID,payid);

            httpParams.put(KEY_PACKNAME,pack_name);
            // The request carries either the full price with empty promo fields or the discounted
            // price with the code and the discount value.
            if (checkpromo == 1) {
                // The cast truncates, so a discount of one rupee or less is sent as no promo: for
                // example, 10% of a price of 10 gives 1.0, which becomes 1, and the full price is
                // sent.
                if(((int)disc_amount)<=1){
                    httpParams.put(KEY_PRICE, extractInt(price));
                    httpParams.put(KEY_PROMOCODE, "");
                    httpParams.put(KEY_AMOUNT, "");
                }
                else {
                    httpParams.put(KEY_PRICE, amount2);
                    httpParams.put(KEY_PROMOCODE, promocode);
                    httpParams.put(KEY_AMOUNT, String.valueOf(disc_amount));
                }
            } else {
                httpParams.put(KEY_PRICE, extractInt(price));
                httpParams.put(KEY_PROMOCODE, "");
                httpParams.put(KEY_AMOUNT, "");
            }
            // makeHttpRequest runs synchronously here on the background thread.
            JSONObject jsonObject = httpJsonParser.makeHttpRequest(BASE_URL + "PurchaseTest2.php", "POST", httpParams);
            try {
                // a failed or malformed reply must not leave the pack detail's success in place
                success = jsonObject == null ? 0 : jsonObject.getInt(KEY_SUCCESS);
            } catch (JSONException e) {
                success = 0;
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(final String args) {
            // dismiss the dialog once done
            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    // Showing update message
                    if (success == 1) {
                        // On success the payment id goes to Order and this screen finishes, so
                        // Back cannot return to the paid page.
                        Toast.makeText(Payment.this, "Purchased Sucessfull", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(Payment.this, Order.class);
                        i.putExtra("pay_id",payid);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(Payment.this, "Some error occurred while purchasing", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Validates the entered promo code with the backend and, once the user confirms, computes and
     * shows the discounted price.
     */
    public class  CheckPromoAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // display progress
            pDialog = new ProgressDialog(Payment.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        // check the promo code
        protected String doInBackground(String... args) {
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put(KEY_PROMOCODE, promocode);
            JSONObject jsonObject = httpJsonParser.makeHttpRequest(BASE_URL + "CheckPromocode.php", "POST", httpParams);
            try {
                // The handlers below treat 1 as a valid code carrying a discount percent, 2 as an
                // incorrect code and 0 as failure; any other value shows no dialog.
                success = jsonObject.getInt(KEY_SUCCESS);
                disc_per = jsonObject.getString(KEY_DISCOUNT);
            }  catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        // display the promo result
        protected void onPostExecute(final String args) {
            // close the progress dialog
            pDialog.dismiss();
            // Hides the keyboard opened while typing the code, so the result dialog is fully
            // visible.
            closeKeyboard();
            runOnUiThread(new Runnable() {
                public void run() {
                    // The discount is computed and checkpromo set only inside the OK handler, so
                    // Pay uses the full price until the dialog is acknowledged.
                    if (success == 1) {
                        new AlertDialog.Builder(Payment.this)
                                .setMessage("Promo Applied Successful")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        lin_discount.setVisibility(View.VISIBLE);
                                        txt_discountper.setText(disc_per);
                                        // For price "500" and disc_per "10", disc_amount is 500 ×
                                        // 0.10 = 50.0, final_amount is 450.0 and amount2 becomes
                                        // "450".
                                        disc_amount = Integer.parseInt(extractInt(price)) * (Float.parseFloat(disc_per) / 100);
                                        float final_amount = Integer.parseInt(extractInt(price)) - disc_amount;
                                        amount2 = String.valueOf((int) final_amount);
                                        System.out.println("Discount" + disc_amount);
                                        System.out.println("Amount" + final_amount);
                                        // A discount of 100% or more truncates to "0" or below;
                                        // only "0" is caught here and replaced with "1", so the
                                        // charge stays above zero.
                                        if(amount2.equals("0")){
                                            txt_amount2.setText("1");
                                            amount2="1";
                                        }
                                        else {
                                            txt_amount2.setText(amount2);
                                        }
                                        checkpromo=1;
                                    }
                                })
                                .show();
                    }
                    // A rejected code clears the discount labels but leaves amount2 and checkpromo
                    // as they were.
                    if (success == 2) {
                        new AlertDialog.Builder(Payment.this)
                                .setMessage("Incorrect Promocode")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        txt_discountper.setText("");
                                        txt_amount2.setText("");
                                    }
                                })
                                .show();
                    }
                    // Status 0 is handled like a rejected code.
                    if (success == 0) {
                        new AlertDialog.Builder(Payment.this)
                                .setMessage("Failed")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        txt_discountper.setText("");
                                        txt_amount2.setText("");
                                    }
                                })
                                .show();
                    }
                }
            });
        }
    }

    /**
     * Loads the package's details by pack_id and shows them on the labels that Purchase later
     * reads.
     */
    private class FetchDetailsAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog before making http request
            pDialog = new ProgressDialog(Payment.this);
            pDialog.setMessage("Loading Pack Details Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        protected String doInBackground(String... args) {
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put(KEY_PACKID, pack_id);
            JSONObject jsonObject = httpJsonParser.makeHttpRequest(BASE_URL + "ViewPackDetail.php", "POST", httpParams);
            try {

                success = jsonObject.getInt(KEY_SUCCESS);
                // Only a success reply overwrites the fields; otherwise pack_id and price keep the
                // intent values and the other details stay null.
                if (success == 1) {

                    JSONObject c = jsonObject.getJSONObject(KEY_DATA);
                    // Storing each json item in variable
                    pack_id = c.getString(KEY_PACKID);
                    pack_name = c.getString(KEY_PACKNAME);
                    total_test = c.getString(KEY_TOTALTEST);
                    mock_test = c.getString(KEY_MOCKTEST);
                    subject_test = c.getString(KEY_SUBJTEST);
                    price = c.getString(KEY_PRICE);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(final String args) {
            // dismiss the dialog once done
            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {

                    // Runs whatever the outcome, so after a failed fetch the labels show the
                    // intent values and the null fields show as empty.
                    txt_packid.setText(pack_id);
                    txt_packname.setText(pack_name);
                    txt_total.setText(total_test);
                    txt_mock.setText(mock_test);
                    txt_subj.setText(subject_test);
                    txt_price.setText(price);
                }
            });

        }
    }
}
