/*
 * Lists the paper sets of one quiz and lets the user start one. onCreate reads the quiz name and
 * id from the launching intent. It then starts FetchPaperSetAsyncTask, which posts the id to
 * ListPaperSet.php and turns each returned row into a string map in testList. populateList binds
 * those maps to the ListView through a SimpleAdapter, and the search box filters that adapter. A
 * row tap passes the row's displayed values to confirmm, which shows a summary dialog whose Start
 * button opens Question.
 */
package com.sellanex.ooacademy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategory extends AppCompatActivity {

    public static final String BASE_URL = "https://exams.example/android_app/";
    /**
     * These keys are used three ways: as field names read from the server's JSON, as the map keys
     * that SimpleAdapter binds to row views, and some as extras keys for Question.
     */
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_DATA = "data";
    public static final String KEY_PRICE = "price";
    public static final String KEY_PAPERID = "paper_id";
    public static final String KEY_PAPERNAME = "paper_name";
    public static final String KEY_QUESTION_NO = "question";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_SCHEME = "marking_scheme";
    public static final String KEY_QUIZID = "quiz_id";
    public static final String KEY_QUIZNAME = "quiz_name";


    private ListView TestListView;
    private int success;
    private ProgressDialog pDialog;
    /**
     * The background task fills this and populateList reads it on the UI thread. It stays null
     * until a fetch answers with success 1.
     */
    private ArrayList<HashMap<String, String>> testList;

    RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;

    SearchView search;
    SimpleAdapter myadapter;
    LinearLayout lin_err;
    ImageView loadingcat;
    String quizid,quiz_name,pid;

    /**
     * Holds the confirm dialog now on screen; the Start and Cancel listeners dismiss it through
     * this field.
     */
    AlertDialog alertDialog;

    TextView txt_listhead;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        lin_err = (LinearLayout)findViewById(R.id.lin_err);
        loadingcat = (ImageView) findViewById(R.id.loading_cat);
        Glide.with(this).load(R.drawable.loading).into(loadingcat);

        // The launching intent must carry extras holding quiz_name and quiz_id. quiz_id is later
        // posted to the server as the only request parameter.
        Bundle bundle = getIntent().getExtras();
        quiz_name = bundle.getString("quiz_name");
        quizid = bundle.getString("quiz_id");

        txt_listhead = (TextView)findViewById(R.id.txt_listhead);
        // For example, the quiz name "Maths" gives the heading "Maths Paper Set".
        txt_listhead.setText(quiz_name+" Paper Set");



        // The list view is looked up and the fetch started only when a network is available.
        // Offline, a toast shows and no list is loaded, though the search listener below is still
        // attached.
        if (CheckNetworkStatus.isNetworkAvailable(this)) {
            TestListView = (ListView) findViewById(R.id.list_test);
            new SubCategory.FetchPaperSetAsyncTask().execute();
        }else {
            Toast.makeText(this, "Internet Not Found", Toast.LENGTH_SHORT).show();
        }

        search=findViewById(R.id.search);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView itself; filtering
                // happens as text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing filters the rows through SimpleAdapter's filter. myadapter is created only
                // when populateList gets a non-empty list, so before then typing filters nothing.
                if (myadapter != null) {
                    myadapter.getFilter().filter(newText);
                }
                return false;
            }
        });
    }


    /**
     * Runs the fetch off the UI thread. A blocking progress dialog shows first, doInBackground
     * fills testList, and onPostExecute hands the result to populateList.
     */
    private class FetchPaperSetAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(SubCategory.this);
            pDialog.setMessage("Loading Info Please wait...");
            pDialog.setIndeterminate(false);
            // Because the dialog is not cancelable, it stays up until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put("quiz_id", quizid);
            // The server answers a JSON object with an integer success and, when that is 1, a data
            // array of paper rows. A null result means the request gave no usable JSON.
            JSONObject jsonObj = httpJsonParser.makeHttpRequest(BASE_URL + "ListPaperSet.php", "POST", httpParams);

            try {
                if (jsonObj != null)
                {
                    int success = jsonObj.getInt(KEY_SUCCESS);

                    // Any other success value leaves testList as it was, so populateList later
                    // shows the empty state.
                    if (success == 1)
                    {
                        // A fresh list is made for each fetch. If a row lacks a key, getString
                        // throws, and rows already added remain, so a partial list is shown.
                        testList = new ArrayList<>();
                        JSONArray testobj = jsonObj.getJSONArray(KEY_DATA);

                        for (int i = 0; i < testobj.length(); i++)
                        {
                            JSONObject c = testobj.getJSONObject(i);

                            // Storing each json item in variable
                            String paperid = c.getString(KEY_PAPERID);
                            String paperName = c.getString(KEY_PAPERNAME);
                            String paperduration = c.getString(KEY_DURATION);
                            String paperquestion = c.getString(KEY_QUESTION_NO);
                            String markingscheme = c.getString(KEY_SCHEME);
                            String price = c.getString(KEY_PRICE);


                            // Adding values HashMap key => value
                            HashMap<String, String> map = new HashMap<>();

                            map.put(KEY_PAPERID, paperid);
                            map.put(KEY_PAPERNAME, paperName);
                            map.put(KEY_QUESTION_NO, paperquestion);
                            map.put(KEY_DURATION, paperduration);
                            map.put(KEY_SCHEME, markingscheme);

                            // Only the exact string "0" becomes "Free". The row then shows "Free",
                            // and the click handler reads that text back as the fee.
                            if (price.equals("0")) {
                                map.put(KEY_PRICE, "Free");
                            }else {
                                map.put(KEY_PRICE, price);
                            }

                            testList.add(map);
                        }
                    }
                }else{
                    // Views and toasts must be touched on the UI thread
                    runOnUiThread(new Runnable() {
                        public void run() {
                            search.setVisibility(View.GONE);
                            lin_err.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(),"No Paper Set Found",Toast.LENGTH_LONG).show();
                        }
                    });
                }

            } catch(JSONException e){
                // A malformed field is only logged; onPostExecute still calls populateList with
                // whatever testList holds.
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String args) {
            // After a rotation the dialog's window is gone with the old screen.
            if (isDestroyed()) return;
            pDialog.dismiss();

            // populateList changes views, so it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {

                    populateList();

                }
            });
        }
    }

    /**
     * Shows either the empty state or the list. testList is null when no fetch succeeded and empty
     * when the server succeeded with no rows; both cases hide the search box and show the error
     * panel.
     */
    private void populateList() {


        if (testList == null || testList.isEmpty())
        {
            search.setVisibility(View.GONE);
            lin_err.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(),"No Paper Set Found",Toast.LENGTH_LONG).show();
        }else
        {
            // Each key fills the view id at the same position: for example, paper_id fills
            // txt_setid and price fills txt_fee. The adapter's filter matches typed text against
            // these same maps.
            myadapter = new SimpleAdapter(SubCategory.this, testList,
                    R.layout.list_set, new String[]{KEY_PAPERID, KEY_PAPERNAME,KEY_QUESTION_NO, KEY_DURATION,KEY_SCHEME,KEY_PRICE},
                    new int[]{R.id.txt_setid, R.id.txt_setname,R.id.txt_question, R.id.txt_duration,R.id.txt_marking,R.id.txt_fee});

            TestListView.setAdapter(myadapter);


            // Values are read back from the tapped row's text views rather than from testList by
            // position, so they match what is displayed even after filtering reorders rows.
            TestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The network is checked again at tap time; offline taps only show a toast and
                    // open no dialog.
                    if (CheckNetworkStatus.isNetworkAvailable(getApplicationContext())){
                        String paperid = ((TextView) view.findViewById(R.id.txt_setid)).getText().toString();
                        String testname = ((TextView) view.findViewById(R.id.txt_setname)).getText().toString();
                        String paperquestion = ((TextView) view.findViewById(R.id.txt_question)).getText().toString();
                        String testduration = ((TextView) view.findViewById(R.id.txt_duration)).getText().toString();
                        String testmark = ((TextView) view.findViewById(R.id.txt_marking)).getText().toString();
                        String fee = ((TextView) view.findViewById(R.id.txt_fee)).getText().toString();


                        confirmm(paperid, testname, paperquestion, testduration, testmark, fee);
                    }else {
                        Toast.makeText(SubCategory.this, "Unable to connect to internet", Toast.LENGTH_LONG).show();
                    }


                }
            });

        }
    }

    /**
     * questionNo must parse as an int, and testmark must hold a comma with a number on each side.
     * Total marks are the question count times the scheme's part before the comma: with "50" and
     * "2,0.5" the total is 50 × 2 = 100, correct shows 2.0, wrong shows "- 0.5", and the scheme
     * shows "Negative".
     */
    public void confirmm(String paperid,final String testname, final String questionNo, final String testduration , final String testmark,String fee) {

        // Inflates confirmlayout as the dialog body, fills its text views with the paper details,
        // and wires both buttons before the dialog is created.
        AlertDialog.Builder builder = new AlertDialog.Builder(SubCategory.this);

        final View view = getLayoutInflater().inflate(R.layout.confirmlayout,null);
        builder.setView(view);


        Button btnStart =  (Button) view.findViewById(R.id.btnstart);

        ((TextView) view.findViewById(R.id.txt_setname)).setText(testname);
        ((TextView) view.findViewById(R.id.txt_qno)).setText(questionNo);
        ((TextView) view.findViewById(R.id.txt_time)).setText(testduration);
        ((TextView) view.findViewById(R.id.txt_mark)).setText(new BigDecimal(questionNo).multiply(new BigDecimal(testmark.substring(0, testmark.indexOf(",")))).toPlainString());

        // Marking scheme is "correct,wrong"
        String correctans = testmark.substring(0, testmark.indexOf(","));
        // Everything after the first comma is the wrong-answer value; for example, "2,0.5" gives
        // "0.5".
        String wrongans = testmark.substring(testmark.indexOf(",")+1, testmark.length());

        float correcta = Float.parseFloat(correctans);
        float wronga = Float.parseFloat(wrongans);

        // A wrong value of 0 shows "NA" and any other value shows "Negative". For example, "2,0"
        // gives NA, and the wrong line reads "- 0.0".
        if (wronga == 0.0){
            ((TextView) view.findViewById(R.id.txt_markscheme)).setText("NA");
        }else if (wronga != 0.0){
            ((TextView) view.findViewById(R.id.txt_markscheme)).setText("Negative");
        }

        ((TextView) view.findViewById(R.id.txt_correctans)).setText(String.valueOf(correcta));
        ((TextView) view.findViewById(R.id.txt_wrongans)).setText("- "+String.valueOf(wronga));
        // Start passes the paper name, id, raw scheme string and duration to Question. The
        // duration goes under the key "time"; the question count and fee are not put into the
        // extras.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubCategory.this,Question.class);

                Bundle extra = new Bundle();
                extra.putString(KEY_PAPERNAME, testname);
                extra.putString(KEY_PAPERID, paperid);
                extra.putString(KEY_SCHEME, testmark);
                extra.putString("time", testduration);
                intent.putExtras(extra);

                startActivity(intent);
                alertDialog.dismiss();

            }
        });

        Button btncancel = (Button) view.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        // The field is assigned before show, so the listeners above, which read it only when
        // clicked, always dismiss this dialog.
        alertDialog = builder.create();
        alertDialog.show();

    }

}
