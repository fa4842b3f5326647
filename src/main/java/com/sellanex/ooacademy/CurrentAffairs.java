/*
 * Shows a searchable list of current-affairs entries fetched from the backend, and opens an
 * entry's link in an external viewer when it is tapped. onCreate first checks the stored user ID.
 * An empty ID shows the error panel and sends the user to Login after three seconds; otherwise,
 * when a network is up, it starts FetchCurrentAffairsAsyncTask. That task fills affairList on a
 * worker thread, and its onPostExecute hides the shimmer placeholder and calls populateList, which
 * binds the rows through a SimpleAdapter that the search box then filters. Each row's TextViews
 * carry the values that the click handler reads back and passes to confirm.
 */
package com.sellanex.ooacademy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentAffairs extends AppCompatActivity
            {

    RecyclerView.LayoutManager layoutManager;


    /**
     * Root that listUrl() appends the script name to, so changing it moves the one request this
     * screen makes.
     */
    public static final String BASE_URL = "https://backend.example/android_ooacademy/";
    SearchView search;
    // Progress Dialog
    private ProgressDialog pDialog;

    ImageView loadingcat;

    /**
     * Rows built by the fetch task, one HashMap per JSON entry keyed by KEY_ID, KEY_TITLE,
     * KEY_LINK and KEY_DATE. It stays null until a response with success 1 arrives, and
     * populateList treats null the same as an empty list.
     */
    private ArrayList<HashMap<String, String>> affairList;

    // JSON Node names

    public static final String KEY_SUCCESS = "success";
    /**
     * Field names read from each element of the data array; their values are also the HashMap keys
     * that populateList's from array names, so both must stay in step.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_LINK = "link";
    public static final String KEY_DATE = "date";
    public static final String KEY_DATA = "data";
    public static final String KEY_USERID = "user_id";


    /**
     * Created only when populateList has rows and null until then, which is why the search
     * listener checks it before filtering.
     */
    SimpleAdapter myadapter;

    // Current affairs listview
    private ListView AffairListView;

    private int success;

    /**
     * Placeholder animation shown while loading; onResume starts it, onPause stops it, and
     * onPostExecute stops and hides it for good.
     */
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Switched as a pair: every error or empty state shows Lin_err and hides Lin_Package.
     */
    LinearLayout Lin_err, Lin_Package;

    String userid;
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_affairs);


        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        Lin_err = findViewById(R.id.lin_err);
        Lin_Package = findViewById(R.id.lin_package);

        // An empty ID from User is taken as no signed-in user and leads to the Login redirect
        // below.
        final User user = new User(this);
        userid = user.getID();
        String getid = user.getID();
        Integer images = R.drawable.loading;

        if ("".equals(getid)) {
            ImageView loadingcat = (ImageView) findViewById(R.id.loading_cat2);
            Glide.with(this).load(images).into(loadingcat);

            Lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);
            // The redirect is posted with a 3000 ms delay so the error panel is seen first;
            // finish() then removes this screen, so Back does not return to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //This code will only run after 3 seconds
                    Intent i = new Intent(CurrentAffairs.this, Login.class);
                    startActivity(i);
                    finish();
                }
            }, 3000);//3 seconds before going to login
        } else {
            ImageView loadingcat2 = (ImageView) findViewById(R.id.loading_cat2);
            Glide.with(this).load(images).into(loadingcat2);

            // Without a network only a toast is shown and no fetch starts, so populateList never
            // runs on this screen instance.
            if (CheckNetworkStatus.isNetworkAvailable(CurrentAffairs.this)) {

                // current affairs listview
                AffairListView = findViewById(R.id.list_currentaffair);

                // AffairListView is looked up before the task starts because onPostExecute and
                // populateList use it.
                new FetchCurrentAffairsAsyncTask().execute();

            } else {
                Toast.makeText(CurrentAffairs.this, "Internet Not Found", Toast.LENGTH_SHORT).show();

            }

            search = (SearchView) findViewById(R.id.search);
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView itself; filtering
                    // happens on each text change instead.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters the rows of the adapter built in populateList, once there is one. The
                    // typed text is matched against the values bound through its from keys.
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
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }


    private void populateList() {
        // Null (no success-1 response, or a JSON error before the list was made) and an empty data
        // array both lead to the error panel and a toast, and no adapter is created.
        if (affairList == null || affairList.isEmpty()) {

            search.setVisibility(View.GONE);
            Lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);

            Toast.makeText(CurrentAffairs.this, "No Notes Found", Toast.LENGTH_LONG).show();
        }
        else {
            //set the adapter object to the Listview
            String[] from = {"id", "title","link", "date"};
            // from and to pair up by position: the id value goes into txt_id, title into
            // txt_title, link into txt_link, date into txt_date, so both arrays must keep the same
            // order and length.
            int [] to = {R.id.txt_id,R.id.txt_title,R.id.txt_link,R.id.txt_date};
            myadapter = new SimpleAdapter( CurrentAffairs.this, affairList, R.layout.listaffairs, from, to);
            AffairListView.setAdapter(myadapter);


            AffairListView.setOnItemClickListener(new ListView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int i, long l)
                {

                    // Offline, a tap only shows a toast and no viewer is opened.
                    if (CheckNetworkStatus.isNetworkAvailable(CurrentAffairs.this)) {
                        // Values are read back from the tapped row's views that SimpleAdapter
                        // filled, not from affairList by index, so they match the row even after
                        // filtering has changed which rows sit at which position.
                        TextView idTextView = (TextView) v.findViewById(R.id.txt_id);
                        TextView titleTextView = (TextView) v.findViewById(R.id.txt_title);
                        TextView linkTextView = (TextView) v.findViewById(R.id.txt_link);
                        TextView dateTextView = (TextView) v.findViewById(R.id.txt_date);

                        String id = idTextView.getText().toString();
                        String title = titleTextView.getText().toString();
                        String link = linkTextView.getText().toString();
                        String date = dateTextView.getText().toString();

                        //Open the link
                        confirm(id, title,link,date);
                    }
                    else {
                        Toast.makeText(CurrentAffairs.this, "Unable to connect to internet", Toast.LENGTH_LONG).show();
                    }
                }

            });

        }
    }

    //Open the selected link in a viewer
    public void confirm(String id, String title, String link,String date)
    {
        // If no installed app handles the parsed link, startActivity throws
        // ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(link)));

    }


    /** The script that lists this screen's entries (JobAlert lists job alerts the same way). */
    String listUrl() {
        return BASE_URL + "ListCurrentAffairs.php";
    }

    /**
     * Posts to listUrl() with no parameters and fills affairList off the UI thread.
     * onPostExecute then renders the result.
     */
    private class FetchCurrentAffairsAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            HttpJsonParser httpJsonParser = new HttpJsonParser();
            // The POST carries no parameters; a null result means no usable response and takes the
            // else branch below.
            JSONObject jsonObject = httpJsonParser.makeHttpRequest(listUrl(), "POST", null);
            try {
                if (jsonObject != null) {
                    // getInt throws JSONException when success is missing, which the catch only
                    // logs; any value other than 1 leaves affairList as it was, null on a first
                    // fetch.
                    if (jsonObject.getInt(KEY_SUCCESS) == 1) {
                        // A fresh list replaces any earlier one, so the adapter is built only from
                        // this response.
                        affairList = new ArrayList<HashMap<String, String>>();
                        JSONArray noteObj = jsonObject.getJSONArray(KEY_DATA);
                        for (int i = 0; i < noteObj.length(); i++) {
                            JSONObject c = noteObj.getJSONObject(i);

                            // Storing each json item values in variable
                            String id = c.getString(KEY_ID);
                            String title = c.getString(KEY_TITLE);
                            String link = c.getString(KEY_LINK);
                            String date = c.getString(KEY_DATE);


                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<String, String>();

                            // adding each child node to HashMap key => value
                            map.put(KEY_ID, id);
                            map.put(KEY_TITLE, title);
                            map.put(KEY_LINK, link);
                            map.put(KEY_DATE, date);

                            // adding HashList to ArrayList
                            affairList.add(map);
                        }

                    }
                } else {
                    // doInBackground runs on a worker thread and views may only change on the UI
                    // thread, so this branch posts the error state there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            search.setVisibility(View.GONE);
                            Lin_err.setVisibility(View.VISIBLE);
                            Lin_Package.setVisibility(View.GONE);

                            Toast.makeText(CurrentAffairs.this, "No History Found", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

            // The return value is unused; onPostExecute works from affairList instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // onPostExecute runs on the UI thread after doInBackground, even when the fetch
            // failed, and populateList then picks the list or the error panel from affairList.
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            AffairListView.setVisibility(View.VISIBLE);
            populateList();
        }
    }
}
