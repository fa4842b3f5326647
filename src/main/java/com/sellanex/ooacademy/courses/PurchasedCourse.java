/*
 * Opens a purchased course pack after checking who is logged in and whether the pack is still
 * valid. With no stored user id it shows an error panel and moves to Login after three seconds.
 * Otherwise it adds the validity's month count to the purchase time to get an expiry. It then
 * compares that expiry with the current time. While the pack is active, an info dialog's OK button
 * builds the seven tabs and their pager. Once expired, a dialog offers purchase, cancel, or
 * delete; delete runs DeleteCourseAsyncTask, which posts to the server and reports by the returned
 * success code.
 */
package com.sellanex.ooacademy.courses;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.sellanex.ooacademy.Login;
import com.sellanex.ooacademy.MainActivity;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.SelectCoursePack;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;
import com.sellanex.ooacademy.ui.main.CoursePageAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchasedCourse extends AppCompatActivity {

    /**
     * Written on the background thread and read in onPostExecute. It starts at 0 and keeps its
     * last value when the reply has no readable success field.
     */
    private int success;
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_COURSEID="course_id";
    private static final String KEY_USERID="user_id";
    private static final String KEY_DATE="date";
    String userid,courseid,coursename,validity,purchase_date,endtime;
    Date start_time, current_time, end_time;
    ViewPager viewPager;
    /**
     * Number of months the pack lasts, added to the purchase time to get the expiry.
     */
    int validt_till;
    private ProgressDialog pDialog;


    private static String STRING_EMPTY = "";

    /**
     * Entry i is the icon of the tab added i-th below, so order and count must match the seven
     * addTab calls.
     */
    private int[] tabIcons = {
            R.drawable.liveclass,
            R.drawable.assignment,
            R.drawable.video,
            R.drawable.video,
            R.drawable.mocktest,
            R.drawable.performance,
            R.drawable.instruction
    };

    private Toolbar toolbar;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_course);

        userid=new User(PurchasedCourse.this).getID();
        // An empty id is handled as not logged in. The pager is hidden, and after 3000 ms Login
        // starts and this activity finishes so Back does not return here.
        if("".equals(userid)) {
            LinearLayout lin_err = (LinearLayout) findViewById(R.id.lin_err);
            ImageView im2 = (ImageView) findViewById(R.id.loading_cat2);
            Integer loading2 = R.drawable.loading;
            Glide.with(this)
                    .load(loading2)
                    .into(im2);
            lin_err.setVisibility(View.VISIBLE);
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            viewPager.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PurchasedCourse.this, Login.class);
                    startActivity(intent);
                    finish();
                }
            }, 3000);
        }
        else {
            ImageView im2 = (ImageView) findViewById(R.id.loading_cat2);
            Integer loading2 = R.drawable.loading;
            Glide.with(this)
                    .load(loading2)
                    .into(im2);
            // Being offline only shows a toast; the expiry check below still runs because it needs
            // no network.
            if(!CheckNetworkStatus.isNetworkAvailable(PurchasedCourse.this)){
                Toast.makeText(PurchasedCourse.this,"Internet Not Found",Toast.LENGTH_SHORT).show();
            }
            courseid = getIntent().getStringExtra("course_id");
            coursename = getIntent().getStringExtra("course_name");
            validity = getIntent().getStringExtra("validity");
            purchase_date = getIntent().getStringExtra("date");

            // Digits are pulled out first. For example, "6 months" gives "6" and therefore 6.
            // Java's \d matches only ASCII digits, so a label written in Devanagari digits gives
            // "-1" and relies on the exact-match chain below.
            String validity2=extractInt(validity);
            validt_till=Integer.parseInt(validity2);
            // Only labels equal character for character, trailing spaces included, override the
            // parsed value; a label with different spacing keeps whatever extractInt produced.
            if(validity.equals("१ महिना")){
                validt_till=1;
            }
            else if(validity.equals("३ महिने ")){
                validt_till=3;
            }
            else if(validity.equals("६ महिने")){
                validt_till=6;
            }
            else if(validity.equals("१२ महिने")){
                validt_till=12;
            }
            else if(validity.equals("1 महीना ")){
                validt_till=1;
            }
            else if(validity.equals("4 महिने  ")){
                validt_till=4;
            }


            Date c = Calendar.getInstance().getTime();
            final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting now and parsing it back at the next try block drops milliseconds, so the
            // current time has the same one-second precision as the purchase and expiry times.
            String formattedDate = df.format(c);

            try {
                // purchase_date must be in the "yyyy-MM-dd HH:mm:ss" pattern; a parse failure is
                // only printed and leaves start_time unchanged.
                start_time = df.parse(purchase_date);//dateobject created
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(start_time);
            // Calendar.add clamps to the end of a short month, so a purchase on the 31st plus one
            // month ends on that month's last day.
            cal.add(Calendar.MONTH, validt_till);
            final Date dt = cal.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final String expDate = simpleDateFormat.format(dt);
            // The expiry text is kept for the dialogs and parsed back into end_time for the
            // comparison.
            endtime=expDate;
            try {
                current_time=df.parse(formattedDate);
                end_time=df.parse(expDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            System.out.println(start_time);
            System.out.println(c);
            System.out.println(end_time);
            // Both tests are strict. A current time before or equal to the purchase time, or equal
            // to the expiry, matches neither branch, so no dialog and no tabs appear.
            if(current_time.after(start_time) && current_time.before(end_time)){
                     new AlertDialog.Builder(this)
                        .setTitle(coursename+" Pack Detail")
                        .setMessage("Your Pack will expire on \n"+endtime+"\nValidity: "+validity)
                        .setIcon(R.drawable.png)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The tabs and pager are built only after OK is pressed, so
                                // nothing is usable behind the non-cancelable dialog.
                                tabLayout = (TabLayout) findViewById(R.id.tabs);
                                viewPager = (ViewPager) findViewById(R.id.view_pager);
                                tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_course_1).setIcon(tabIcons[0]));
                                tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_course_2).setIcon(tabIcons[1]));
                                tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_course_3).setIcon(tabIcons[2]));
                                tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_course_4).setIcon(tabIcons[3]));
                                tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_course_5).setIcon(tabIcons[4]));
                                tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_course_6).setIcon(tabIcons[5]));
                                tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_course_7).setIcon(tabIcons[6]));
                                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                                final CoursePageAdapter adapter = new CoursePageAdapter(PurchasedCourse.this, getSupportFragmentManager(), tabLayout.getTabCount());
                                viewPager.setAdapter(adapter);
                                // A limit equal to the tab count keeps every page alive once
                                // created, so pages are not torn down when the user moves to
                                // distant tabs.
                                viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
                                // The page listener and the tab listener keep the tabs and pager
                                // in step from either side.
                                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        viewPager.setCurrentItem(tab.getPosition());
                                    }
                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {
                                    }
                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {

                                    }
                                });

                            }
                        }).show();
                }
            else if(current_time.after(end_time)){

                new AlertDialog.Builder(this)
                        .setTitle(coursename+" Validity Alert!")
                        .setIcon(R.drawable.png)
                        .setMessage("Pack Expired on "+endtime+"\nValidity: "+validity)
                        .setCancelable(false)
                        .setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(PurchasedCourse.this,SelectCoursePack.class);
                                // The course id travels under the key "courseid", without an
                                // underscore, to SelectCoursePack.
                                i.putExtra("courseid",courseid);
                                startActivity(i);
                                finish();
                            }
                        }).setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs the delete request in the background; its result dialog appears
                        // without finishing this activity first.
                        new DeleteCourseAsyncTask().execute();

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            }
        }
    }
    /**
     * Replaces every non-digit with a space, trims, and collapses runs of spaces. For example,
     * "Validity 12 months" gives "12", "3 or 6" gives "3 6", and text with no ASCII digit gives
     * "-1".
     */
    static String extractInt(String str)
    {
        str = str.replaceAll("[^\\d]", " ");

        // removing leading and trailing spaces
        str = str.trim();

        // replace consecutive spaces with
        // single space
        str = str.replaceAll(" +", " ");

        if (str.equals(""))
            return "-1";

        return str;
    }
    /**
     * onPreExecute shows a blocking progress dialog on the main thread, doInBackground posts the
     * delete request, and onPostExecute closes the dialog and shows the outcome.
     */
    public class DeleteCourseAsyncTask extends AsyncTask<String ,Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PurchasedCourse.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String ... params) {

            {
                HttpJsonParser httpJsonParser = new HttpJsonParser();
                Map<String, String> httpParams = new HashMap<>();
                //Populating request parameters
                httpParams.put(KEY_USERID,userid);
                httpParams.put(KEY_COURSEID,courseid);
                // The purchase date is sent along with user and course ids, so the server can pick
                // this particular purchase.
                httpParams.put(KEY_DATE,purchase_date);
                JSONObject jsonObj = httpJsonParser.makeHttpRequest("https://api.example/android_ooacademy/Course/DeleteCourse.php", "POST", httpParams);


                try {
                    // Only the success field is read from the reply; no message text is used.
                    success = jsonObj.getInt(KEY_SUCCESS);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // onPostExecute already runs on the main thread, so the Runnable runs straight away.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code 1 confirms and returns to MainActivity, 2 reports the course as not
                    // found, and 0 reports failure; any other value shows no dialog.
                    if(success==1){
                        new AlertDialog.Builder(PurchasedCourse.this)
                                .setMessage("Course Deleted Successfully")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent=new Intent(PurchasedCourse.this,MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                    }
                    // This check is a separate if rather than else-if, but after a code of 1 it
                    // cannot match, so at most one dialog appears.
                    if(success==2){
                        new AlertDialog.Builder(PurchasedCourse.this)
                                .setMessage("Course Not Found")
                                .setCancelable(false)
                                .setNegativeButton("Ok",null)
                                .show();
                    }
                    else if(success==0){
                        new AlertDialog.Builder(PurchasedCourse.this)
                                .setMessage("Deletion Failed")
                                .setCancelable(false)
                                .setNegativeButton("Ok",null)
                                .show();
                    }

                }
            });
        }


    }
}
