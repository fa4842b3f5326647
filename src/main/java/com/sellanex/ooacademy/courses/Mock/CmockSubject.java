/*
 * Lists the mock papers of one course and lets the user start one. onCreateView reads the course
 * from the host activity's intent extras and, when the network is up, posts course_id to a server
 * script. Each entry of the reply's data array becomes a map in testList, which populateList binds
 * through a SimpleAdapter that the search box filters. Tapping a row reads its values back from
 * the row's text views and opens confirmm, a dialog whose start button launches PQuestion.
 * pDialog, stringRequest and myadapter are shared fields: the fetch sets them, and teardown and
 * the search listener read them.
 */
package com.sellanex.ooacademy.courses.Mock;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sellanex.ooacademy.PQuestion;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.User;
import com.sellanex.ooacademy.helper.VolleySingleton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmockSubject extends Fragment{
    /**
     * Keys shared by the JSON reply, the row maps, the adapter binding and the extras passed on to
     * PQuestion; KEY_COURSEID is also the name of the POST parameter.
     */
    public static final String KEY_PAPERID = "paper_id";
    public static final String KEY_QUESTION_NO = "question";
    public static final String KEY_DURATION = "duration";
   public static final String KEY_SCHEME = "marking_scheme";
    public static final String KEY_COURSEID = "course_id";
    public static final String KEY_DATA = "data";


    public static final String KEY_USERID = "user_id";
    public static final String KEY_PAPERNAME = "paper_name";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_PRICE = "price";

    /**
     * Course details copied from the host activity's extras; course_id and course_name are later
     * forwarded to PQuestion.
     */
    String userid,course_id,validity,date,course_name;

    private ListView TestListView;

    /**
     * One map per paper from the latest successful reply; each success replaces the list instead
     * of appending to it.
     */
    private ArrayList<HashMap<String, String>> testList;
    /**
     * Kept so that onDestroyView can cancel a fetch that is still pending.
     */
    private StringRequest stringRequest;

    public CmockSubject() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_cmock_subject, container, false);
        // The course comes from the activity's intent extras, not from fragment arguments, so the
        // host activity must have been started with these keys.
        Bundle bundle =getActivity().getIntent().getExtras();
        course_id = bundle.getString(KEY_COURSEID);
        course_name = bundle.getString("course_name");
        validity = bundle.getString("validity");
        date = bundle.getString("date");

        userid = new User(getActivity()).getID();
        // The list view is looked up and the fetch started only when online; offline, only a toast
        // shows, myadapter stays null and the search box does nothing.
        if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {
            TestListView = (ListView) rootView.findViewById(R.id.list_test);
            FetchCmockSubject();
        } else {
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();
        }

        SearchView searchView=(SearchView)rootView.findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // myadapter is null until a non-empty reply has been bound, so typing before then
                // is ignored.
                if (myadapter != null) {
                    myadapter.getFilter().filter(s);
                }
                return false;
            }
        });
        return rootView;

    }

    @Override
    public void onDestroyView() {
        // A reply that comes once the view is gone finds no screen; a new view fetches again.
        if (stringRequest != null) {
            stringRequest.cancel();
            // pDialog can be dismissed here because it is created in FetchCmockSubject together
            // with stringRequest.
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Shows a non-cancelable progress dialog, then queues a POST carrying course_id. Each reply
     * path (success, any other success value, unparsable JSON, network error) dismisses the
     * dialog.
     */
    private void FetchCmockSubject() {

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading Course Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/android_ooacademy/Course/ListMockSubjectPaper.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a success value of exactly 1 counts; any other number gives
                            // "Nothing Found", and a missing key throws JSONException, which the
                            // catch below handles.
                            if (jsonObject.getInt(KEY_SUCCESS) == 1) {
                                testList = new ArrayList<HashMap<String, String>>();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                // Every paper must carry all six keys: getString throws on a
                                // missing one, the catch aborts the loop, and nothing is shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String paper_id = object.getString(KEY_PAPERID);
                                    String paper_type=object.getString("type");
                                    String paper_name = object.getString(KEY_PAPERNAME);
                                    String duration = object.getString(KEY_DURATION);
                                    String questions = object.getString(KEY_QUESTION_NO);
                                    String scheme = object.getString(KEY_SCHEME);

                                    HashMap<String, String> dashboard = new HashMap<String, String>();
                                    dashboard.put(KEY_PAPERID, paper_id);
                                    // "type" is stored in the row map but is not bound to any view
                                    // in populateList.
                                    dashboard.put("type",paper_type);
                                    dashboard.put(KEY_PAPERNAME, paper_name);
                                    dashboard.put(KEY_DURATION, duration);
                                    dashboard.put(KEY_QUESTION_NO, questions);
                                    dashboard.put(KEY_SCHEME, scheme);

                                    testList.add(dashboard);
                                }
                                pDialog.dismiss();
                                populateList();

                            } else {
                                pDialog.dismiss();
                                Toast.makeText(getContext(), "Nothing Found", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            pDialog.dismiss();
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_COURSEID, course_id);
                return params;
            }
        };
        // Queued on the app-wide queue from VolleySingleton; Volley runs the listeners later on
        // the main thread.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    private void populateList() {

        // When a success reply holds an empty data array, nothing is rebound, so the previous
        // adapter and click listener stay in place.
        if (testList != null && !testList.isEmpty()) {
            // The from and to arrays pair by position: paper_id goes to txt_setid, paper_name to
            // txt_setname, question to txt_question, duration to txt_duration and marking_scheme
            // to txt_marking.
            myadapter = new SimpleAdapter(getContext(), testList, R.layout.list_test,
                    new String[]{KEY_PAPERID,KEY_PAPERNAME,  KEY_QUESTION_NO, KEY_DURATION, KEY_SCHEME},
                    new int[]{R.id.txt_setid, R.id.txt_setname, R.id.txt_question, R.id.txt_duration, R.id.txt_marking});
            TestListView.setAdapter(myadapter);

            TestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    // The network is checked again at tap time; an offline tap only shows a toast.
                    if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {
                        // Values are read from the tapped row's text views, which hold the strings
                        // SimpleAdapter bound from that row's map.
                        TextView setid=(TextView)view.findViewById(R.id.txt_setid);
                        String paperid = setid.getText().toString();
                        TextView testname=(TextView)view.findViewById(R.id.txt_setname);
                        String paper_name=testname.getText().toString();
                        TextView setquestion=(TextView)view.findViewById(R.id.txt_question);
                        String questionCount=setquestion.getText().toString();
                        TextView testduration=(TextView)view.findViewById(R.id.txt_duration);
                        String duration=testduration.getText().toString();
                        TextView testmark=(TextView)view.findViewById(R.id.txt_marking);
                        String marking=testmark.getText().toString();


                        confirmm(paperid,paper_name,questionCount,duration,marking);

                    } else {
                        Toast.makeText(getActivity(), "Unable to connect to internet", Toast.LENGTH_LONG).show();
                    }

                }
            });

        }


    }
    /**
     * The latest confirmation dialog; both buttons dismiss it through this field.
     */
    AlertDialog alertDialog;
    /**
     * questionCount must parse as an int. testmark must have the form "correct,wrong".
     */
    public void confirmm(String paperid, String testname, String questionCount, String testduration, String testmark) {
        // Builds the confirmation dialog from confirmlayout and fills in the paper name, question
        // count and duration as given.
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        View view=getLayoutInflater().inflate(R.layout.confirmlayout,null);
        builder.setView(view);
        Button btn_st=(Button)view.findViewById(R.id.btnstart);
        TextView setname=(TextView)view.findViewById(R.id.txt_setname);
        setname.setText(testname);
        TextView questions=(TextView)view.findViewById(R.id.txt_qno);
        questions.setText(questionCount);
        TextView time=(TextView)view.findViewById(R.id.txt_time);
        time.setText(testduration);
        TextView total=(TextView)view.findViewById(R.id.txt_mark);
        // The total uses the whole correct mark before the comma. For example, 20 questions with
        // "4,1" gives 20 × 4 = 80, and with "2.5,0" gives 50.
        BigDecimal v=new BigDecimal(questionCount).multiply(new BigDecimal(testmark.substring(0,testmark.indexOf(","))));
        // stripTrailingZeros followed by toPlainString shows 20 × 2.5 = 50.0 as "50", rather than
        // "50.0" or "5E+1".
        total.setText(v.stripTrailingZeros().toPlainString());


        // marking scheme is "correct,wrong"
        float cmk =Float .parseFloat(testmark.substring(0,testmark.indexOf(",")));
        // The wrong mark is everything after the first comma: "4,1" gives cmk 4.0 and wmk 1.0.
        float wmk =Float .parseFloat(testmark.substring(testmark.indexOf(",")+1,testmark.length()));

        TextView marking=(TextView)view.findViewById(R.id.txt_markscheme);
        // A zero wrong mark shows "NA"; a non-zero one shows "Negative".
        if (wmk==0) {
            marking.setText("NA");
        } else if (wmk!=0) {
            marking.setText("Negative");
        }

        TextView Crrct_ans=(TextView)view.findViewById(R.id.txt_correctans);
        // String.valueOf on a float always shows a decimal, so "4,1" displays as 4.0 and "- 1.0".
        Crrct_ans.setText(String.valueOf(cmk));

        TextView Wrng_ans=(TextView)view.findViewById(R.id.txt_wrongans);
        Wrng_ans.setText("- "+String.valueOf(wmk));

        btn_st.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // PQuestion receives the raw scheme string, the duration under "time", and the
                // fragment's own course_id and course_name.
                Intent intent =new Intent(getActivity(),PQuestion.class);
                Bundle bundle=new Bundle();
                bundle.putString(KEY_COURSEID,course_id);
                bundle.putString("course_name",course_name);
                bundle.putString(KEY_PAPERNAME,testname);
                bundle.putString(KEY_PAPERID,paperid);
                bundle.putString(KEY_SCHEME,testmark);
                bundle.putString("time",testduration);
                intent.putExtras(bundle);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
       Button btn_cancel=(Button)view.findViewById(R.id.btncancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        // Created after both listeners are set; the listeners read alertDialog only when clicked,
        // and by then this assignment has run.
        alertDialog=builder.create();
        alertDialog.show();

    }
    /**
     * Null until the first non-empty reply is bound; the search listener checks for this.
     */
    SimpleAdapter myadapter;
    private ProgressDialog pDialog;
}
