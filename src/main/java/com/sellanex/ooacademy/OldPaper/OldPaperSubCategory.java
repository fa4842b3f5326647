/*
 * Lists the paper sets of one exam and lets the user start one. onCreate reads the exam name and
 * id from the extras. When a network is present, FetchPaperSetAsyncTask POSTs the id, turns each
 * returned row into a map in testList, and then hands off to populateList. populateList either
 * shows an error panel when nothing came back, or binds the maps to the list through a
 * SimpleAdapter that the search box filters. Tapping a row opens confirmm, a dialog with the
 * paper's marks and scheme whose start button opens OldPaperQuestion.
 */
package com.sellanex.ooacademy.OldPaper;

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
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldPaperSubCategory extends AppCompatActivity {

    String quiz_name,quizid,pid;
    private ProgressDialog pDialog;
    /**
     * Stays null unless a response arrives with success 1; only then does it become a list, which
     * may be empty when the data array has no rows.
     */
    private ArrayList<HashMap<String, String>> testList;
    private ListView TestListView;
    private int success;
    /**
     * Holds the dialog most recently built by confirmm; its start and cancel buttons dismiss it
     * through this field.
     */
    AlertDialog alertDialog;
    TextView txt_listhead;
    SearchView search;
    ImageView loadingcat;
    /**
     * Error panel that populateList shows in place of the search box when no sets were loaded.
     */
    LinearLayout lin_err;
    SimpleAdapter myadapter;
    public RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    // JSON Node names
    public static final String KEY_SUCCESS = "success";

    public static final String KEY_PAPERID = "paper_id";
    public static final String KEY_PAPERNAME = "paper_name";
    public static final String KEY_QUESTION_NO = "question";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_SCHEME = "marking_scheme";
    public static final String KEY_DATA = "data";
    public static final String KEY_EXAMID = "exam_id";
    public static final String KEY_EXAMNAME = "exam_name";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_paper_sub_category);

        lin_err=(LinearLayout)findViewById(R.id.lin_err);

        loadingcat = (ImageView) findViewById(R.id.loading_cat);
        Glide.with(this).load(R.drawable.loading).into(loadingcat);

        // The screen needs extras, because getExtras returns null when none were put and the next
        // line would then throw.
        Bundle bundle = getIntent().getExtras();
        quiz_name=bundle.getString("quiz_name");
        quizid=bundle.getString("quiz_id");

        txt_listhead=(TextView) findViewById(R.id.txt_listhead);
        // The heading is the exam name followed by " Paper Set".
        txt_listhead.setText(quiz_name+" Paper Set");

        if (CheckNetworkStatus.isNetworkAvailable(this)) {

            // TestListView is looked up only in this branch. populateList, its only user, runs
            // only from the task started here.
            TestListView = (ListView) findViewById(R.id.list_test);
            new FetchPaperSetAsyncTask().execute();
        } else {
            Toast.makeText(this, "Internet Not Found", Toast.LENGTH_SHORT).show();
        }

        // The search box is wired whether or not the network is up; without a loaded list its
        // filter has nothing to act on.
        search=(SearchView)findViewById(R.id.search);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // SimpleAdapter's filter keeps rows whose values, or any space-separated word in
                // them, start with the typed text. myadapter is null until a non-empty list has
                // loaded, so before then typing filters nothing.
                if (myadapter != null) {
                    myadapter.getFilter().filter(newText);
                }
                return false;
            }
        });
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class FetchPaperSetAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(OldPaperSubCategory.this);
            pDialog.setMessage("Loading Info Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {
            // Making a request to url and getting response
            HttpJsonParser jsonParser = new HttpJsonParser();

            Map<String, String> postDataParams = new HashMap<>();
            // The backend receives the exam id passed in as "quiz_id" under the key "exam_id".
            postDataParams.put("exam_id", quizid);

            // getting JSON string from URL
            JSONObject json = jsonParser.makeHttpRequest(
                    "https://backend.example/android_ooacademy/OldPaper/ListOldPaperSet.php", "POST", postDataParams);

            try {

                // a missing response leaves testList null; populateList shows the error on the UI thread
                if (json!= null) {

                    // A success value other than 1 also leaves testList null. testList is created
                    // before the loop, so a row missing a key ends the loop in the catch, and the
                    // rows added before it are kept.
                    if (json.getInt(KEY_SUCCESS) == 1) {
                        testList = new ArrayList<>();
                        JSONArray applications = json.getJSONArray(KEY_DATA);

                        // looping through All applications
                        for (int i = 0; i < applications.length(); i++) {
                            JSONObject c = applications.getJSONObject(i);
                            // One map per paper set; all five values stay strings, exactly as the
                            // response gave them.
                            HashMap<String, String> application = new HashMap<>();
                            String paper_id = c.getString(KEY_PAPERID);
                            String paper_name = c.getString(KEY_PAPERNAME);
                            String duration = c.getString(KEY_DURATION);
                            String question_no = c.getString(KEY_QUESTION_NO);
                            String marking_scheme = c.getString(KEY_SCHEME);


                            // adding each child node to HashMap key => value
                            application.put(KEY_PAPERID, paper_id);
                            application.put(KEY_PAPERNAME, paper_name);
                            application.put(KEY_QUESTION_NO, question_no);
                            application.put(KEY_DURATION, duration);
                            application.put(KEY_SCHEME, marking_scheme);

                            // adding application to application List
                            testList.add(application);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String strFromDoInBg) {

            // After a rotation the dialog's window is gone with the old screen.
            if (isDestroyed()) return;
            // The progress dialog closes before the list or the error panel appears.
            pDialog.dismiss();

            // onPostExecute already runs on the UI thread, so runOnUiThread runs populateList at
            // once rather than queueing it.
            OldPaperSubCategory.this.runOnUiThread(new Runnable() {
                public void run() {
                    populateList();
                }
            });
        }
    }

    private void populateList() {

        // A failed fetch (null) and an empty result are handled the same way: the search box is
        // hidden, the error panel is shown, and myadapter stays null.
        if (testList == null || testList.isEmpty())
        {

              search.setVisibility(View.GONE);
              lin_err.setVisibility(View.VISIBLE);
              Toast.makeText(getApplicationContext(),"No Paper Set Found",Toast.LENGTH_LONG).show();

        } else {


            // The from and to arrays pair by position: paper id goes to txt_setid, name to
            // txt_setname, question count to txt_question, duration to txt_duration and the scheme
            // to txt_marking.
            myadapter = new SimpleAdapter(
                    OldPaperSubCategory.this,
                    testList,
                    R.layout.list_set,
                    new String[]{
                            KEY_PAPERID,
                            KEY_PAPERNAME,
                            KEY_QUESTION_NO,
                            KEY_DURATION,
                            KEY_SCHEME},
                    new int[]{
                            R.id.txt_setid,
                            R.id.txt_setname,
                            R.id.txt_question,
                            R.id.txt_duration,
                            R.id.txt_marking});


            TestListView.setAdapter(myadapter);
            TestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Connectivity is checked again at tap time; without it only a toast appears
                    // and no dialog opens.
                    if (CheckNetworkStatus.isNetworkAvailable(getApplicationContext())){
                        // Reading the tapped row's own views gives that row's values even after
                        // the search filter has changed which row sits at each position.
                        String paperid=((TextView)view.findViewById(R.id.txt_setid)).getText().toString();
                        String set=((TextView)view.findViewById(R.id.txt_setname)).getText().toString();
                        String question=((TextView)view.findViewById(R.id.txt_question)).getText().toString();
                        String duration=((TextView)view.findViewById(R.id.txt_duration)).getText().toString();
                        String marking_scheme=((TextView)view.findViewById(R.id.txt_marking)).getText().toString();

                        confirmm(paperid,set,question,duration,marking_scheme);

                    }else {
                        Toast.makeText(OldPaperSubCategory.this, "Unable to connect to internet", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }

    /**
     * Builds and shows the start dialog for one paper: question is the question count as text, and
     * testmark is the "<per correct>,<per wrong>" scheme.
     */
    public void confirmm(final String paperid, final String testname, String question, String testduration,final String testmark){
        AlertDialog.Builder alertdialog_builder = new AlertDialog.Builder(this);
        View alert_view = getLayoutInflater().inflate(R.layout.confirmlayout,null);
        alertdialog_builder.setView(alert_view);

        final Button quizbtn = (Button) alert_view.findViewById(R.id.btnstart);
        TextView title = (TextView) alert_view.findViewById(R.id.txt_setname);
        TextView qno = (TextView) alert_view.findViewById(R.id.txt_qno);
        TextView duration = (TextView) alert_view.findViewById(R.id.txt_time);
        TextView mark=(TextView) alert_view.findViewById(R.id.txt_mark);
        TextView mark_scheme=(TextView) alert_view.findViewById(R.id.txt_markscheme);
        TextView c_answer=(TextView) alert_view.findViewById(R.id.txt_correctans);
        TextView w_answer =(TextView) alert_view.findViewById(R.id.txt_wrongans);
        Button cancel=(Button)alert_view.findViewById(R.id.btncancel);

        title.setText(testname);
        qno.setText(question);
        duration.setText(testduration);
        // Total marks are the question count times the scheme's part before the comma.
        // Example: "20" and "2,0.5" give 40, "20" and "0.5,0" give 10.0. A non-numeric count
        // throws NumberFormatException.
        mark.setText(new BigDecimal(question).multiply(new BigDecimal(testmark.substring(0, testmark.indexOf(",")))).toPlainString());
        // With "2,0.5", c_mark is 2.0 and w_mark is 0.5, shown as "2.0" and "- 0.5" with scheme
        // "Negative"; "1,0" shows "NA". A scheme without a comma makes substring throw.
        float c_mark = Float.parseFloat(testmark.substring(0,testmark.indexOf(",")));
        float w_mark = Float.parseFloat(testmark.substring(testmark.indexOf(",")+1,testmark.length()));
        if(w_mark==0){
            mark_scheme.setText("NA");
        }else if(w_mark !=0){
            mark_scheme.setText("Negative");
        }
        c_answer.setText(String.valueOf(c_mark));
        w_answer.setText("- "+String.valueOf(w_mark));


        quizbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OldPaperQuestion receives the paper's name, id, scheme and duration; the scheme
                // and duration are passed in the same string form shown in the list row.
                Intent nextpage = new Intent(OldPaperSubCategory.this, OldPaperQuestion.class);
                Bundle bundle = new Bundle();
                bundle.putString("paper_name", testname);
                bundle.putString("paper_id",paperid);
                bundle.putString("marking_scheme", testmark);
                bundle.putString("time", testduration);

                nextpage.putExtras(bundle);
                startActivity(nextpage);
                // The dialog closes after the quiz starts, but this activity stays open, so going
                // back returns to the paper list.
                alertDialog.dismiss();
            }
        });
        // Cancel only closes the dialog; nothing is started and the list stays as it was.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The dialog is created after both listeners are set, and the field is assigned before
        // show, so it already holds this dialog when either button can be pressed. Each call
        // replaces the field with a new dialog.
        alertDialog = alertdialog_builder.create();
        alertDialog.show();
    }



}
