/*
 * Shows every old paper of one category in a searchable list and opens the chosen paper's
 * sub-category screen. onCreate reads the category extras, sets the heading and, when the network
 * is up, starts FetchOldPaperAsyncTask, which posts the category id to the server and turns the
 * returned data array into one map per row in testList. onPostExecute dismisses the progress
 * dialog and calls populateList, which binds testList to a SimpleAdapter and wires the row click
 * to ViewSet. The search box filters through myadapter, so it does nothing until the list has been
 * populated.
 */
package com.sellanex.ooacademy.OldPaper;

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

import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAllOldPaper extends AppCompatActivity {
    TextView txtquiz_head;
    String pid, cat_name, cat_id;
    SimpleAdapter myadapter;

    // Progress Dialog
    private ProgressDialog pDialog;

    // testArrayList for ListView
    private ArrayList<HashMap<String, String>> testList;

    private int success;
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_DATA = "data";

    public static final String KEY_CATEGORYID = "category_id";
    public static final String KEY_CATEGORYNAME = "category_name";

    public static final String KEY_EXAMNAME = "exam_name";

    private ListView TestListView;

    public static final String KEY_EXAMID = "exam_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_old_paper);

        // The extras must hold category_name and category_id, as OldPaper_ParentItemAdapter
        // supplies them; cat_id is what the request sends to the server.
        Bundle b = getIntent().getExtras();
        cat_name = b.getString("category_name");
        cat_id = b.getString("category_id");

        txtquiz_head = (TextView) findViewById(R.id.txt_quizhead);
        txtquiz_head.setText(cat_name);

        // Without a connection the list view is not looked up and no request is made, so myadapter
        // stays null and the screen shows only the heading.
        if (CheckNetworkStatus.isNetworkAvailable(ViewAllOldPaper.this)) {
            // ListView
            TestListView = (ListView) findViewById(R.id.list_test);

            // class to fetch json
            new FetchOldPaperAsyncTask().execute();
        } else {
            Toast.makeText(ViewAllOldPaper.this, "Internet Not Found", Toast.LENGTH_SHORT).show();
        }

        //Search Starts Here
        SearchView search = findViewById(R.id.search);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // myadapter is null until populateList runs, so typing before the download
                // finishes, or while offline, is ignored.
                if (myadapter != null) {
                    myadapter.getFilter().filter(newText);
                }
                return false;
            }
        });
    }// End of onCreate Method


    // Populate the listview with data, with adapter
    private void populateList() {

        // Each row map feeds its exam_name and exam_id values into the quiz name and id text views
        // of list_quiz; the category entries in the map are carried but not shown.
        myadapter = new SimpleAdapter(
                ViewAllOldPaper.this, testList,
                R.layout.list_quiz,
                new String[]{KEY_EXAMNAME, KEY_EXAMID},
                new int[]{R.id.txt_quizname, R.id.txt_quizid});
        TestListView.setAdapter(myadapter);

        TestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (CheckNetworkStatus.isNetworkAvailable(getApplicationContext())) {
                    // Reads the id and name from the tapped row's own views rather than indexing
                    // testList, so the values match the row shown even after the search filter has
                    // shortened the list.
                    TextView txt_ExamID = (TextView) view.findViewById(R.id.txt_quizid);
                    String ExamId = txt_ExamID.getText().toString();

                    TextView txt_ExamName = (TextView) view.findViewById(R.id.txt_quizname);
                    String ExamName = txt_ExamName.getText().toString();

                    ViewSet(ExamId, ExamName);
                } else {
                    Toast.makeText(ViewAllOldPaper.this, "Unable to connect to internet", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Passes the exam under the quiz_name and quiz_id keys that OldPaperSubCategory also receives
     * from the child adapter.
     */
    public void ViewSet(String ExamId, String ExamName) {
        Intent intent = new Intent(ViewAllOldPaper.this, OldPaperSubCategory.class);

        Bundle bundle = new Bundle();
        bundle.putString("quiz_name", ExamName);
        bundle.putString("quiz_id", ExamId);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    // AsyncTask- background thread, to load and send JSON
    private class FetchOldPaperAsyncTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ViewAllOldPaper.this);
            pDialog.setMessage("Loading Info Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Runs off the main thread, so it must not touch views directly; its only UI work is
         * posted through runOnUiThread.
         */
        protected String doInBackground(String... args) {
            HttpJsonParser jsonParser = new HttpJsonParser();

            String url = StaticURL.Old_Paper_URL + "ListAllOldPaper.php";

            Map<String, String> params = new HashMap<String, String>();
            params.put(KEY_CATEGORYID, cat_id);

            // request the old papers of this category
            JSONObject jsonObj = jsonParser
                    .makeHttpRequest(url, "POST", params);
            // check json success tag
            try {
                if (jsonObj != null) {
                    // Any value other than 1 leaves testList untouched, so a first failed load
                    // ends with testList null until onPostExecute replaces it with an empty list.
                    int success = jsonObj.getInt(KEY_SUCCESS);
                    if (success == 1) {
                        testList = new ArrayList<HashMap<String, String>>();

                        JSONArray jsonArray = jsonObj.getJSONArray(KEY_DATA);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonmainobject = jsonArray.getJSONObject(i);
                            //Retrieve Your Values
                            String category_id = jsonmainobject.getString(KEY_CATEGORYID);
                            String category_name = jsonmainobject.getString(KEY_CATEGORYNAME);
                            String exam_id = jsonmainobject.getString(KEY_EXAMID);
                            String exam_name = jsonmainobject.getString(KEY_EXAMNAME);


                            // one row of the list
                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put(KEY_CATEGORYID, category_id);
                            map.put(KEY_CATEGORYNAME, category_name);
                            map.put(KEY_EXAMID, exam_id);
                            map.put(KEY_EXAMNAME, exam_name);


                            // and add the row to the ArrayList
                            testList.add(map);
                        } // end of for loop

                    }
                } else {
                    // A null result from the parser gets a toast, posted to the main thread
                    // because this code runs in the background.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Nothing Found",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The result is unused; onPostExecute works from testList instead.
            return null;
        }

        protected void onPostExecute(String result) {
            // After a rotation the dialog's window is gone with the old screen.
            if (isDestroyed()) return;
            pDialog.dismiss();
            // SimpleAdapter reads the list's size, so a null testList after a failed request is
            // swapped for an empty one before populateList binds it.
            if (testList == null) {
                testList = new ArrayList<HashMap<String, String>>();
            }
            // onPostExecute already runs on the main thread, so runOnUiThread runs populateList at
            // once.
            runOnUiThread(new Runnable() {
                public void run() {
                    populateList();
                }
            });
        }
    }
}
