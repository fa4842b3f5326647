/*
 * Lists the test papers of one pack and category, lets the user search them, and shows a
 * confirmation dialog with a paper's details and marking before it starts. onCreateView reads
 * pack_id, category_id and pack_name from the host activity's launch extras and, when the network
 * is up, runs FetchTestAsyncTask, which posts the category and pack ids to ListSubjectPaper.php.
 * Its onPostExecute passes the parsed rows in testList to populateList, which binds them to the
 * list and wires row taps to confirmm. confirmm builds the dialog and keeps it in the alertDialog
 * field so that its Start and Cancel buttons can close it; Start opens PQuestion with the paper's
 * details.
 */
package com.sellanex.ooacademy.MockTest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.sellanex.ooacademy.PQuestion;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectFragment extends Fragment {


    /**
     * Requests go to this base plus a script name; here that is ListSubjectPaper.php.
     */
    public static final String BASE_URL ="https://api.example/app/";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_DATA = "data";
    public static final String KEY_PACKID = "pack_id";
    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_USERID = "user_id";
    public static final String KEY_QUIZID = "quiz_id";
    public static final String KEY_QUIZNAME = "quiz_name";
    public static final String KEY_PAPERID = "paper_id";
    public static final String KEY_PAPERNAME = "paper_name";
    /**
     * The "question" field holds the paper's question count, which confirmm multiplies into the
     * maximum marks.
     */
    public static final String KEY_QUESTION_NO = "question";
    public static final String KEY_DURATION = "duration";
    /**
     * Text of the form "correct,wrong" giving the marks for a right and for a wrong answer;
     * confirmm splits it at the first comma.
     */
    public static final String KEY_SCHEME = "marking_scheme";

    public static final String KEY_PRICE = "price";

    private ListView TestListView;
    String packid;
    String testname;
    String categoryid;
    String userid;
    String price;
    private ProgressDialog pDialog;
    private int success;
    /**
     * Stays null until a fetch returns success 1; populateList builds the list only when it holds
     * at least one row.
     */
    private ArrayList<HashMap<String,String>> testList;
    SimpleAdapter myadapter;
    /**
     * Holds the confirmation dialog that confirmm showed most recently; the button listeners
     * dismiss whatever this field holds at the moment of the click.
     */
    AlertDialog alertDialog;
    String packname;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /// Inflate the layout for this fragment
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_subject, container, false);

        // These extras must be present in the host activity's intent; packid and categoryid become
        // the request parameters, and packname is only stored in this field.
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        packid = bundle.getString("pack_id");
        categoryid = bundle.getString("category_id");
        packname = bundle.getString("pack_name");

        User user = new User(getActivity());
        userid = user.getID();

         if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {

            // The list view is looked up only when the fetch starts, and populateList uses it once
            // the fetch finishes.
            TestListView = (ListView) rootView.findViewById(R.id.list_test);
            FetchTestAsyncTask fetchData = new FetchTestAsyncTask();
            fetchData.execute();
        } else {
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();
        }

        SearchView searchView = (SearchView) rootView.findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // myadapter stays null until a fetch fills the list; once set, the filter runs
                // asynchronously and the adapter refreshes the list itself.
                if (myadapter != null) {
                    myadapter.getFilter().filter(s);
                }
                return false;
            }
        });

        return rootView;
    }


    private void populateList() {
        /**
         * Updating parsed JSON data into ListView
         */
        if(testList != null && !testList.isEmpty() && getContext() != null) {
            myadapter = new SimpleAdapter(
                    getContext(), testList,
                    R.layout.list_test,
                    new String[]{KEY_PAPERID, KEY_PAPERNAME, KEY_QUESTION_NO, KEY_DURATION, KEY_SCHEME},
                    new int[]{
                            R.id.txt_setid, R.id.txt_setname, R.id.txt_question, R.id.txt_duration, R.id.txt_marking});
            // The click listener is set together with the adapter, so rows can be tapped only
            // after a fetch that returned rows.
            TestListView.setAdapter(myadapter);

            TestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {
                        // Values are read from the tapped row's views rather than from testList by
                        // position, so the right paper is used even when a search filter has
                        // hidden rows and shifted positions.
                        TextView textView = (TextView) view.findViewById(R.id.txt_setid);
                        String testid = textView.getText().toString();
                        TextView textView1 = (TextView) view.findViewById(R.id.txt_setname);
                        String testname = textView1.getText().toString();
                        TextView textView2 = (TextView) view.findViewById(R.id.txt_question);
                        String question = textView2.getText().toString();
                        TextView textView3 = (TextView) view.findViewById(R.id.txt_duration);
                        String testdur = textView3.getText().toString();
                        TextView textView4 = (TextView) view.findViewById(R.id.txt_marking);
                        String testmark = textView4.getText().toString();

                        // Hands on the paper id, name, question count, duration and marking scheme
                        // exactly as the row shows them.
                        confirmm(testid, testname, question, testdur, testmark);
                    } else {
                        Toast.makeText(getActivity(), "Unable to connect to internet", Toast.LENGTH_LONG).show();

                    }
                }
            });
        }

    }

    /**
     * Shows the start-test dialog for one paper. markingscheme must contain a comma with a number
     * on each side, and question must be numeric; otherwise the substring, BigDecimal or
     * parseFloat calls throw.
     */
    public void confirmm(final String paperid, final String testname, String question, final String time, final String markingscheme)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();

        // Inflated without a parent because the dialog becomes its parent through setView.
        View convertView = inflater.inflate(R.layout.confirmlayout, null);

        builder.setView(convertView);

        Button startbtn = (Button) convertView.findViewById(R.id.btnstart);

        TextView setname = (TextView) convertView.findViewById(R.id.txt_setname);
        setname.setText(testname);
        TextView setquestion = (TextView) convertView.findViewById(R.id.txt_qno);
        setquestion.setText(question);
        TextView settime = (TextView) convertView.findViewById(R.id.txt_time);
        settime.setText(time);
        TextView setmaximun = (TextView) convertView.findViewById(R.id.txt_mark);
        // Maximum marks are the question count times the scheme's part before the comma. For
        // example, question "50" with scheme "2,0.5" shows 100, and with "0.5,0" shows 25.0.
        setmaximun.setText(new BigDecimal(question).multiply(new BigDecimal(markingscheme.substring(0, markingscheme.indexOf(",")))).toPlainString());


        // Trace for "2,0.5": correctans is 2.0 and wrongans is 0.5, so the dialog shows 2.0 and "-
        // 0.5" with the scheme marked Negative; for "1,0" it shows 1.0, "- 0.0" and NA.
        float correctans = Float.parseFloat(markingscheme.substring(0, markingscheme.indexOf(",")));
        float wrongans = Float.parseFloat(markingscheme.substring(
                markingscheme.indexOf(",") + 1, markingscheme.length()));

        // A zero penalty means no negative marking; any other value, even one below zero, is
        // labelled Negative.
        if (wrongans == 0) {
            TextView setmark = (TextView) convertView.findViewById(R.id.txt_markscheme);
            setmark.setText("NA");
        } else if (wrongans != 0) {
            TextView setmark = (TextView) convertView.findViewById(R.id.txt_markscheme);
            setmark.setText("Negative");
        }

        TextView setcorrect = (TextView) convertView.findViewById(R.id.txt_correctans);
        setcorrect.setText(String.valueOf(correctans));
        TextView setwrong = (TextView) convertView.findViewById(R.id.txt_wrongans);
        setwrong.setText("- "+String.valueOf(wrongans));

        startbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // PQuestion receives empty course fields plus the paper's name, id, full marking
                // scheme and duration; the question count is shown here but not forwarded.
                Intent i = new Intent(getActivity(), PQuestion.class);
                Bundle bundle = new Bundle();
                bundle.putString("course_id", "");
                bundle.putString("course_name", "");
                bundle.putString("paper_name", testname);
                bundle.putString("paper_id", paperid);
                bundle.putString("marking_scheme", markingscheme);
                bundle.putString("time", time);
                i.putExtras(bundle);
                startActivity(i);

                // The dialog is closed after the activity starts, so it is gone when the user
                // comes back.
                alertDialog.dismiss();
            }
        });

        Button cancelbtn = (Button) convertView.findViewById(R.id.btncancel);

        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        // The field is assigned only here, after the listeners are set; this works because clicks
        // can only come after show, and by then the field holds this dialog.
        alertDialog = builder.create();
        alertDialog.show();
    }


    @SuppressLint("StaticFieldLeak")
    private class FetchTestAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading Test Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Building Parameters
            HttpJsonParser jsonParser = new HttpJsonParser();
            Map<String, String> data = new HashMap<>();
            // The paper list is chosen by category and pack id; the user id read in onCreateView
            // is not sent.
            data.put(KEY_CATEGORY_ID,categoryid);
            data.put(KEY_PACKID,packid);

            // getting JSON string from URL
            String url = BASE_URL+"ListSubjectPaper.php";
            JSONObject json = jsonParser.makeHttpRequest(url, "POST",data);

            try{
                if (json != null) {
                    // Any success value other than 1 leaves testList as it was, so on a first
                    // fetch it stays null and populateList shows nothing, with no toast.
                    if (json.getInt(KEY_SUCCESS) == 1) {
                        // testList is created before the loop, so if a later row lacks a field,
                        // the JSONException ends the loop and the rows already added are still
                        // listed.
                        testList = new ArrayList<>();

                        JSONArray setpaper = json.getJSONArray(KEY_DATA);
                        for(int i = 0; i < setpaper.length(); i++){
                            JSONObject object = setpaper.getJSONObject(i);

                            String paperid =  object.getString("paper_id");
                            // type is stored in each row, but the adapter does not bind it.
                            String type = object.getString("type");
                            String papername = object.getString("paper_name");
                            String duration = object.getString("duration");
                            String question = object.getString("question");
                            String marking_scheme = object.getString("marking_scheme");

                            HashMap<String, String> map = new HashMap<>();

                            // These keys must match the "from" array in populateList, or the
                            // matching TextViews stay empty and the tap handler reads empty text.
                            map.put("paper_id",paperid);
                            map.put("type",type);
                            map.put("paper_name",papername);
                            map.put("duration",duration);
                            map.put("question",question);
                            map.put("marking_scheme",marking_scheme);
                            testList.add(map);
                        }
                    }
                }
                else{
                    // doInBackground is off the main thread, so the Toast is posted to it, while
                    // the fragment still has its activity.
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(activity, "Nothing Found", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // The returned value goes unused; the task's output is testList.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // onPostExecute runs on the main thread, which is where the dialog is closed and the
            // list is built.
            pDialog.dismiss();
            populateList();
        }
    }

}
