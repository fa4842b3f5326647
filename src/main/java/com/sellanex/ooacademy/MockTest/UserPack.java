/*
 * Shows a purchased mock-test pack. A user with an empty id is sent to Login after three seconds;
 * otherwise onCreate reads the pack extras from the Intent and works out an end time 365 days
 * after the purchase date. If the current time lies between purchase and end, the OK button of an
 * info dialog builds the two tabs and their pager. If it lies past the end, an expiry dialog can
 * finish the activity or start DeleteCourseAsyncTask. That task posts the user id, pack id and
 * purchase date, then reports the reply's success code in a dialog, sharing the success and
 * pDialog fields with the activity.
 */
package com.sellanex.ooacademy.MockTest;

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
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPack extends AppCompatActivity {

    /**
     * Folder URL for the mock-test scripts; DeleteCourseAsyncTask appends the script name to it.
     */
    private static final String BASE_URL = "https://academy.example/android_ooacademy/MockTest/";
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * All but userid are filled from Intent extras in onCreate, and userid comes from User; the
     * delete request sends userid, pack_id and purchase_date.
     */
    String pack_id, cat_id, pack_name, purchase_date, userid;
    private Toolbar toolbar;
    /**
     * Parameter names of the delete request; KEY_SUCCESS is the reply field that is read back.
     */
    private static final String KEY_PACKID = "pack_id";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_USERID = "user_id";
    private static final String KEY_DATE = "date";
    /**
     * Pack validity in days, set to 365 in onCreate and added to the purchase date.
     */
    int validt_till;
    String endtime;
    /**
     * Written by DeleteCourseAsyncTask on its worker thread and read in onPostExecute, where the
     * values 1, 2 and 0 each pick a dialog.
     */
    private int success;
    Date current_time, start_time, end_time;
    /**
     * An id equal to this empty string sends the user to Login.
     */
    private static String STRING_EMPTY = "";
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pack);
        userid = new User(UserPack.this).getID();

        Integer loading = R.drawable.loading;
        // STRING_EMPTY.equals(userid) is false for a null id, so only an empty string takes this
        // branch.
        if (STRING_EMPTY.equals(userid)) {

            // The error layout and loading image show while the pager is hidden; after 3000 ms the
            // Handler opens Login and finishes this activity, so Back does not return here.
            final LinearLayout linear_error = (LinearLayout) findViewById(R.id.lin_err);
            Glide.with(this).load(loading).into((ImageView) findViewById(R.id.loading_cat2));
            linear_error.setVisibility(View.VISIBLE);
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            viewPager.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(UserPack.this, Login.class);
                    startActivity(intent);
                    finish();

                }
            }, 3000);
        } else {
            Glide.with(this).load(loading).into((ImageView) findViewById(R.id.loading_cat2));
            // With no network only a toast is shown, and the pack checks below still run.
            if (!CheckNetworkStatus.isNetworkAvailable(this)) {
                Toast.makeText(this, "Internet Not Found", Toast.LENGTH_SHORT).show();
            }

            pack_id = getIntent().getStringExtra("pack_id");
            cat_id = getIntent().getStringExtra("category_id");
            pack_name = getIntent().getStringExtra("pack_name");
            purchase_date = getIntent().getStringExtra("date");
            // Fixed 365-day validity, used both for the end date and in the dialog text.
            validt_till = 365;


            String time1, time2;
            Date date = Calendar.getInstance().getTime();

            // The purchase date is parsed with this same pattern, so the extra must read
            // yyyy-MM-dd HH:mm:ss.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time1 = dateFormat.format(date);
            try {
                start_time = dateFormat.parse(purchase_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The end time is the purchase time plus validt_till days. For example, a pack bought
            // 10 days ago ends 355 days from now, so it counts as active.
            Calendar c = Calendar.getInstance();
            c.setTime(start_time);
            c.add(Calendar.DAY_OF_YEAR, validt_till);
            Date endDate = c.getTime();
            DateFormat dateFormatt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            endtime = dateFormatt.format(endDate);

            try {
                // Formatting now and parsing it back drops the milliseconds, so all three times
                // compare at whole seconds.
                current_time = dateFormat.parse(time1);
                end_time = dateFormat.parse(endtime);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            System.out.println(start_time);
            System.out.println(date);
            System.out.println(end_time);

            // Both checks are strict, so a current time equal to either bound, or earlier than
            // start_time, matches neither branch, and no dialog or tabs appear.
            if (current_time.after(start_time) && current_time.before(end_time)) {
                // The tabs are built only after OK, and the dialog can't be cancelled, so the
                // pager stays empty until the user taps OK.
                new AlertDialog.Builder(this).setTitle(pack_name+" Pack Detail")
                        .setMessage("Your Pack will expire on "+'\n'+endtime+'\n'+"Validity: "+validt_till+" days")
                        .setIcon(R.drawable.png).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                //setup tablayout here

                                tabLayout = (TabLayout) findViewById(R.id.tabs);
                                viewPager = (ViewPager) findViewById(R.id.view_pager);

                                // Two tabs, and the adapter gets the tab count so its pages match.
                                // The page listener moves the tab on a swipe and the tab listener
                                // moves the pager on a tap, which keeps the two in step.
                                tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_text_1));
                                tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_text_2));
                                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                                final SectionsPagerAdapter adapter = new SectionsPagerAdapter(UserPack.this, getSupportFragmentManager(), tabLayout.getTabCount());
                                viewPager.setAdapter(adapter);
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
            } else if (current_time.after(end_time)) {
                // Purchase and Cancel both just finish; Delete starts the server delete and leaves
                // the activity open for its result dialog.
                new AlertDialog.Builder(this).setTitle(pack_name+" Validity Alert!").setIcon(R.drawable.png)
                        .setMessage("Pack Expired on " + endtime + '\n'+"Validity: "+validt_till+" days").setCancelable(false)
                        .setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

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
     * Turns every non-digit into a space, trims, and squeezes runs of spaces, so digit groups come
     * back separated by single spaces. For example, "ab12cd3" becomes "  12  3", then "12  3",
     * then "12 3". A string with no digits, such as "abc", gives "-1".
     */
    static String extractInt(String str) {
        str = str.replaceAll("[^\\d]", " ");
        str = str.trim();
        str = str.replaceAll(" +", " ");
        if (str.equals(""))
            return "-1";
        return str;
    }

    /**
     * An inner class, so it can read userid, pack_id and purchase_date and write success and
     * pDialog on the activity.
     */
    public class DeleteCourseAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog holds the screen until onPostExecute dismisses it.
            pDialog = new ProgressDialog(UserPack.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {

            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<>();

            httpParams.put(KEY_USERID, userid);
            httpParams.put(KEY_PACKID,pack_id);
            httpParams.put(KEY_DATE, purchase_date);


            // POST to DeleteMockTest.php; the reply, if there is one, only sets success.
            JSONObject jsonObj = httpJsonParser.makeHttpRequest(BASE_URL +"DeleteMockTest.php", "POST", httpParams);

            try {
                // With no reply, or if the key is missing or is not an int, success keeps its
                // previous value, which is 0 on a fresh activity.
                if (jsonObj != null) {
                    success = jsonObj.getInt(KEY_SUCCESS);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String is) {
            pDialog.dismiss();
            // onPostExecute already runs on the main thread, so runOnUiThread runs this block at
            // once.
            UserPack.this.runOnUiThread(new Runnable() {
                public void run() {

                    // A value of 1 shows success, and its OK opens MainActivity and finishes this
                    // screen. A value of 2 or 0 shows a message and stays here, and any other
                    // value shows nothing.
                    if (success == 1) {

                        new AlertDialog.Builder(UserPack.this).setMessage("Mock Test Deleted Successfully").setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        Intent intent = new Intent(UserPack.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                }).show();

                    }
                    if (success == 2) {

                        new AlertDialog.Builder(UserPack.this).setMessage("Mock Test Not Found").setCancelable(false)
                                .setNegativeButton("Ok", null).show();

                    }
                    if (success == 0) {

                        new AlertDialog.Builder(UserPack.this).setMessage("Deletion Failed").setCancelable(false)
                                .setNegativeButton("Ok", null).show();

                    }
                }
            });
        }
    }

}
