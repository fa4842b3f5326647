/*
 * Lists the exam papers of one pack and category inside a fragment and starts a chosen paper after
 * a confirmation dialog. onCreateView reads the pack and category IDs from the host activity's
 * intent and, when online, starts FetchDetailsAsyncTask. That task shows a blocking progress
 * dialog, posts both IDs to the server and fills the shared testList. onPostExecute dismisses the
 * dialog and calls populateList, which binds the rows and a click handler. confirmm turns a row's
 * question count and marking scheme into total marks and a negative-marking label, and its Start
 * button launches PQuestion with the paper's details.
 */
package com.sellanex.ooacademy.MockTest;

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

public class ExamFragment extends Fragment {

    /**
     * Root of the endpoint that lists exam papers.
     */
    public static final String BASE_URL =  "https://learning-app.example/android_ooacademy/";
    public static final String KEY_USERID = "user_id";
    public static final String KEY_PACKID = "pack_id";
    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_DATA = "data";

    /**
     * Field names of each paper object in the response; they also key the row maps and the extras
     * sent to PQuestion.
     */
    public static final String KEY_PAPERNAME = "paper_name";
    public static final String KEY_QUESTION_NO = "question";
    public static final String KEY_DURATION = "duration";
    /**
     * A marking scheme is a string of the form "correct,wrong": the marks per right answer, then
     * the marks shown as deducted per wrong one.
     */
    public static final String KEY_SCHEME = "marking_scheme";
    public static final String KEY_PAPERID = "paper_id";

