/*
 * Shows the quizzes of one category: onCreate reads the category id and name from the launching
 * intent and, when a network is available, starts FetchQuizAsyncTask. That task posts the id to
 * the server's quiz list script and turns the JSON reply into testList. Its onPostExecute then
 * calls populateList, which binds testList to the list view through a SimpleAdapter and stores
 * that adapter in myadapter so the search box can filter it. Tapping a row opens SubCategory with
 * that row's quiz id and name. The list view is only looked up on the network path, so
 * populateList relies on the fetch having been started from there.
 */
package com.sellanex.ooacademy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAll extends AppCompatActivity {

    // Progress Dialog
    private ProgressDialog pDialog;

    /**
     * Set by populateList once data arrives and null until then, which is why the search listener
     * checks it before filtering.
     */
    SimpleAdapter myadapter;

    TextView txtquiz_head;

    // JSON Response node names
    private static final String KEY_SUCCESS = "success";

    private static final String KEY_IMAGE = "image";

    // url to list tests
    private static final String BASE_URL = "https://api.example/android_ooacademy/";

    // JSON Node names
    public static final String KEY_CATEGORYID = "category_id";
    /**
     * These keys name fields of each JSON item and also serve as the HashMap keys and
     * SimpleAdapter column names, so a rename must match both the server reply and populateList.
     */
    public static final String KEY_QUIZID = "quiz_id";
    public static final String KEY_QUIZNAME = "quiz_name";
    public static final String KEY_CATEGORYNAME = "category_name";
    public static final String KEY_DATA = "data";

    String pid, cat_id, cat_name;

    private int success;

    // An array list for testList
    private ArrayList<HashMap<String, String>> testList;

    // Listview for testList
    private ListView TestListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);

        // Both extras are read without checks, so the caller must put category_name and
        // category_id in the intent.
        Bundle extras = getIntent().getExtras();
        cat_name = extras.getString("category_name");
        cat_id = extras.getString("category_id");

        txtquiz_head = (TextView) findViewById(R.id.txt_quizhead);
        txtquiz_head.setText(cat_name);

        // Without a network only a toast is shown: the list view is never looked up and no fetch
        // runs, so the list stays empty and search has nothing to filter.
        if (CheckNetworkStatus.isNetworkAvailable(this)) {
            TestListView = (ListView) findViewById(R.id.list_test);

            // testList for Listview
            new FetchQuizAsyncTask().execute();
        }
        else{
            Toast.makeText(this,"Internet Not Found",Toast.LENGTH_SHORT).show();
        }

        SearchView simpleSearchView = (SearchView) findViewById(R.id.search); // inititate a search view

        simpleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView default; filtering
                // already happens on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filter the list by the typed text
                if (myadapter != null) {
                    // The adapter's filter matches the typed text against the quiz name and quiz
                    // id values it binds to each row, and an empty string brings back all rows.
                    myadapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        }

    private void populateList() {

        // testList is still null on a first load when the reply was null or its success was not 1,
        // so an empty list is bound and the view shows no rows.
        if (testList == null) {
            testList = new ArrayList<>();
        }

        // Adding menuItems to ListView
        final SimpleAdapter adapter = new SimpleAdapter(
                this, testList, R.layout.list_quiz,
                new String[]{KEY_QUIZNAME,KEY_QUIZID},
                new int[]{R.id.txt_quizname, R.id.txt_quizid});
        // Kept in a field so the search listener created in onCreate can reach the adapter that is
        // only made after the fetch.
        myadapter=adapter;
        TestListView.setAdapter(adapter);

        // Click event for single listView Item
        TestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if(CheckNetworkStatus.isNetworkAvailable(getApplicationContext())) {

                    // Quiz id and name come from the tapped row's own TextViews rather than from
                    // testList by position, so the right quiz is used even after the search filter
                    // has changed which rows are shown.
                    final String pid = ((TextView) view.findViewById(R.id.txt_quizid)).getText().toString();
                    final String pname = ((TextView) view.findViewById(R.id.txt_quizname)).getText().toString();
                    ViewSet(pid, pname);
                }
                else{
                    Toast.makeText(ViewAll.this,"Unable to connect to internet", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Starts SubCategory with the quiz passed under the quiz_name and quiz_id extras.
     */
    public void ViewSet(String qz_id,String qz_name)
    {
        Intent intent=new Intent(this, SubCategory.class);

        Bundle b = new Bundle();
        b.putString("quiz_name", qz_name);
        b.putString("quiz_id",qz_id);
        intent.putExtras(b); //Put the quiz to your next Intent

        startActivity(intent);
    }

    // Background Async Task to Load all TestListView by making HTTP Request
    private class FetchQuizAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog before sending http request
            pDialog = new ProgressDialog(ViewAll.this);
            pDialog.setMessage("Loading Info Please wait...");
            pDialog.setIndeterminate(false);
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it,
            // whatever the outcome of the request.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // HTTP request to get quiz data
            HttpJsonParser httpJsonParser = new HttpJsonParser();

            Map<String, String> httpParams = new HashMap<>();

            httpParams.put("category_id",cat_id);

            // Runs on the worker thread; the category id is posted as category_id, and a null
            // result means no usable reply.
            JSONObject jsonObj = httpJsonParser.makeHttpRequest(
                    BASE_URL + "ListAllQuiz.php", "POST", httpParams);

            try {

                if (jsonObj != null) {

                    // getInt throws JSONException when success is absent; the catch below swallows
                    // it and testList keeps its previous contents.
                    int success = jsonObj.getInt(KEY_SUCCESS);

                    //Checking success
                    if (success == 1) {
                        // initialized testList
                        testList = new ArrayList<>();

                        // testList was replaced just above, so a key missing from an item throws
                        // mid-loop and keeps only the items before it. Example: with three items
                        // where the second lacks quiz_name, the list holds just the first.
                        JSONArray TestListArry = jsonObj
                                .getJSONArray(KEY_DATA);

                        for (int i = 0; i < TestListArry.length(); i++) {
                            JSONObject jo = TestListArry.getJSONObject(i);

                            String categoryid = jo.getString(KEY_CATEGORYID);
                            String categoryname = jo.getString(KEY_CATEGORYNAME);
                            String quizid = jo.getString(KEY_QUIZID);
                            String quizname = jo.getString(KEY_QUIZNAME);

                            HashMap<String, String> menuItemHashMap = new HashMap<>();

                            // adding each child node to HashMap key => value
                            menuItemHashMap.put(KEY_CATEGORYID, categoryid);
                            menuItemHashMap.put(KEY_CATEGORYNAME, categoryname);
                            menuItemHashMap.put(KEY_QUIZID, quizid);
                            menuItemHashMap.put(KEY_QUIZNAME, quizname);

                            // adding menuItemHashMap to testList
                            testList.add(menuItemHashMap);
                        }
                    }
                } else {
                    // Toasts must be shown on the UI thread, and doInBackground runs off it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Nothing Found",
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute only needs the background work to have finished.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting TestListView
            pDialog.dismiss();
            // onPostExecute already runs on the UI thread, so runOnUiThread executes populateList
            // at once; it runs after every fetch, whether or not data came back.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // populate the Listview
                    populateList();
                }
            });
        }

    }
}
