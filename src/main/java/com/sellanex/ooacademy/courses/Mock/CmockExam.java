/*
 * Lists the mock exam papers of one course and starts the chosen one. onCreateView reads the
 * course details from the host activity's intent and, when online, has FetchCmockExam post the
 * course id to the server. The reply is turned into one map per paper in testList. populateList
 * binds those maps to the list through myadapter, which the search box also filters. Tapping a row
 * reads its shown values into confirmm, which works out the marks and opens a dialog whose start
 * button launches PQuestion with the paper's details.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class CmockExam extends Fragment {
    private ListView TestListView;
    /**
     * One map per paper, keyed by the KEY_ paper constants; it is rebuilt from scratch on each
     * successful reply.
     */
    private ArrayList<HashMap<String, String >> testList;
    /**
     * Stays null until populateList sees at least one paper, so the search listener checks it
     * before filtering.
     */
    SimpleAdapter myadapter;
    private ProgressDialog pDialog;
    AlertDialog alertDialog;
    /**
     * Set only in FetchCmockExam, at the same time as pDialog, so a non-null request also means
     * pDialog exists when onDestroyView dismisses it.
     */
    private StringRequest stringRequest;

    String userid,course_id,course_name,date,validity,packid;
    public static final String KEY_COURSEID="course_id";
    public static final String KEY_PAPERNAME="paper_name";
    public static final String KEY_PAPERID="paper_id";
    public static final String KEY_DURATION="duration";
    public static final String KEY_QUESTION_NO="question";
    public static final String KEY_SCHEME="marking_scheme";
    public static final String KEY_SUCCESS="success";
    public static final String KEY_DATA="data";
    public static final String KEY_USERID="user_id";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View li=inflater.inflate(R.layout.fragment_cmock_exam,container,false);
        // The extras belong to the activity that hosts this fragment, not to fragment arguments,
        // so that activity must be started with a non-null extras bundle.
        Bundle bundle = this.getActivity().getIntent().getExtras();
        course_id = bundle.getString(KEY_COURSEID);
        course_name = bundle.getString("course_name");
        validity = bundle.getString("validity");
        date = bundle.getString("date");
        System.out.println("Packid"+packid);
        User user=new User(getActivity());
        userid=user.getID();
        // When offline, TestListView is never looked up and no fetch runs, so the list stays empty
        // and search does nothing.
        if(CheckNetworkStatus.isNetworkAvailable(getActivity())){
            TestListView = (ListView)li.findViewById(R.id.list_test);
            FetchCmockExam();
        }
        else{
            Toast.makeText(getActivity(),"Internet Not Found",Toast.LENGTH_SHORT).show();
        }
        SearchView sv = (SearchView) li.findViewById(R.id.search);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s){
                // Typing before the reply arrives, or after an empty or failed reply, finds no
                // adapter and is ignored.
                if (myadapter != null) {
                    myadapter.getFilter().filter(s);
                }
                // Returning false leaves the SearchView to do its default handling as well.
                return false;
            }
        });

        return li;
    }

    @Override
    public void onDestroyView() {
        // A reply that comes once the view is gone finds no screen; a new view fetches again.
        if (stringRequest != null) {
            stringRequest.cancel();
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void FetchCmockExam() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading Course Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        String url="https://api.example/android_ooacademy/Course/ListMockExamPaper.php";
        stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        try {
                            //Converting the string to json object
                            JSONObject jsonObject = new JSONObject(response);
                            // Any success value other than 1 is treated as no papers and leaves
                            // the previous list on screen.
                            if (jsonObject.getInt(KEY_SUCCESS) == 1)
                            {
                                testList=new ArrayList<HashMap<String, String>>();
                                JSONArray result=jsonObject.getJSONArray(KEY_DATA);
                                for(int i=0;i<result.length();i++)
                                {
                                    JSONObject jo=result.getJSONObject(i);
                                    // getString throws JSONException when a field is missing,
                                    // which drops the whole reply into the catch below, even if
                                    // other rows were good.
                                    String paper_id=jo.getString(KEY_PAPERID);
                                    String paper_name=jo.getString(KEY_PAPERNAME);
                                    String duration=jo.getString(KEY_DURATION);
                                    String question=jo.getString(KEY_QUESTION_NO);
                                    String scheme=jo.getString(KEY_SCHEME);

                                    HashMap<String,String> test= new HashMap<String, String>();
                                    test.put(KEY_PAPERID,paper_id);
                                    test.put(KEY_PAPERNAME,paper_name);
                                    test.put(KEY_DURATION,duration);
                                    test.put(KEY_QUESTION_NO,question);
                                    test.put(KEY_SCHEME,scheme);

                                    testList.add(test);
                                }
                                // The dialog is dismissed before binding, so it closes even when
                                // the data array is empty and populateList sets no adapter.
                                pDialog.dismiss();
                                populateList();
                            }
                            else
                            {
                                pDialog.dismiss();
                                Toast.makeText(getContext(), "Nothing Found", Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e) {
                            pDialog.dismiss();
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            //Adding parameters to request
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only the course id is posted; the server picks the papers from it alone.
                params.put(KEY_COURSEID,course_id);
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    private void populateList() {

        if(testList!=null && !testList.isEmpty()) {
            // The from and to arrays pair up by index: paper_id goes to txt_setid, paper_name to
            // txt_setname, question to txt_question, duration to txt_duration, and marking_scheme
            // to txt_marking.
            myadapter = new SimpleAdapter(this.getContext(), testList, R.layout.list_test, new
                    String[]{KEY_PAPERID, KEY_PAPERNAME, KEY_QUESTION_NO, KEY_DURATION, KEY_SCHEME}, new
                                                  int[]{R.id.txt_setid, R.id.txt_setname, R.id.txt_question, R.id.txt_duration, R.id.txt_marking});

            TestListView.setAdapter(myadapter);
            TestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if(CheckNetworkStatus.isNetworkAvailable(getActivity())) {

                        // Values are read back from the tapped row's views, not from testList by
                        // position. This keeps them correct while a search filter has changed the
                        // positions.
                        TextView edt_testid = (TextView) view.findViewById(R.id.txt_setid);
                        TextView edt_testname = (TextView) view.findViewById(R.id.txt_setname);
                        TextView edt_question = (TextView) view.findViewById(R.id.txt_question);
                        TextView edt_testduration = (TextView) view.findViewById(R.id.txt_duration);
                        TextView edt_testmarkings = (TextView) view.findViewById(R.id.txt_marking);

                        String testid = edt_testid.getText().toString();
                        String testname = edt_testname.getText().toString();
                        String testquestion = edt_question.getText().toString();
                        String testduration = edt_testduration.getText().toString();
                        String testmark = edt_testmarkings.getText().toString();

                        //confirm dialog
                        confirmm(testid,testname,testquestion,testduration,testmark);
                    }
                    else{
                        Toast.makeText(getActivity(),"Unable to connect to internet",Toast.LENGTH_LONG).show();
                    }

                }
            });
        }

    }
    public void confirmm(final String paperid, final String testname, final String questionCount, final String testduration, final String testmark){
        //creating dialog window
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        //linking the confirmation dialog's layout
        View Dialogview = getLayoutInflater().inflate(R.layout.confirmlayout, null);
        //attaching dialog's layout to alert dialog
        dialog.setView(Dialogview);
        //Linking confirmation start button from confirmation dialog

        Button btn_start = (Button) Dialogview.findViewById(R.id.btnstart);
        // These ids belong to the confirmation layout; txt_setname here is a different view from
        // the list row's field of the same name.
        TextView txt_test = (TextView) Dialogview.findViewById(R.id.txt_setname);
        TextView txt_qno = (TextView) Dialogview.findViewById(R.id.txt_qno);
        TextView txt_dur = (TextView) Dialogview.findViewById(R.id.txt_time);
        TextView txt_total_mark = (TextView) Dialogview.findViewById(R.id.txt_mark);
        TextView txt_mark_scheme = (TextView) Dialogview.findViewById(R.id.txt_markscheme);
        TextView txt_crrct = (TextView) Dialogview.findViewById(R.id.txt_correctans);
        TextView txt_wrong = (TextView) Dialogview.findViewById(R.id.txt_wrongans);

        //assign the values to the layout widgets
        txt_test.setText(testname);
        txt_qno.setText(questionCount);
        txt_dur.setText(testduration);
        //****************total marks calculation***************
        // the whole correct mark before the comma: 10 questions at "2.5,0" give 25
        BigDecimal convertTotalmarks=new BigDecimal(questionCount).multiply(new BigDecimal(testmark.substring(0, testmark.indexOf(","))));
        // stripTrailingZeros then toPlainString prints whole totals without decimals or exponent.
        // For example, 10 questions at "2.0,0" give 20.0, which strips to 2E+1 and prints as "20".
        // Here questionCount must be a plain decimal or BigDecimal throws NumberFormatException.
        String totalmarksString=convertTotalmarks.stripTrailingZeros().toPlainString();
        txt_total_mark.setText(totalmarksString);

        // Split at the first comma: "2,0.5" gives correct 2.0 and wrong 0.5. A scheme with no
        // comma has already thrown StringIndexOutOfBoundsException at the total above.
        float  correctMarks=Float.parseFloat(testmark.substring(0, testmark.indexOf(",")));
        // Everything after the first comma is the wrong-answer mark, so a second comma in the
        // scheme makes parseFloat throw.
        float  wrongMarks=Float.parseFloat(testmark.substring(testmark.indexOf(",") + 1, testmark.length()));
        // A zero penalty is labelled "NA"; any other value, including a negative one, is labelled
        // "Negative".
        if(wrongMarks==0){
            txt_mark_scheme.setText("NA");
        }
        else if(wrongMarks!=0){
            txt_mark_scheme.setText("Negative");
        }
        // Float's text form keeps one decimal, so a correct mark of 2 shows as "2.0" and a penalty
        // of 0.5 shows as "- 0.5".
        txt_crrct.setText(String.valueOf(correctMarks));
        txt_wrong.setText("- "+String.valueOf(wrongMarks));

        //clicking the start button from confirmation dialog
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw scheme string and the duration, under the key "time", are passed on
                // unparsed for PQuestion to interpret.
                Intent intent = new Intent(getActivity(), PQuestion.class);
                Bundle bundle = new Bundle();
                bundle.putString("course_id", course_id);
                bundle.putString("course_name", course_name);
                bundle.putString("paper_name", testname);
                bundle.putString("paper_id", paperid);
                bundle.putString("marking_scheme", testmark);
                bundle.putString("time", testduration);
                intent.putExtras(bundle);
                startActivity(intent);
                // alertDialog is assigned before show at the end of confirmm, and buttons can only
                // be pressed after that, so it is set whenever a button is clicked.
                alertDialog.dismiss();
            }
        });

        //Linking confirmation dialog's cancel button
        Button btn_cancel = (Button) Dialogview.findViewById(R.id.btncancel);

        //clicking cancel button from confirmation dialog
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dismiss the dialog on clicking
                alertDialog.dismiss();
            }
        });

        //showing the alert diaog
        alertDialog = dialog.create();
        alertDialog.show();
    }

}
