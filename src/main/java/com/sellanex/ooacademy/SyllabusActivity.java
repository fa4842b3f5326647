/*
 * Shows the syllabus documents list to a logged-in user and opens a tapped entry's link in another
 * app. When the stored user id is empty, it shows an error panel and moves to Login after a delay.
 * Otherwise FetchSyllabusAsyncTask posts to ListSyllabus.php and fills syllabusList with string
 * maps while a shimmer placeholder animates. populateList then binds the maps to a ListView with a
 * search filter. A row tap reads the link from the row and hands it to confirm.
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

public class SyllabusActivity extends AppCompatActivity {

    /**
     * Requests go to scripts under this base URL. The KEY_ names double as JSON field names and as
     * the map keys bound to row views.
     */
    public static final String BASE_URL = "https://exams.example/android_app/";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_DATA = "data";
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_USERID = "user_id";
    public static final String KEY_LINK = "link";
    public static final String KEY_DATE = "date";

    private ListView SyllabusListView;
    private int success;
    private ProgressDialog pDialog;
    /**
     * Filled by the background task and read by populateList on the UI thread. It stays null
     * unless the server answers with success 1.
     */
    private ArrayList<HashMap<String, String>> syllabusList;


    RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;


    SearchView search;
    SimpleAdapter myadapter;
    /**
     * Animated placeholder shown while loading; it is started in onResume and stopped in onPause
     * and again when the fetch ends.
     */
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Lin_err is the error/empty panel and Lin_Package the normal content. Every failure path
     * shows the first and hides the second.
     */
    LinearLayout Lin_err,Lin_Package;
    ImageView loadingcat;
    String userid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        Lin_err = (LinearLayout)findViewById(R.id.lin_err);
        Lin_Package = (LinearLayout)findViewById(R.id.lin_package);

        /*Get logged-in user id*/
        User user = new User(this);
        userid = user.getID();

        // An empty stored id shows the error panel, then 3000 ms later opens Login. finish removes
        // this screen so Back does not return to it. In this branch the search box is never looked
        // up or wired.
        if ("".equals(user.getID())){
            Integer loadingcat = R.drawable.loading;
            ImageView loadingimg = (ImageView) findViewById(R.id.loading_cat2);
            Glide.with(this).load(loadingcat).into(loadingimg);

            Lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);
            /*handler to redirect login page*/
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    /* Open the login screen. */
                    Intent mainIntent = new Intent(SyllabusActivity.this, Login.class);
                    SyllabusActivity.this.startActivity(mainIntent);
                    SyllabusActivity.this.finish();
                }
            }, 3000);

        }else {

            Integer loadingcat = R.drawable.loading;
            ImageView loadingimg = (ImageView) findViewById(R.id.loading_cat2);
            Glide.with(this).load(loadingcat).into(loadingimg);


            // The list view is found and the fetch started only when online; offline, only a toast
            // shows and the shimmer keeps running.
            if (CheckNetworkStatus.isNetworkAvailable(this)) {
                SyllabusListView = (ListView) findViewById(R.id.list_syllabus);
                new SyllabusActivity.FetchSyllabusAsyncTask().execute();
            }else {
                Toast.makeText(this, "Internet Not Found", Toast.LENGTH_SHORT).show();
            }

            search=findViewById(R.id.search);

            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (myadapter != null) {
                        myadapter.getFilter().filter(newText);
                    }
                    return false;
                }
            });

        }
    }

    /**
     * The shimmer runs only while the screen is in the foreground, so it is restarted on each
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // The animation is stopped before the superclass pause so it does not keep running while
        // the screen is paused.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * No dialog is shown here; the shimmer started in onResume acts as the loading indicator until
     * onPostExecute replaces it with the list.
     */
    private class FetchSyllabusAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {

            HttpJsonParser httpJsonParser = new HttpJsonParser();
            // No parameters are sent, so the request is the same for every user.
            JSONObject jsonObj = httpJsonParser.makeHttpRequest(BASE_URL + "ListSyllabus.php", "POST", null);

            try {
                if (jsonObj != null)
                {
                    int success = jsonObj.getInt(KEY_SUCCESS);

                    // Other success values leave syllabusList null, which populateList treats as
                    // empty.
                    if (success == 1)
                    {
                        // A row missing any of the four keys makes getString throw. Earlier rows
                        // stay in the list and are still shown.
                        syllabusList = new ArrayList<>();
                        JSONArray historyobj = jsonObj.getJSONArray(KEY_DATA);

                        for (int i = 0; i < historyobj.length(); i++)
                        {
                            JSONObject c = historyobj.getJSONObject(i);

                            // Storing each json item in variable
                            String id = c.getString(KEY_ID);
                            String title = c.getString(KEY_TITLE);
                            String link = c.getString(KEY_LINK);
                            String date = c.getString(KEY_DATE);


                            // Adding values HashMap key => value
                            HashMap<String, String> map = new HashMap<>();

                            map.put(KEY_ID, id);
                            map.put(KEY_TITLE, title);
                            map.put(KEY_LINK, link);
                            map.put(KEY_DATE, date);



                            syllabusList.add(map);
                        }
                    }
                }else{
                    // Views and toasts must be touched on the UI thread
                    runOnUiThread(new Runnable() {
                        public void run() {
                            search.setVisibility(View.GONE);
                            Lin_err.setVisibility(View.VISIBLE);
                            Lin_Package.setVisibility(View.GONE);
                            Toast.makeText(SyllabusActivity.this,"No History Found",Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch(JSONException e){
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String args) {

            // The placeholder is stopped and hidden and the list shown before populateList decides
            // between the list and the empty state.
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            SyllabusListView.setVisibility(View.VISIBLE);

            populateList();
        }
    }

    private void populateList() {


        // A null list means no successful fetch; an empty one means success with no rows. Both
        // show the error panel and hide the search box and content.
        if (syllabusList == null || syllabusList.isEmpty())
        {
            search.setVisibility(View.GONE);
            Lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);
            Toast.makeText(SyllabusActivity.this,"No Notes Found",Toast.LENGTH_LONG).show();
        }else
        {
            // Keys map to view ids by position: id to txt_id, title to txt_title, link to
            // txt_link, date to txt_date. The search filter works on these maps.
            myadapter = new SimpleAdapter(SyllabusActivity.this, syllabusList,
                    R.layout.listsyllabus, new String[]{KEY_ID, KEY_TITLE, KEY_LINK,KEY_DATE},
                    new int[]{R.id.txt_id, R.id.txt_title,R.id.txt_link, R.id.txt_date});

            SyllabusListView.setAdapter(myadapter);


            // Values come from the tapped row's text views, so they match the displayed row even
            // after filtering.
            SyllabusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (CheckNetworkStatus.isNetworkAvailable(SyllabusActivity.this)){
                        String syllabusId = ((TextView) view.findViewById(R.id.txt_id)).getText().toString();
                        String title = ((TextView) view.findViewById(R.id.txt_title)).getText().toString();
                        String link = ((TextView) view.findViewById(R.id.txt_link)).getText().toString();
                        String date = ((TextView) view.findViewById(R.id.txt_date)).getText().toString();

                        confirm(syllabusId, title, link, date);
                    }else {
                        Toast.makeText(SyllabusActivity.this, "Unable to connect to internet", Toast.LENGTH_LONG).show();
                    }


                }
            });

        }
    }

    /**
     * Only link is used. It is parsed into a Uri and handed to whatever app handles ACTION_VIEW
     * for it; for example, an http link opens in a browser.
     */
    public void confirm(String syllabusId, String title, String link, String date) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(intent);

    }
}