    String packid, categoryid, userid,packname,testname,price;
    private ProgressDialog pDialog;
    private int success;
    private ListView TestListView;
    SimpleAdapter myadapter;
    /**
     * Set by confirmm each time it builds a dialog; the Start and Cancel buttons dismiss whichever
     * dialog this field holds when they are tapped.
     */
    AlertDialog alertDialog;
    /**
     * Rows from the last successful response; the list is null until then, and in that case
     * populateList shows nothing.
     */
    private ArrayList<HashMap<String, String>> testList;
    public static final String KEY_QUIZNAME = "quiz_name";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.fragment_exam, container, false);

        // Extras come from the host activity, which has to supply pack_id and category_id.
        Intent i = getActivity().getIntent();
        Bundle extras = i.getExtras();

        packid = extras.getString(KEY_PACKID);
        categoryid = extras.getString(KEY_CATEGORY_ID);
        packname = extras.getString("pack_name");
        System.out.println("Packid" + packid);

        User usr = new User(getActivity());
        userid = usr.getID();

        // Offline, the list view is never looked up and no fetch runs; only a toast reports the
        // problem.
        if(CheckNetworkStatus.isNetworkAvailable(getActivity())) {

            TestListView = (ListView) rootView.findViewById(R.id.list_test);

            new FetchDetailsAsyncTask().execute();
        }else{

            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();
        }


        SearchView search = (SearchView) rootView.findViewById(R.id.search);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves the default SearchView handling in place. Before papers
                // are listed there is no adapter and nothing to filter.
                if (myadapter != null) {
                    myadapter.getFilter().filter(newText);
                }


                return false;
            }
        });


        return rootView;

    }

    private class FetchDetailsAsyncTask extends AsyncTask<String, String, String> {


        // Before starting background thread Show Progress Dialog
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits for the request to finish before
            // using the list.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading Test Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            HttpJsonParser jsonParser = new HttpJsonParser();
            Map<String, String> params = new HashMap<>();
            //Add Value to Request Perameter
            params.put(KEY_CATEGORY_ID, categoryid);
            params.put(KEY_PACKID, packid);
            //Request and Get Response
            JSONObject json = jsonParser.makeHttpRequest(BASE_URL + "ListExamPaper.php", "POST", params);

            try {
                if (json != null) {
                    // A missing success key throws JSONException, which the catch below handles,
                    // leaving testList unchanged.
                    success = json.getInt(KEY_SUCCESS);
                    if (success == 1) {
                        // The list is assigned before the loop, so rows parsed before a malformed
                        // element survive the exception.
                        testList = new ArrayList<>();
                        JSONArray testarray = json.getJSONArray(KEY_DATA);

                        for (int i = 0; i < testarray.length(); i++) {
                            JSONObject c = testarray.getJSONObject(i);

                            // Each paper must carry all five keys, since getString throws for a
                            // missing one.
                            String paperid = c.getString(KEY_PAPERID);
                            String papername = c.getString(KEY_PAPERNAME);
                            String duration = c.getString(KEY_DURATION);
                            String question = c.getString(KEY_QUESTION_NO);
                            String scheme = c.getString(KEY_SCHEME);

                            HashMap<String, String> map = new HashMap<>();

                            map.put(KEY_PAPERID, paperid);
                            map.put(KEY_PAPERNAME, papername);
                            map.put(KEY_DURATION, duration);
                            map.put(KEY_QUESTION_NO, question);
                            map.put(KEY_SCHEME, scheme);
                            testList.add(map);
                        }
                    }
                }else {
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

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The return value is unused; the rows travel through testList.
            return null;
        }



        @Override
        protected void onPostExecute(String product) {
            // Dismiss the progress dialog after the request completed
            pDialog.dismiss();
            // Called even when the request failed, in which case nothing is shown.
            populateList();
        }
    }

    private void populateList() {

        // getContext is checked because the fragment may be detached by the time the response
        // arrives. With no rows, no adapter is set and no message appears.
        if (testList != null && !testList.isEmpty() && getContext() != null) {
            myadapter = new SimpleAdapter(
                    getContext(), testList,
                    R.layout.list_test, new String[]{KEY_PAPERID, KEY_PAPERNAME,KEY_QUESTION_NO, KEY_DURATION,KEY_SCHEME},
                    new int[]{R.id.txt_setid, R.id.txt_setname,R.id.txt_question, R.id.txt_duration,R.id.txt_marking});

            TestListView.setAdapter(myadapter);
            TestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// add
                // item click
                // listener
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {
                        // Reading the row's own views keeps the values matched to the visible row
                        // after filtering has shifted positions.
                        String paperid = ((TextView) view.findViewById(R.id.txt_setid)).getText().toString();
                        String papername = ((TextView) view.findViewById(R.id.txt_setname)).getText().toString();
                        String question = ((TextView) view.findViewById(R.id.txt_question)).getText().toString();
                        String duration = ((TextView) view.findViewById(R.id.txt_duration)).getText().toString();
                        String scheme = ((TextView) view.findViewById(R.id.txt_marking)).getText().toString();

                        confirmm(paperid,papername,question,duration,scheme);

                    } else {
                        Toast.makeText(getActivity(), "Unable to connect to internet", Toast.LENGTH_LONG).show();
                    }


                }
            });
        }

    }



    /**
     * Builds and shows a custom dialog that summarizes the paper. question must be an integer
     * string and testmark must contain a comma; otherwise parsing throws before the dialog
     * appears.
     */
    public void confirmm(final String paperid, final String testname, String question, String testduration, String testmark){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.confirmlayout, null);

        dialogBuilder.setView(dialogView);

        Button btnstart = (Button) dialogView.findViewById(R.id.btnstart);
        TextView txtsetname = dialogView.findViewById(R.id.txt_setname);
        TextView txtqn = dialogView.findViewById(R.id.txt_qno);
        TextView txttime = dialogView.findViewById(R.id.txt_time);
        TextView txttotal = dialogView.findViewById(R.id.txt_mark);
        TextView txtmarkstatus = dialogView.findViewById(R.id.txt_markscheme);
        TextView txtcorrect = dialogView.findViewById(R.id.txt_correctans);
        TextView txtwrong = dialogView.findViewById(R.id.txt_wrongans);

        txtsetname.setText(testname);
        txtqn.setText(question);
        txttime.setText(testduration);

        int qnos = Integer.parseInt(question);
        // The per-question mark is the scheme's part before the comma. For example, "2,0.5" with
        // 30 questions gives a total of 60, and "0.5,0" gives 15.0.
        BigDecimal total = new BigDecimal(qnos).multiply(new BigDecimal(testmark.substring(0, testmark.indexOf(","))));

        // toPlainString keeps the total free of exponent notation.
        txttotal.setText(total.toPlainString());

        String correctans = testmark.substring(0, testmark.indexOf(","));
        // The wrong-answer mark is everything after the first comma; for example "1,0.25" gives
        // correct "1" and wrong "0.25".
        String wrongans = testmark.substring(testmark.indexOf(",") + 1, testmark.length());

        float wrongans1 =  Float.parseFloat(wrongans);
        float correctans1 = Float.parseFloat(correctans);

        // A zero deduction is labelled NA and any other value Negative; for example "1,0.25" shows
        // Negative, with 1.0 for a correct answer and - 0.25 for a wrong one.
        if (wrongans1 == 0) {

            txtmarkstatus.setText("NA");
        }
        else if (wrongans1 != 0) {
            txtmarkstatus.setText("Negative");

        }

        txtcorrect.setText(String.valueOf(correctans1));
        txtwrong.setText("- "+String.valueOf(wrongans1));

        btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // PQuestion gets an empty course ID and name, the paper's name and ID, the raw
                // scheme string, and the duration text under "time".
                Intent playmock = new Intent(getActivity(), PQuestion.class);
                Bundle extras = new Bundle();
                extras.putString("course_id", "");
                extras.putString("course_name", "");
                extras.putString(KEY_PAPERNAME, testname);
                extras.putString(KEY_PAPERID, paperid);
                extras.putString(KEY_SCHEME, testmark);
                extras.putString("time", testduration);
                playmock.putExtras(extras);
                startActivity(playmock);
                alertDialog.dismiss();

            }
        });

        Button btncancel = (Button) dialogView.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              alertDialog.dismiss();

            }
        });

        // The dialog is created after the listeners are attached but before show; the listeners
        // read the field only when clicked, so they dismiss this dialog.
        alertDialog = dialogBuilder.create();
        alertDialog.show();

    }

}
