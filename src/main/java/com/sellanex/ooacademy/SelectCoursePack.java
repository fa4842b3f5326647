/*
 * Shows the subscription packs of one course and hands the chosen pack to payment. onCreate reads
 * the course id and icon URL from the launching intent, loads the icon into four image views with
 * Glide, binds the text views and starts FetchDetailsAsyncTask. That task posts the course id to
 * ViewCourseDescription.php off the main thread. It stores the name, description and four
 * validity/price pairs in the activity's fields, then writes them to the views and hides pack
 * cards without usable data. Each coursepackN click handler passes the course id, name and that
 * pack's displayed price and validity text to PaymentCourse.
 */
package com.sellanex.ooacademy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.sellanex.ooacademy.helper.HttpJsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCoursePack extends AppCompatActivity {
    /**
     * Keys of the JSON reply; KEY_COURSEID also serves as the name of the POST parameter sent in
     * doInBackground.
     */
    private static final String KEY_SUCCESS = "success";
    public static final String KEY_COURSEID = "course_id";
    public static final String KEY_DATA = "data";
    public static final String KEY_COURSENAME = "course_name";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_VALIDITY_1 = "validity_1";
    public static final String KEY_INSTAL_1 = "instal_1";
    public static final String KEY_VALIDITY_2 = "validity_2";
    public static final String KEY_INSTAL_2 = "instal_2";
    public static final String KEY_VALIDITY_3 = "validity_3";
    public static final String KEY_INSTAL_3 = "instal_3";
    public static final String KEY_VALIDITY_4 = "validity_4";
    public static final String KEY_INSTAL_4 = "instal_4";
    TextView txtmonth1,txtprice1,txtcoursename,txtdesc,txtmonth2,txtprice2,txtmonth3,txtprice3,txtmonth4,txtprice4;
    AlertDialog alertDialog2,alertDialog;
    ImageView img1,img2,img3,img4;
    private ProgressDialog pDialog;
    /**
     * Joined with "ViewCourseDescription.php" to form the request URL.
     */
    public static final String BASE_URL="https://courses.example/android_app/";
    private int success;
    /**
     * The background task fills these and the UI thread reads them afterwards; courseid starts as
     * the intent value and is replaced by the server's course_id when the fetch succeeds.
     */
    String courseid,months1,price1,months2,price2,months3,price3,months4,price4,coursename,description,ans,icon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coursepack);

        // The launching intent must carry extras, read here under the keys "courseid" and "icon".
        Bundle bundle = getIntent().getExtras();
        courseid = bundle.getString("courseid");
        icon = bundle.getString("icon");
        txtcoursename = (TextView) findViewById(R.id.txt_coursename);
        txtdesc = (TextView) findViewById(R.id.txt_description);
        img1 = (ImageView) findViewById(R.id.img_course1);
        // The same icon URL is loaded into all four pack images.
        Glide.with(this).load(icon).into(img1);
        img2 = (ImageView) findViewById(R.id.img_course2);
        Glide.with(this).load(icon).into(img2);
        img3 = (ImageView) findViewById(R.id.img_course3);
        Glide.with(this).load(icon).into(img3);
        img4 = (ImageView) findViewById(R.id.img_course4);
        Glide.with(this).load(icon).into(img4);
        txtprice1 = (TextView) findViewById(R.id.txt_courseprice1);
        txtmonth1 = (TextView) findViewById(R.id.txt_coursemonth1);
        txtprice2 = (TextView) findViewById(R.id.txt_courseprice2);
        txtmonth2 = (TextView) findViewById(R.id.txt_coursemonth2);
        txtprice3 = (TextView) findViewById(R.id.txt_courseprice3);
        txtmonth3 = (TextView) findViewById(R.id.txt_coursemonth3);
        txtprice4 = (TextView) findViewById(R.id.txt_courseprice4);
        txtmonth4 = (TextView) findViewById(R.id.txt_coursemonth4);
        // The views are bound before the task starts because onPostExecute writes to them.
        new FetchDetailsAsyncTask().execute();
    }

    private class FetchDetailsAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            pDialog = new ProgressDialog(SelectCoursePack.this);
            pDialog.setMessage("Loading Details Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a worker thread; AsyncTask makes the field writes here visible to
            // onPostExecute, which runs after this returns.
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put(KEY_COURSEID,courseid);
            JSONObject jsonObject = httpJsonParser.makeHttpRequest(BASE_URL + "ViewCourseDescription.php", "POST", httpParams);
            try {
                // A failed request (null reply) counts as success 0.
                success = jsonObject == null ? 0 : jsonObject.getInt(KEY_SUCCESS);
                // The fields are filled only when success is 1. Otherwise they keep their previous
                // values, null before the first fetch.
                if (success ==1){
                    // getString throws JSONException when a key is absent, and the catch stops
                    // further assignments. If validity_3 is missing, months3, price3, months4 and
                    // price4 keep their earlier values (null on the first fetch), so cards 3 and 4
                    // are hidden.
                    JSONObject users_data = jsonObject.getJSONObject(KEY_DATA);
                    courseid = users_data.getString(KEY_COURSEID);
                    coursename = users_data.getString(KEY_COURSENAME);
                    description = users_data.getString(KEY_DESCRIPTION);
                    months1 = users_data.getString(KEY_VALIDITY_1);
                    price1 = users_data.getString(KEY_INSTAL_1);
                    months2 = users_data.getString(KEY_VALIDITY_2);
                    price2 = users_data.getString(KEY_INSTAL_2);
                    months3 = users_data.getString(KEY_VALIDITY_3);
                    price3 = users_data.getString(KEY_INSTAL_3);
                    months4 = users_data.getString(KEY_VALIDITY_4);
                    price4 = users_data.getString(KEY_INSTAL_4);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            // The return value is not used; onPostExecute reads the fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();

            // onPostExecute already runs on the UI thread, so this Runnable runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtcoursename.setText(coursename);
                    txtdesc.setText(description);
                    // String concatenation turns a null into the text "null". For example, months2
                    // "3" and price2 "499" show "3 month" and "499₹", but a missing value shows
                    // "null month".
                    txtmonth1.setText(months1+" month");
                    txtprice1.setText(price1+"₹");
                    txtmonth2.setText(months2+" month");
                    txtprice2.setText(price2+"₹");
                    txtmonth3.setText(months3+" month");
                    txtprice3.setText(price3+"₹");
                    txtmonth4.setText(months4+" month");
                    txtprice4.setText(price4+"₹");
                    // Exact string compare: a pack is hidden only when its validity or price is
                    // missing (null) or exactly "0"; "00" or "0.0" stay visible. Pack 1 is hidden
                    // only when missing.
                    if (months1 == null || price1 == null){
                        // GONE removes the card from the layout, so the remaining cards close up.
                        CardView rlayout = SelectCoursePack.this.findViewById(R.id.card1);
                        rlayout.setVisibility(View.GONE);
                    }
                    if (months2 == null || price2 == null || months2.equals("0") || price2.equals("0")){
                        CardView rlayout = SelectCoursePack.this.findViewById(R.id.card2);
                        rlayout.setVisibility(View.GONE);
                    }
                    if (months3 == null || price3 == null || months3.equals("0") || price3.equals("0")){
                        CardView rlayout = SelectCoursePack.this.findViewById(R.id.card3);
                        rlayout.setVisibility(View.GONE);
                    }
                    if (months4 == null || price4 == null || months4.equals("0") || price4.equals("0")){
                        CardView rlayout = SelectCoursePack.this.findViewById(R.id.card4);
                        rlayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Reads the shown text rather than the fields, so the extras carry the suffixes, e.g. price
     * "499₹" and validity "3 month". courseid is the server's value if the fetch succeeded.
     */
    public void coursepack1(View view) {
        Intent intent = new Intent(this, PaymentCourse.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseid", courseid);
        bundle.putString("coursename", coursename);
        TextView price = (TextView) findViewById(R.id.txt_courseprice1);
        TextView month = (TextView) findViewById(R.id.txt_coursemonth1);
        bundle.putString("price", price.getText().toString());
        bundle.putString("validity", month.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same as coursepack1, but reads pack 2's price and month views.
     */
    public void coursepack2(View view) {
        Intent intent = new Intent(this, PaymentCourse.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseid", courseid);
        bundle.putString("coursename", coursename);
        TextView price = (TextView) findViewById(R.id.txt_courseprice2);
        TextView month = (TextView) findViewById(R.id.txt_coursemonth2);
        bundle.putString("price", price.getText().toString());
        bundle.putString("validity", month.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same as coursepack1, but reads pack 3's views.
     */
    public void coursepack3(View view) {
        Intent intent = new Intent(this, PaymentCourse.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseid", courseid);
        bundle.putString("coursename", coursename);
        TextView price = (TextView) findViewById(R.id.txt_courseprice3);
        TextView month = (TextView) findViewById(R.id.txt_coursemonth3);
        bundle.putString("price", price.getText().toString());
        bundle.putString("validity", month.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same as coursepack1, but reads pack 4's views.
     */
    public void coursepack4(View view) {
        Intent intent = new Intent(this, PaymentCourse.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseid", courseid);
        bundle.putString("coursename", coursename);
        TextView price = (TextView) findViewById(R.id.txt_courseprice4);
        TextView month = (TextView) findViewById(R.id.txt_coursemonth4);
        bundle.putString("price", price.getText().toString());
        bundle.putString("validity", month.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
