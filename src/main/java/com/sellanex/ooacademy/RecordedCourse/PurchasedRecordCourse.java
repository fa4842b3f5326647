/*
 * Shows the videos of a purchased recorded course, or an expiry prompt, depending on the time
 * elapsed since purchase. onCreate reads the course id, name, validity label and purchase date
 * from the launching Intent. It adds the validity's month count to the purchase date to get the
 * expiry, then compares both with the current time. Inside that window, a dialog's OK starts
 * FetchVideoAsyncTask, which fills five parallel lists and then builds the RecyclerView adapter
 * from them. After expiry, a dialog offers repurchase, deletion through DeleteCourseAsyncTask, or
 * closing. Both tasks share the pDialog field, showing it before their request and dismissing it
 * afterwards.
 */
package com.sellanex.ooacademy.RecordedCourse;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.MainActivity;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;
import com.sellanex.ooacademy.video_helper2.YoutubeVideoAdapter2;
import com.sellanex.ooacademy.video_helper2.YoutubeVideoModel2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchasedRecordCourse extends AppCompatActivity {
    public static final String KEY_COURSENAME = "course_name";
    public static final String KEY_DATA = "data";
    public static final String KEY_VIDEOTITLE = "video_title";
    public static final String KEY_VIDEOID = "video_id";
    private static String STRING_EMPTY = "";
    /**
     * Purchase time, expiry time and current time, all at whole-second precision because each
     * comes from parsing a "yyyy-MM-dd HH:mm:ss" string.
     */
    Date current_time,start_time,end_time;
    String endtime;
    private static final String BASE_URL = "https://academy.example/android_ooacademy/Recorded_Course/";
    private static final String KEY_USERID = "user_id";
    private static final String KEY_DATE = "date";
    private static final String KEY_COURSEID = "course_id";
    private static final String KEY_SUCCESS = "success";
    /**
     * Server result of the delete request: written in DeleteCourseAsyncTask.doInBackground and
     * read in its onPostExecute. It stays 0 until a response sets it.
     */
    private int success;
    private RecyclerView recyclerView;
    private ListView VideoListView;
    private ProgressDialog pDialog;
    String course_id, userid,course_name, purchase_date,validity;
    /**
     * Number of months added to the purchase date to get the expiry.
     */
    int validt_till;
    private ArrayList<HashMap<String, String>> videoList;
    /**
     * Parallel lists: one index holds one video's fields in server order. FetchVideoAsyncTask
     * appends to all five together, and generateVideoList reads them back by the same index.
     */
    ArrayList<String> courseid = new ArrayList<>();
    ArrayList<String> coursename = new ArrayList<>();
    ArrayList<String> videoid = new ArrayList<>();
    ArrayList<String> videotitle = new ArrayList<>();
    ArrayList<String> videodate = new ArrayList<>();

    SimpleAdapter myadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_record_course);
        Intent i = getIntent();
        course_id = i.getStringExtra(KEY_COURSEID);
        course_name = i.getStringExtra(KEY_COURSENAME);
        validity = i.getStringExtra("validity");
        purchase_date = i.getStringExtra(KEY_DATE);
        userid = new User(PurchasedRecordCourse.this).getID();
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);


        TextView exam_name = (TextView)findViewById(R.id.txt_examname);
        exam_name.setText(course_name);
        CheckNetworkStatus.isNetworkAvailable(this);
        // extractInt keeps only ASCII digit runs, because \d does not match Devanagari digits. A
        // label such as "3 months" gives 3, and a label with no ASCII digit gives -1.
        validt_till = Integer.parseInt(extractInt(validity));
        // Exact-match overrides for specific validity labels, including their trailing spaces. The
        // labels written in Devanagari digits reach this point as -1, and this chain supplies
        // their month count.
        if(validity.equals("१ महिना")){
            validt_till = 1;
        }else if(validity.equals("३ महिने ")){
            validt_till = 3;
        }else if(validity.equals("६ महिने")){
            validt_till = 6;
        }else if(validity.equals("१२ महिने")){
            validt_till = 12;
        }else if(validity.equals("1 महीना ")){
            validt_till = 1;
        }else if(validity.equals("4 महिने  ")){
            validt_till = 4;
        }

        // Today is formatted and later reparsed with the same pattern, so the current time drops
        // its milliseconds like the other two times.
        Date date = Calendar.getInstance().getTime();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String today = formatter.format(date);

        // purchase_date must follow "yyyy-MM-dd HH:mm:ss". On a ParseException the trace is
        // printed and start_time keeps its previous value.
        try {
            start_time = formatter.parse(purchase_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(start_time);
        // Calendar.add clamps to the end of a shorter month, so a purchase on the 31st plus one
        // month lands on that month's last day.
        c.add(Calendar.MONTH, validt_till);  // number of months to add
        Date result = c.getTime();
        DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        endtime  = formatter2.format(result);


        try{
            current_time = formatter.parse(today);
            end_time = formatter.parse(endtime);
        }catch (ParseException e){
            e.printStackTrace();
        }

        System.out.println(start_time);
        System.out.println(date);
        System.out.println(end_time);

        // The window is strict on both ends. If the current time equals the start, equals the end,
        // or falls before the start, neither dialog appears and no videos are fetched.
        if(current_time.after(start_time) && current_time.before(end_time)){
            new AlertDialog.Builder(PurchasedRecordCourse.this).setTitle(course_name+" Pack Detail")
                    .setMessage("Your Pack will expire on \n"+endtime+"\nValidity: "+validity)
                    .setIcon(R.drawable.png)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The layout manager below is set synchronously in this click handler,
                            // before the task's onPostExecute can attach the adapter.
                            new FetchVideoAsyncTask().execute();
                            // use a linear layout manager
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PurchasedRecordCourse.this);
                            recyclerView.setLayoutManager(mLayoutManager);
                            // The vertical LinearLayoutManager set here is the one the
                            // RecyclerView keeps.
                            recyclerView.setLayoutManager(new LinearLayoutManager(PurchasedRecordCourse.this, LinearLayoutManager.VERTICAL, false));
                        }
                    }).show();
        }else if(current_time.after(end_time)){
            new AlertDialog.Builder(PurchasedRecordCourse.this).setTitle(course_name+" Validity Alert!")
                    .setIcon(R.drawable.png)
                    .setMessage("Pack Expired on "+endtime+"\nValidity: "+validity)
                    .setCancelable(false)
                    .setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The course id travels under the key "courseid", not KEY_COURSEID.
                            Intent intent = new Intent(PurchasedRecordCourse.this, SelectRecordPack.class);
                            intent.putExtra("courseid",course_id);
                            startActivity(intent);
                            // Finishing removes this screen, so Back from the purchase screen does
                            // not return to it.
                            finish();
                        }
                    })
                    .setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new DeleteCourseAsyncTask().execute();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                           finish();
                        }
                    }).show();
        }
    }



    /**
     * Runs on the main thread from onPostExecute, after the parallel lists are filled. With no
     * rows it attaches an adapter over an empty list.
     */
    private void populateRecyclerView() {
        ArrayList<YoutubeVideoModel2> itemList = generateVideoList();
        YoutubeVideoAdapter2 rcAdapter = new YoutubeVideoAdapter2(PurchasedRecordCourse.this, itemList);
        recyclerView.setAdapter(rcAdapter);
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private ArrayList<YoutubeVideoModel2> generateVideoList() {
        ArrayList<YoutubeVideoModel2> list = new ArrayList<>();
        // The loop bound is the size of courseid, and each other list is read at the same index,
        // so all five must have been appended in step.
        for(int j=0;j < courseid.size();j++)
        {
            YoutubeVideoModel2 item = new YoutubeVideoModel2();
            item.setClassID(courseid.get(j));
            item.setVideoId(videoid.get(j));
            item.setTitle(videotitle.get(j));
            // The video's date string is stored in the model's category field.
            item.setCategory(videodate.get(j));
            list.add(item);
        }
        return list;
    }

    /**
     * Posts the course id to ListRCourseVideos.php and appends each returned video to the parallel
     * lists. onPostExecute then rebuilds the list view.
     */
    private class FetchVideoAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PurchasedRecordCourse.this);
            pDialog.setMessage("Loading Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put(KEY_COURSEID, course_id);
            JSONObject jsonObject = httpJsonParser.makeHttpRequest(BASE_URL+"ListRCourseVideos.php", "POST", httpParams);
            try {
                if (jsonObject != null) {
                    int success = jsonObject.getInt(KEY_SUCCESS);
                    // A response whose success is not 1 leaves the lists unchanged and shows no
                    // message; only a null response triggers the "Nothing Found" toast.
                    if (success == 1) {
                        videoList = new ArrayList<HashMap<String, String>>();
                        JSONArray data = jsonObject.getJSONArray(KEY_DATA);
                        // looping through all videos
                        for (int i = 0; i < data.length(); i++) {
                            // getString throws JSONException when a key is missing. That ends the
                            // loop, but rows appended before it stay in the lists.
                            JSONObject c = data.getJSONObject(i);
                            String iid = c.getString("id");
                            String icourseid = c.getString("course_id");
                            String icoursename = c.getString("course_name");
                            String ivideotitle = c.getString("video_title");
                            String ivideoid = c.getString("video_id");
                            String idate = c.getString("date");


                            courseid.add(icourseid);
                            coursename.add(icoursename);
                            videotitle.add(ivideotitle);
                            videoid.add(ivideoid);
                            videodate.add(idate);
                        }

                    }
                }else{
                    // doInBackground runs off the main thread, so the toast is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PurchasedRecordCourse.this, "Nothing Found", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            // Called on the main thread after doInBackground returns, whatever the outcome, so the
            // list is always rebuilt from whatever rows were collected.
            pDialog.dismiss();
            populateRecyclerView();
        }
    }

    /**
     * Asks the server to delete this purchase, then reports the result code in a dialog.
     */
    public class DeleteCourseAsyncTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PurchasedRecordCourse.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... string) {
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<>();
            // The purchase is identified by user id, course id and the original purchase date
            // string together.
            httpParams.put(KEY_USERID, userid);
            httpParams.put(KEY_COURSEID, course_id);
            httpParams.put(KEY_DATE, purchase_date);
            JSONObject jsonObject = httpJsonParser.makeHttpRequest("https://academy.example/android_ooacademy/Course/DeleteRCourse.php", "POST", httpParams);
            try {
                if (jsonObject != null) {
                    // If the response is null or lacks "success", the field keeps its earlier
                    // value. The initial 0 then shows "Deletion Failed".
                    success = jsonObject.getInt(KEY_SUCCESS);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            // Dismiss the progress dialog
            pDialog.dismiss();
            // onPostExecute already runs on the main thread, where runOnUiThread executes the
            // Runnable immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code 1 means deleted: OK opens MainActivity and closes this screen.
                    if (success == 1) {
                        new AlertDialog.Builder(PurchasedRecordCourse.this).setMessage("Course Deleted Successfully").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(PurchasedRecordCourse.this, MainActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        }).show();
                    }
                    // Codes 2 and 0 show a dismiss-only dialog and leave this screen open. Any
                    // other code shows nothing.
                    if (success == 2) {
                        new AlertDialog.Builder(PurchasedRecordCourse.this).setMessage("Course Not Found").setCancelable(false).setNegativeButton("Ok", null).show();
                    }
                    if (success == 0) {
                        new AlertDialog.Builder(PurchasedRecordCourse.this).setMessage("Deletion Failed").setCancelable(false).setNegativeButton("Ok", null).show();
                    }
                }
            });
        }
    }




    /**
     * Replaces each non-digit with a space, trims, and collapses runs of spaces. For example,
     * "12abc4" becomes "12 4" and "3 months" becomes "3".
     */
    static String extractInt(String str)
    {
        // Replacing every non-digit character
        // with a space(" ")
        str = str.replaceAll("[^\\d]", " ");
        // Remove extra spaces from the beginning
        // and the ending of the string
        str = str.trim();
        // Replace all the consecutive white
        // spaces with a single space
        str = str.replaceAll(" +", " ");
        // A string with no ASCII digits ends up empty and maps to "-1".
        if (str.equals(""))
            return "-1";
        return str;
    }

}
