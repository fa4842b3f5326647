/*
 * Shows the price packs of one recorded course and lets the user pick one to pay for. onCreate
 * reads the course id and icon URL from the launching intent, loads the icon into four images,
 * finds the text views and starts FetchDetailsAsyncTask. That task posts the course id to the
 * course-description endpoint in the background and copies the reply's name, description and four
 * validity/instalment pairs into activity fields. It then fills the views and hides empty packs on
 * the main thread. Each coursepackN handler sends the course id, the name, and the price and
 * validity text shown for pack N to PaymentRecordCourse.
 */
package com.sellanex.ooacademy.RecordedCourse;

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
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.HttpJsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectRecordPack extends AppCompatActivity {

    /**
     * Written by doInBackground and read by onPostExecute and the coursepack handlers. They stay
     * null unless a reply with success 1 supplies them.
     */
    String coursename, description, validity1, installment1, validity2, installment2, validity3, installment3, validity4, installment4,ans;
    String courseid, icon;

    /**
     * The reply's success flag, or 0 when there was no reply.
     */
    private int success;


    private ProgressDialog pDialog;
    public static final String KEY_DATA = "data";
    public static final String BASE_URL = "https://courses.example/android_app/Recorded_Course/";

    /**
     * Field names inside the reply's data object. KEY_COURSEID also names the request parameter.
     */
    public static final String KEY_COURSEID = "course_id";
    public static final String KEY_COURSENAME = "course_name";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_VALIDITY_1 = "validity_1";
    public static final String KEY_VALIDITY_2 = "validity_2";
    public static final String KEY_VALIDITY_3 = "validity_3";
    public static final String KEY_VALIDITY_4 = "validity_4";
    public static final String KEY_INSTAL_1 = "instal_1";
    public static final String KEY_INSTAL_2 = "instal_2";
    public static final String KEY_INSTAL_3 = "instal_3";
    public static final String KEY_INSTAL_4 = "instal_4";

    private static final String KEY_SUCCESS = "success";

    // for dialog boxes
    AlertDialog alertDialog,alertDialog2;

    TextView txtcoursename, txtdesc, txtmonth1, txtprice1,txtmonth2, txtprice2,txtmonth3, txtprice3,txtmonth4, txtprice4;

    ImageView img1,img2,img3,img4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_select_record_pack);

        // getExtras must not be null. The expected keys are "courseid" and "icon", as
        // RCourse_ChildItemAdapter.confirm supplies them.
        Bundle bundle = getIntent().getExtras();
        courseid = bundle.getString("courseid");
        icon = bundle.getString("icon");

        txtcoursename = findViewById(R.id.txt_coursename);
        txtdesc = findViewById(R.id.txt_description);
        img1 = findViewById(R.id.img_course1);
        // The same icon URL is shown on all four pack cards.
        Glide.with(SelectRecordPack.this).load(icon).into(img1);
        img2 = findViewById(R.id.img_course2);
        Glide.with(SelectRecordPack.this).load(icon).into(img2);
        img3 = findViewById(R.id.img_course3);
        Glide.with(SelectRecordPack.this).load(icon).into(img3);
        img4 = findViewById(R.id.img_course4);
        Glide.with(SelectRecordPack.this).load(icon).into(img4);


        txtprice1 = findViewById(R.id.txt_courseprice1);
        txtmonth1 = findViewById(R.id.txt_coursemonth1);

        txtprice2 = findViewById(R.id.txt_courseprice2);
        txtmonth2 = findViewById(R.id.txt_coursemonth2);

        txtprice3 = findViewById(R.id.txt_courseprice3);
        txtmonth3 = findViewById(R.id.txt_coursemonth3);

        txtprice4 = findViewById(R.id.txt_courseprice4);
        txtmonth4 = findViewById(R.id.txt_coursemonth4);


        // Started last so every text view field is set before onPostExecute writes to them.
        new FetchDetailsAsyncTask().execute();
    }



    private class FetchDetailsAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it.
            pDialog = new ProgressDialog(SelectRecordPack.this);
            pDialog.setMessage("Loading Details Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            JSONObject object;
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<>();


            //Populating request parameters
            httpParams.put(KEY_COURSEID, courseid);

            // POSTs course_id and expects JSON with success and, when success is 1, a data object
            // holding the KEY_* fields.
            String url = "https://courses.example/android_app/Recorded_Course/RViewCourseDescription.php";
            object = httpJsonParser.makeHttpRequest(
                    url, "POST", httpParams);

            try {
                // A failed request (null reply) counts as success 0.
                success = object == null ? 0 : object.getInt(KEY_SUCCESS);

                // Any other value leaves every field unchanged, so courseid keeps the intent's
                // value and the rest stay null on first load.
                if (success == 1) {

                    JSONObject explrObject = object.getJSONObject(KEY_DATA);
                    // The server's id replaces the intent's; the coursepack handlers send this
                    // value on.
                    courseid = explrObject.getString(KEY_COURSEID);
                    coursename = explrObject.getString(KEY_COURSENAME);
                    description = explrObject.getString(KEY_DESCRIPTION);
                    validity1 = explrObject.getString(KEY_VALIDITY_1);
                    installment1 = explrObject.getString(KEY_INSTAL_1);

                    validity2 = explrObject.getString(KEY_VALIDITY_2);
                    installment2 = explrObject.getString(KEY_INSTAL_2);

                    validity3 = explrObject.getString(KEY_VALIDITY_3);
                    installment3 = explrObject.getString(KEY_INSTAL_3);

                    validity4 = explrObject.getString(KEY_VALIDITY_4);
                    installment4 = explrObject.getString(KEY_INSTAL_4);

                }

            } catch (JSONException e) {
                // A missing key throws here and skips the remaining reads. Fields read before it
                // keep their new values, and later ones stay null.
                e.printStackTrace();
            }
            // The result is unused; onPostExecute reads the fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String as) {
            pDialog.dismiss();

            // onPostExecute already runs on the main thread, so runOnUiThread runs this Runnable
            // immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    //Displaying fetched details
                    txtcoursename.setText(coursename);
                    txtdesc.setText(description);
                    // For example, validity1 "3" and installment1 "999" display as "3 month" and
                    // "999" followed by the rupee sign.
                    txtmonth1.setText(validity1 + " month");
                    txtprice1.setText(installment1 + "\u20b9");
                    txtmonth2.setText(validity2 + " month");
                    txtprice2.setText(installment2 + "\u20b9");
                    txtmonth3.setText(validity3 + " month");
                    txtprice3.setText(installment3  + "\u20b9");
                    txtmonth4.setText(validity4 + " month");
                    txtprice4.setText(installment4  + "\u20b9");

                    // Card 1 is hidden only when its validity or price is missing (null). Cards 2
                    // to 4 are hidden when either is missing or the string "0".
                    if(validity1 == null || installment1 == null){
                        CardView cardView1 = findViewById(R.id.card1);
                        cardView1.setVisibility(View.GONE);
                    }
                    // For example, validity2 "6" with installment2 "0" hides card 2, while
                    // validity1 "0" leaves card 1 visible.
                    if(validity2 == null || installment2 == null || validity2.equals("0") || installment2.equals("0")){
                        CardView cardView2 = findViewById(R.id.card2);
                        cardView2.setVisibility(View.GONE);
                    }

                    if(validity3 == null || installment3 == null || validity3.equals("0") || installment3.equals("0")){
                        CardView cardView3 = findViewById(R.id.card3);
                        cardView3.setVisibility(View.GONE);
                    }

                    if(validity4 == null || installment4 == null || validity4.equals("0") || installment4.equals("0")){
                        CardView cardView4 = findViewById(R.id.card4);
                        cardView4.setVisibility(View.GONE);
                    }



                }
            });

        }
    }


    /**
     * Price and validity are taken from the displayed text, so they carry the suffixes added in
     * onPostExecute, e.g. "3 month", not the raw field values.
     */
    public void coursepack1(View v){

        Intent intent = new Intent(SelectRecordPack.this,PaymentRecordCourse.class);
        Bundle bundle = new Bundle();
        // This is the server's id after a successful fetch, otherwise the id from the intent.
        bundle.putString("courseid",courseid);
        bundle.putString("coursename",coursename);
        TextView txtprice = findViewById(R.id.txt_courseprice1);
        bundle.putString("price",txtprice.getText().toString());
        TextView txtvalidity = findViewById(R.id.txt_coursemonth1);
        bundle.putString("validity",txtvalidity.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same as coursepack1, but reads pack 2's price and month views.
     */
    public void coursepack2(View v){

        Intent intent = new Intent(SelectRecordPack.this,PaymentRecordCourse.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseid",courseid);
        bundle.putString("coursename",coursename);
        TextView txtprice = findViewById(R.id.txt_courseprice2);
        bundle.putString("price",txtprice.getText().toString());
        TextView txtvalidity = findViewById(R.id.txt_coursemonth2);
        bundle.putString("validity",txtvalidity.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }
  /**
   * Same as coursepack1, but reads pack 3's price and month views.
   */
  public void coursepack3(View v){

        Intent intent = new Intent(SelectRecordPack.this,PaymentRecordCourse.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseid",courseid);
        bundle.putString("coursename",coursename);
        TextView txtprice = findViewById(R.id.txt_courseprice3);
        bundle.putString("price",txtprice.getText().toString());
        TextView txtvalidity = findViewById(R.id.txt_coursemonth3);
        bundle.putString("validity",txtvalidity.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }
   /**
    * Same as coursepack1, but reads pack 4's price and month views.
    */
   public void coursepack4(View v){

        Intent intent = new Intent(SelectRecordPack.this,PaymentRecordCourse.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseid",courseid);
        bundle.putString("coursename",coursename);
        TextView txtprice = findViewById(R.id.txt_courseprice4);
        bundle.putString("price",txtprice.getText().toString());
        TextView txtvalidity = findViewById(R.id.txt_coursemonth4);
        bundle.putString("validity",txtvalidity.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
