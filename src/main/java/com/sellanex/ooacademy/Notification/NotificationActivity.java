/*
 * Lists the logged-in user's notifications fetched from a server, with a search box that filters
 * the rows. onCreate checks the stored user ID. If it is blank, an error view shows and Login
 * opens after three seconds. Otherwise, when a network is available, FetchNotificationAsyncTask
 * posts the ID off the UI thread and fills notificationList. onPostExecute then hides the shimmer
 * and calls populateList, which binds the list to myadapter. Tapping a row opens a dialog from
 * confirm, whose OK button routes on the row's action text to another activity or fragment.
 */
package com.sellanex.ooacademy.Notification;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sellanex.ooacademy.Ebook.EbookActivity;
import com.sellanex.ooacademy.FragmentEnotes;
import com.sellanex.ooacademy.Login;
import com.sellanex.ooacademy.MainActivity;
import com.sellanex.ooacademy.MockTest.FragmentMockTest;
import com.sellanex.ooacademy.NewCourse.FragmentCourses2;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {


    public static final String KEY_SUCCESS = "success";
    public static final String KEY_DATA = "data";
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_ACTION = "action";
    public static final String KEY_DATE = "uploaded_on";
    public static final String KEY_USERID = "user_id";

    private static final String BASE_URL = "https://backend.example/app/";

    /**
     * Null until a fetch succeeds; each row maps the KEY_ constants to strings, and populateList
     * treats null and empty the same.
     */
    private ArrayList<HashMap<String, String>> notificationList;
    private ListView NotificationListView;

    public RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    SearchView search;

    LinearLayout Lin_Package,Lin_err;
    ImageView loadingcat;
    /**
     * Set only in populateList; the search listener checks it for null because typing can start
     * before the fetch finishes.
     */
    SimpleAdapter myadapter;
    String userid;
    AlertDialog alertDialog;
    private ShimmerFrameLayout mShimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        Lin_err=findViewById(R.id.lin_err);
        Lin_Package = findViewById(R.id.lin_package);

        User userlogin = new User(this);
        // The same ID decides login below and is sent as user_id in the fetch.
        userid = userlogin.getID();

        String logcheck = userlogin.getID();

        Integer in2 = R.drawable.loading;
        // A blank stored ID counts as logged out; search is never set up in this branch.
        if("".equals(logcheck)){

            LinearLayout lin_err = (LinearLayout) findViewById(R.id.lin_err);
            ImageView Cat2 = (ImageView) findViewById(R.id.loading_cat2);
            Glide.with(this).load(in2).into(Cat2);

            lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);

            // Keeps the error view on screen for 3000 ms, then opens Login; finish() keeps this
            // screen off the back stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(NotificationActivity.this, Login.class);
                    startActivity(intent);
                    finish();
                }
            }, 3000);

        }
        else{

            // Both branches load the same loading drawable into loading_cat2 through Glide.
            Glide.with(this)
                    .load(in2)
                    .into((ImageView) findViewById(R.id.loading_cat2));

            // Without a connection the fetch is skipped and only the toast appears.
            if (CheckNetworkStatus.isNetworkAvailable(NotificationActivity.this)) {
                // Assigned before the task starts because onPostExecute and populateList both use
                // it.
                NotificationListView = findViewById(R.id.list_notes);
                new FetchNotificationAsyncTask().execute();
            } else {
                Toast.makeText(this, "Internet Not Found", Toast.LENGTH_SHORT).show();
            }



            search = findViewById(R.id.search);
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {

                    // Returning false leaves submit handling to SearchView; filtering already
                    // happens on each keystroke.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // the adapter only exists once the list has been loaded
                    if (myadapter != null) {
                        myadapter.getFilter().filter(newText);
                    }
                    return false;
                }

            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer animates from resume until onPause stops it or onPostExecute hides it.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * Runs on the UI thread after each fetch. A failed request, a success value other than 1, or a
     * JSON error all leave the list null, so the empty state shows.
     */
    private void populateList() {
        //if there are no data avaliable
        if (notificationList == null || notificationList.isEmpty()) {
            search.setVisibility(View.GONE);
            Lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);
            Toast.makeText(this, "No Notes Found", Toast.LENGTH_LONG).show();
        } else {

            // Each key in the string array fills the view at the same index (KEY_ID to txt_id …
            // KEY_DATE to txt_date), so both arrays must keep the same order.
            myadapter  = new SimpleAdapter(
                    this,
                    notificationList,
                    R.layout.list_notification,
                    new String[] { KEY_ID, KEY_TITLE, KEY_DETAIL, KEY_ACTION, KEY_DATE },
                    new int[] { R.id.txt_id, R.id.txt_title, R.id.txt_detail, R.id.txt_action, R.id.txt_date }
            );

            NotificationListView.setAdapter(myadapter);

            //check if a list item is clicked and act accordingly
            NotificationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The fields are read back from the row's TextViews, which hold what the
                    // adapter bound, so the action text equals the row's KEY_ACTION value.
                    if(CheckNetworkStatus.isNetworkAvailable(NotificationActivity.this)) {

                        //read the notification fields from the row and show them in a dialog
                        String notification_id = ((TextView) view.findViewById(R.id.txt_id)).getText().toString();
                        String notification_title = ((TextView) view.findViewById(R.id.txt_title)).getText().toString();
                        String notification_detail = ((TextView) view.findViewById(R.id.txt_detail)).getText().toString();
                        String notification_date = ((TextView) view.findViewById(R.id.txt_date)).getText().toString();
                        String notification_action = ((TextView) view.findViewById(R.id.txt_action)).getText().toString();

                        confirm(notification_id,notification_title,notification_detail,notification_date,notification_action);
                    }
                    else
                    {
                        Toast.makeText(NotificationActivity.this,"Unable to connect to internet",Toast.LENGTH_LONG).show();
                    }
                }

            });
        }

    }

    /**
     * A modal dialog, not cancelable by back or outside taps; Cancel only dismisses it. OK
     * compares action to fixed strings. For example, "FragmentEbook.class" opens EbookActivity and
     * keeps this screen, while "MainActivity.class" opens the main screen and finishes this one.
     * Any unmatched value reopens NotificationActivity and finishes the current one, which fetches
     * the list again.
     */
    public void confirm(String id, String title, String detail, String uploadedOn, String action){
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_baseline_notifications_active_24)
                .setTitle(title)
                .setMessage(detail)

                .setCancelable(false)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        if(action.equals("MainActivity.class")){
                            Intent toMain = new Intent(NotificationActivity.this,MainActivity.class);
                            startActivity(toMain);
                            finish();
                        }else if(action.equals("FragmentEnotes.class")){
                            // The list container is hidden before the fragment replaces the
                            // content of frame_a, so only the fragment shows.
                            Lin_Package.setVisibility(View.GONE);

                            FragmentEnotes notFragment = new FragmentEnotes();
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.frame_a,notFragment)
                                    .commit();
                        }else if(action.equals("FragmentEbook.class")){
                            Lin_Package.setVisibility(View.GONE);
                            Intent toEbook = new Intent(NotificationActivity.this, EbookActivity.class);
                            startActivity(toEbook);
                        }
                        else if(action.equals("FragmentMockTest.class")){
                            Lin_Package.setVisibility(View.GONE);

                            FragmentMockTest testFragment = new FragmentMockTest();
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.frame_a,testFragment)
                                    .commit();
                        }
                        else if(action.equals("FragmentCourses.class")){
                            Lin_Package.setVisibility(View.GONE);

                            FragmentCourses2 direcFragment = new FragmentCourses2();
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.frame_a,direcFragment)
                                    .commit();
                        }
                        else {
                            Intent toNotification = new Intent(NotificationActivity.this, NotificationActivity.class);
                            startActivity(toNotification);
                            finish();
                        }

                    }
                })
                .show();
    }


    //Async Task to load the user's notifications from the server
    private class FetchNotificationAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            //Creating JSON Parser instance
            HttpJsonParser jsonParser = new HttpJsonParser();
            //request the notifications for this user
            Map<String,String> map = new HashMap<>();
            // The user ID is the only request field; the server selects notifications by it.
            map.put(KEY_USERID,userid);

            JSONObject json = jsonParser.makeHttpRequest("https://backend.example/app/ListNotification.php", "POST", map);

            try {
                if (json != null) {
                    // getInt throws JSONException if "success" is missing; the catch below leaves
                    // notificationList unchanged.
                    int success = json.getInt(KEY_SUCCESS);

                    if (success == 1) {
                        // The list is created only on success == 1 and before parsing, so it is
                        // never null on this path even if parsing stops.
                        notificationList = new ArrayList<HashMap<String, String>>();
                        //Parse the JSON response
                        JSONArray Response = json.getJSONArray(KEY_DATA);

                        for (int i = 0; i < Response.length(); i++) {
                            JSONObject notification = Response.getJSONObject(i);
                            // getString throws on any missing field and ends the loop. If the
                            // third entry lacks "action", the list keeps only the first two rows.
                            String notificationID = notification.getString(KEY_ID);
                            String notificationTitle = notification.getString(KEY_TITLE);
                            String notificationDetail = notification.getString(KEY_DETAIL);
                            String notificationAction = notification.getString(KEY_ACTION);
                            String notificationDate = notification.getString(KEY_DATE);

                            HashMap<String, String> map2 = new HashMap<String, String>();
                            map2.put(KEY_ID, notificationID);
                            map2.put(KEY_TITLE, notificationTitle);
                            map2.put(KEY_DETAIL, notificationDetail);
                            map2.put(KEY_ACTION, notificationAction);
                            map2.put(KEY_DATE, notificationDate);

                            notificationList.add(map2);
                        }
                    }
                }
                else
                {
                    // views and toasts must be touched on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // populateList still runs afterwards and, with the list unset, repeats
                            // this empty state with its own toast.
                            search.setVisibility(View.GONE);
                            Lin_err.setVisibility(View.VISIBLE);
                            Lin_Package.setVisibility(View.GONE);
                            Toast.makeText(NotificationActivity.this, "No Transaction History Found", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The result is unused; onPostExecute reads notificationList directly.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // The shimmer is hidden and the list shown before populateList decides between
                    // the rows and the error view.
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    NotificationListView.setVisibility(View.VISIBLE);
                    populateList();
                }
            });
        }
    }
}
