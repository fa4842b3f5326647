/*
 * Shows a signed-in user's purchases in six horizontal lists: class videos, courses, recorded
 * courses, e-books, e-notes and mock test packs. onCreateView checks the network and the stored
 * user id, clears the per-category lists, then queues six Volley POST requests that each send only
 * user_id. Each success response appends rows to that category's parallel string lists, and a
 * populate method turns them into models and a fresh adapter. Course, recorded-course and
 * mock-test rows also get an active or deactive status by comparing the current time with the
 * purchase date plus a validity period. The AsyncTask inner classes fetch the same endpoints
 * through HttpJsonParser, fill the same lists and bind the same adapters from onPostExecute.
 */
package com.sellanex.ooacademy.purchase;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sellanex.ooacademy.Login;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.RecordedCourse.RecordedAdapter;
import com.sellanex.ooacademy.RecordedCourse.RecordedModel;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.RecyclerAdapter;
import com.sellanex.ooacademy.helper.RecyclerModel;
import com.sellanex.ooacademy.helper.User;
import com.sellanex.ooacademy.helper.VolleySingleton;
import com.sellanex.ooacademy.video_helper.YoutubeVideoAdapter;
import com.sellanex.ooacademy.video_helper.YoutubeVideoModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyPurchase extends Fragment{
    /**
     * Each endpoint's script name is appended to this base URL; the recorded-course requests add
     * their own subfolder path after it.
     */
    public static final String BASE_URL = "https://courses-api.example/android_app/";
    /**
     * Parallel lists for purchased videos: index i in classId, videoId, videoTitle and videoTime
     * describes the same video. generateVideoList loops over videoId's size and reads the same
     * index from the others, so all four must grow together, one entry per parsed row.
     */
    ArrayList<String> classId =  new ArrayList<String>();
    ArrayList<String> videoTitle =  new ArrayList<String>();
    ArrayList<String> videoId =  new ArrayList<String>();
    ArrayList<String> videoPrice =  new ArrayList<String>();
    ArrayList<String> videoTime =  new ArrayList<String>();
    /**
     * Parallel lists for purchased courses, filled together per row. validity holds the raw
     * validity text and date holds the purchase timestamp; generateList2 reads both to work out
     * whether the course has expired.
     */
    ArrayList<String> courseid =  new ArrayList<String>();
    ArrayList<String> coursename =  new ArrayList<String>();
    ArrayList<String> validity =  new ArrayList<String>();
    ArrayList<String> date =  new ArrayList<String>();
    int si=0;
    /**
     * Recorded-course counterparts of the course lists, kept separate so the two responses can
     * arrive in any order without mixing rows. generateList90 reads them by shared index.
     */
    ArrayList<String> r_courseid =  new ArrayList<String>();
    ArrayList<String> r_coursename =  new ArrayList<String>();
    ArrayList<String> r_validity =  new ArrayList<String>();
    ArrayList<String> r_date =  new ArrayList<String>();
    int rsi=0;
    /**
     * E-book rows by shared index. price3 stores the server price with a rupee sign appended, so
     * it is display text rather than a number.
     */
    ArrayList<String> title3 =  new ArrayList<String>();
    ArrayList<String> filename3 =  new ArrayList<String>();
    ArrayList<String> price3 =  new ArrayList<String>();
    ArrayList<String> date3 =  new ArrayList<String>();
    /**
     * E-note rows by shared index, filled the same way as the e-book lists and also storing prices
     * with the rupee sign appended.
     */
    ArrayList<String> title4 =  new ArrayList<String>();
    ArrayList<String> filename4 =  new ArrayList<String>();
    ArrayList<String> price4 =  new ArrayList<String>();
    ArrayList<String> date4 =  new ArrayList<String>();
    /**
     * Mock test pack rows by shared index. Unlike e-books and e-notes, price5 keeps the server
     * price text unchanged, and date5 feeds the fixed-length validity check in generateList5.
     */
    ArrayList<String> packid5 =  new ArrayList<String>();
    ArrayList<String> packname5 =  new ArrayList<String>();
    ArrayList<String> price5 =  new ArrayList<String>();
    ArrayList<String> date5 =  new ArrayList<String>();
    ArrayList<String> categoryid5 =  new ArrayList<String>();
    /**
     * One RecyclerView per category. The resource ids do not follow the field numbers:
     * recyclerView3 is bound to recycler_view10 (e-books), recyclerView4 to recycler_view40
     * (e-notes), recyclerView5 to recycler_view30 (mock tests), and recyclerView90 shows recorded
     * courses.
     */
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private RecyclerView recyclerView4;
    private RecyclerView recyclerView5;
    private RecyclerView recyclerView90;
    private static final String KEY_CLASSID = "class_id";
    public static final String KEY_CATEGORYID = "category_id";
    public static final String KEY_PACKID = "pack_id";
    public static final String KEY_PACKNAME = "pack_name";
    public static final String KEY_PRICE = "price";
    public static final String KEY_DATE = "date";
    public static final String KEY_COURSEID = "course_id";
    public static final String KEY_COURSENAME = "course_name";
    public static final String KEY_VALIDITY = "validity";
    private static final String KEY_TITLE = "video_title";
    public static final String KEY_VIDEOID = "video_id";
    private static final String KEY_SUCCESS = "success";
    public static final String KEY_USERID = "user_id";
    public static final String KEY_ID = "id";
    public static final String KEY_TIME = "time";
    /**
     * All six data constants hold the same key "data". Whichever one a parser passes, it reads the
     * one array each endpoint returns under that key. For example, the course request uses
     * KEY_DATA3 and its AsyncTask uses KEY_DATA2, yet both read the same field.
     */
    public static final String KEY_DATA2 = "data";
    public static final String KEY_DATA3 = "data";
    public static final String KEY_DATA4 = "data";
    public static final String KEY_DATA = "data";
    public static final String KEY_DATA5 = "data";
    public static final String KEY_DATA90 = "data";
    private int success ;
    /**
     * Each fetch replaces its map list when a success response arrives. courseList is replaced by
     * both the course and the recorded-course responses, so after both have run it holds whichever
     * arrived last.
     */
    private ArrayList<HashMap<String, String>> courseList;
    private ArrayList<HashMap<String, String>> videoList;
    private ArrayList<HashMap<String, String>> ebooklist;
    private ArrayList<HashMap<String, String>> enoteslist;
    private ArrayList<HashMap<String, String>> packList;
    private ArrayList<HashMap<String, String>> record_courseList;
    private ListView VideoListView;
    /**
     * Shared by FetchPurchaseVideo and FetchVideoAsyncTask. Each assignment replaces the
     * reference, so a dismiss call closes only the dialog that was created most recently.
     */
    private ProgressDialog pDialog;
    /**
     * Set in onCreateView before any request is queued. Every getParams override and AsyncTask
     * reads it when the request body is built and sends it as user_id.
     */
    String userid;
    /**
     * Inflates the purchases layout and returns it in every case. The lists are wired and fetched
     * only when a network is available and the stored user id is non-empty. Otherwise the user
     * sees either a login prompt or an offline toast, and the lists stay empty.
     */
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_my_purchase, null);
        User user = new User(getActivity());
        userid = user.getID();
        if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {
            // An empty id is treated as no login. That branch offers the login screen instead of
            // firing any request.
            if (!"".equals(user.getID())){
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
                recyclerView.setHasFixedSize(true);
                recyclerView2 = (RecyclerView) rootView.findViewById(R.id.recycler_view2);
                recyclerView2.setHasFixedSize(true);
                recyclerView3 = (RecyclerView) rootView.findViewById(R.id.recycler_view10);
                recyclerView3.setHasFixedSize(true);
                recyclerView4 = (RecyclerView) rootView.findViewById(R.id.recycler_view40);
                recyclerView4.setHasFixedSize(true);
                recyclerView5 = (RecyclerView) rootView.findViewById(R.id.recycler_view30);
                recyclerView5.setHasFixedSize(true);
                recyclerView90 = (RecyclerView) rootView.findViewById(R.id.recycler_view90);
                recyclerView90.setHasFixedSize(true);
                // a view re-created from the back stack fetches again into the same lists
                classId.clear(); videoId.clear(); videoTitle.clear(); videoTime.clear();
                courseid.clear(); coursename.clear(); validity.clear(); date.clear();
                r_courseid.clear(); r_coursename.clear(); r_validity.clear(); r_date.clear();
                title3.clear(); filename3.clear(); price3.clear(); date3.clear();
                title4.clear(); filename4.clear(); price4.clear(); date4.clear();
                packid5.clear(); packname5.clear(); price5.clear(); date5.clear(); categoryid5.clear();
                // These six calls only queue requests and return at once. Volley performs them
                // concurrently and delivers each response on the main thread as it arrives, so
                // categories fill in independently and in no fixed order. The layout managers
                // below are therefore in place before any adapter is attached.
                FetchPurchaseVideo();
                FetchPurchaseCourse();
                FetchPurchaseRecordCourse();
                FetchPurchaseEbook();
                FetchPurchaseEnotes();
                FetchPurchaseMockTest();
                // Each list first gets a vertical manager, which the horizontal manager set right
                // after replaces. Only the horizontal, non-reversed manager stays, so every
                // category scrolls sideways.
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(manager);
                LinearLayoutManager ho = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(ho);
                LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
                recyclerView2.setLayoutManager(manager2);
                LinearLayoutManager ho2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView2.setLayoutManager(ho2);
                LinearLayoutManager manager3 = new LinearLayoutManager(getActivity());
                recyclerView3.setLayoutManager(manager3);
                LinearLayoutManager ho3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView3.setLayoutManager(ho3);
                LinearLayoutManager manager4 = new LinearLayoutManager(getActivity());
                recyclerView4.setLayoutManager(manager4);
                LinearLayoutManager ho4 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView4.setLayoutManager(ho4);
                LinearLayoutManager manager5 = new LinearLayoutManager(getActivity());
                recyclerView5.setLayoutManager(manager5);
                LinearLayoutManager ho5 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView5.setLayoutManager(ho5);
                LinearLayoutManager manager90 = new LinearLayoutManager(getActivity());
                recyclerView90.setLayoutManager(manager90);
                LinearLayoutManager ho90 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView90.setLayoutManager(ho90);
            }
            else
            {
                // No logged-in user: offer to open the login screen
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("No Login Found!!");
                alertDialog.setMessage("Please Login to App to unlock.");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // OK opens the Login activity and finishes the host activity, so
                                // pressing Back from the login screen does not return to this
                                // screen.
                                Intent home = new Intent(getActivity(), Login.class);
                                startActivity(home);
                                getActivity().finish();
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }
        else
        {
            // Offline: nothing is fetched and the returned layout keeps its empty lists. The toast
            // is shown only once per view creation, with no retry.
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }
    /**
     * Fetches purchased class videos. It is the only Volley fetch that shows a progress dialog.
     * The dialog cannot be cancelled, so the screen stays blocked until either the response or the
     * error listener dismisses it.
     */
    private void FetchPurchaseVideo() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        // A POST whose form body comes from getParams below. The Listener and ErrorListener passed
        // here are the two exits of the request.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, BASE_URL+"ListClassPurchase.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog also closes when the body is malformed
                // or success is not 1.
                pDialog.dismiss();
                try
                {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);
                    //if no error response
                    if(obj.getInt(KEY_SUCCESS) ==1)
                    {
                        // A fresh map list per response. The parallel string lists are appended
                        // to, not replaced; onCreateView clears them before the fetches start.
                        videoList = new ArrayList<HashMap<String, String>>();
                        // getJSONArray throws JSONException if "data" is missing, which jumps to
                        // the catch. If a later row fails, the rows already parsed stay in the
                        // lists but populateRecyclerView is not reached.
                        JSONArray data = obj.getJSONArray(KEY_DATA2);
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jsonObj = data.getJSONObject(i);
                            // getString throws JSONException when a key is absent. A numeric value
                            // is returned as its text, so ids and times are kept as strings
                            // throughout.
                            String id = jsonObj.getString(KEY_ID);
                            String class_id = jsonObj.getString(KEY_CLASSID);
                            String video_title = jsonObj.getString(KEY_TITLE);
                            String video_id = jsonObj.getString(KEY_VIDEOID);
                            String time = jsonObj.getString(KEY_TIME);

                            classId.add(class_id);
                            videoId.add(video_id);
                            videoTitle.add(video_title);
                            videoTime.add(time);
                            HashMap<String, String> videoData = new HashMap<String, String>();
                            videoData.put("id", id);
                            videoData.put("class_id", class_id);
                            videoData.put("video_title", video_title);
                            videoData.put("video_id", video_id);
                            videoData.put("time", time);
                            videoList.add(videoData);

                        }
                        // Called once per success response, after every row is added. When success
                        // is anything other than 1, the list stays unbound and no message is
                        // shown.
                        populateRecyclerView();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed on failure as well. getActivity is checked because the
                // fragment may have been detached by the time the response comes back, and a toast
                // needs a context.
                pDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<String, String>();

                // user_id is the only form field. Volley encodes this map as the POST body when it
                // sends the request.
                params.put(KEY_USERID, userid);


                return params;
            }

        };
        // The request runs only once it is on the queue obtained from VolleySingleton for this
        // activity. Until then no network call happens.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    /**
     * Builds the models from the current list contents and attaches a new YoutubeVideoAdapter,
     * which replaces any adapter set earlier on recyclerView.
     */
    private void populateRecyclerView() {
        ArrayList<YoutubeVideoModel> arrayList = generateVideoList();
        YoutubeVideoAdapter adapter = new YoutubeVideoAdapter(getActivity(), arrayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    /**
     * Turns the four parallel video lists into models, one per index from 0 up to videoId's size.
     * It relies on classId, videoTitle and videoTime having at least as many entries.
     */
    private ArrayList<YoutubeVideoModel> generateVideoList() {
        ArrayList<YoutubeVideoModel> arrayList = new ArrayList<>();
        for(int i=0; i<videoId.size(); i++) {
            YoutubeVideoModel vd = new YoutubeVideoModel();
            vd.setClassID(classId.get(i));
            vd.setVideoId(videoId.get(i));
            vd.setTitle(videoTitle.get(i));
            vd.setDuration(videoTime.get(i));
            // Every purchased video model gets empty price text.
            vd.setVideoPrice("");
            arrayList.add(vd);
        }
        return arrayList;
    }

    /**
     * Fetches purchased courses. Same request pattern as FetchPurchaseVideo, but with no progress
     * dialog; a failure only shows a toast when the fragment is still attached.
     */
    private void FetchPurchaseCourse() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, BASE_URL+"ListCoursePurchase.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try
                {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);
                    //if no error response
                    if(obj.getInt(KEY_SUCCESS) ==1)
                    {
                        courseList = new ArrayList<HashMap<String, String>>();
                        JSONArray data = obj.getJSONArray(KEY_DATA3);
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jsonObj = data.getJSONObject(i);
                            String id = jsonObj.getString(KEY_ID);
                            String course_id = jsonObj.getString(KEY_COURSEID);
                            String course_name = jsonObj.getString(KEY_COURSENAME);
                            String validity = jsonObj.getString(KEY_VALIDITY);
                            String date = jsonObj.getString(KEY_DATE);

                            courseid.add(course_id);
                            coursename.add(course_name);
                            // The qualifier is needed because the local variables validity and
                            // date shadow the fields of the same names inside this loop.
                            FragmentMyPurchase.this.validity.add(validity);
                            FragmentMyPurchase.this.date.add(date);
                            HashMap<String, String> courseData = new HashMap<String, String>();
                            courseData.put("id", id);
                            courseData.put("course_id", course_id);
                            courseData.put("course_name", course_name);
                            courseData.put("validity", validity);
                            courseData.put("date", date);
                            courseList.add(courseData);


                        }
                        // Rebinds recyclerView2 from everything in the course lists, including the
                        // status computed per row in generateList2.
                        populateRecyclerView2();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<String, String>();

                params.put(KEY_USERID, userid);


                return params;
            }

        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    private void populateRecyclerView2() {
        ArrayList<RecyclerModel> arrayList = generateList2();
        RecyclerAdapter adapter = new RecyclerAdapter(getActivity(), arrayList);
        recyclerView2.setAdapter(adapter);
        recyclerView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    /**
     * Builds course models and marks each row active or deactive. The validity text is turned into
     * a month count, that many months are added to the purchase timestamp, and the result is
     * compared with the current time. For example, validity "6" with any purchase time gives an
     * end six calendar months later at the same clock time.
     */
    private ArrayList<RecyclerModel> generateList2() {
        ArrayList<RecyclerModel> arrayList = new ArrayList<>();
        for(int i=0; i<courseid.size(); i++) {
            RecyclerModel rd = new RecyclerModel();
            rd.setCourseId(courseid.get(i));
            rd.setCourseName(coursename.get(i));
            rd.setValidity(validity.get(i));
            rd.setDate(date.get(i));
            // extractInt keeps only ASCII digits, because Java's \d matches 0-9 unless Unicode
            // classes are enabled. "12" gives 12. Text with no ASCII digits gives "-1", so the
            // value starts as -1 and the exact matches below must supply the count. A text with
            // two separate digit runs, such as "3 to 6", becomes "3 6", and parseInt throws
            // NumberFormatException.
            validt_till = Integer.parseInt(extractInt(validity.get(i)));
            // These comparisons are exact, including the trailing spaces in some of the literals,
            // so a stored text must match character for character. Any text that matches none of
            // them keeps the number extracted above.
            if (validity.get(i).equals("१ महिना")) {
                validt_till = 1;
            }
            else if (validity.get(i).equals("३ महिने ")) {
                validt_till = 3;
            }
            else if (validity.get(i).equals("६ महिने")) {
                validt_till = 6;
            }
            else if (validity.get(i).equals("१२ महिने")) {
                validt_till = 12;
            }
            else if (validity.get(i).equals("1 महीना ")) {
                validt_till = 1;
            }
            else if (validity.get(i).equals("4 महिने  ")) {
                validt_till = 4;
            }
            // The current time is formatted and parsed back, so both sides of the comparison below
            // have whole-second precision. The end time gets the same round trip further down.
            Date currentTime = Calendar.getInstance().getTime();
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final String currentDate = sdf.format(currentTime);

            // The purchase date must match yyyy-MM-dd HH:mm:ss for this row's expiry to come from
            // its own date. On a ParseException the trace is printed and the loop goes on.
            try {
                start_time = sdf.parse(date.get(i));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Validity is counted in months from the purchase date
            Calendar cal = Calendar.getInstance();
            // start_time, current_time, end_time and endtime are fields shared with generateList5.
            // Both methods rewrite them for each row before reading them, and both run on the main
            // thread.
            cal.setTime(start_time);
            // Calendar.add clamps to the end of a shorter month. A purchase on the 31st with one
            // month of validity ends on the 30th when the next month has 30 days. A count of -1
            // would move the end one month before the purchase.
            cal.add(Calendar.MONTH, validt_till);
            Date date = cal.getTime();
            endtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            try {
                current_time = sdf.parse(currentDate);
                end_time = sdf.parse(endtime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // after is strict. At the exact second of expiry the row is still active, and it turns
            // deactive one second later.
            if (current_time.after(end_time)) {
                rd.setStatus("deactive");
            }
            else
            {
                rd.setStatus("active");
            }
            arrayList.add(rd);
        }
        return arrayList;
    }


    /**
     * Fetches purchased recorded courses. This mirrors FetchPurchaseCourse but fills the r_ lists
     * and binds recyclerView90, so the two course kinds never share row data.
     */
    private void FetchPurchaseRecordCourse() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, BASE_URL+"/Recorded_Course/ListRCoursePurchase.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try
                {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);
                    //if no error response
                    if(obj.getInt(KEY_SUCCESS) ==1)
                    {
                        // This replaces courseList too, the same field the course response
                        // assigns.
                        courseList = new ArrayList<HashMap<String, String>>();
                        JSONArray data = obj.getJSONArray(KEY_DATA3);
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jsonObj = data.getJSONObject(i);
                            String id = jsonObj.getString(KEY_ID);
                            String course_id = jsonObj.getString(KEY_COURSEID);
                            String course_name = jsonObj.getString(KEY_COURSENAME);
                            String validity = jsonObj.getString(KEY_VALIDITY);
                            String date = jsonObj.getString(KEY_DATE);

                            r_courseid.add(course_id);
                            r_coursename.add(course_name);
                            r_validity.add(validity);
                            r_date.add(date);
                            HashMap<String, String> courseData = new HashMap<String, String>();
                            courseData.put("id", id);
                            courseData.put("course_id", course_id);
                            courseData.put("course_name", course_name);
                            courseData.put("validity", validity);
                            courseData.put("date", date);
                            courseList.add(courseData);


                        }
                        // Rebinds the recorded-course list with statuses from generateList90.
                        populateRecyclerView90();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<String, String>();

                params.put(KEY_USERID, userid);


                return params;
            }

        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    private void populateRecyclerView90() {
        ArrayList<RecordedModel> arrayList = generateList90();
        RecordedAdapter adapter = new RecordedAdapter(getActivity(), arrayList);
        recyclerView90.setAdapter(adapter);
        recyclerView90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    /**
     * Same expiry rules as generateList2, using the r_ lists and separate scratch fields. Month
     * counts come from the digits in the text, or from the exact matches, and are added to the
     * purchase date before comparing with now.
     */
    private ArrayList<RecordedModel> generateList90() {
        ArrayList<RecordedModel> arrayList = new ArrayList<>();
        for(int i=0; i<r_courseid.size(); i++) {
            RecordedModel rd = new RecordedModel();
            rd.setCourseId(r_courseid.get(i));
            rd.setCourseName(r_coursename.get(i));
            rd.setValidity(r_validity.get(i));
            rd.setDate(r_date.get(i));
            // Same extraction as the course path: no ASCII digits gives -1 until one of the exact
            // text matches below replaces it.
            rvalidt_till = Integer.parseInt(extractInt(r_validity.get(i)));
            if (r_validity.get(i).equals("१ महिना")) {
                rvalidt_till = 1;
            }
            else if (r_validity.get(i).equals("३ महिने ")) {
                rvalidt_till = 3;
            }
            else if (r_validity.get(i).equals("६ महिने")) {
                rvalidt_till = 6;
            }
            else if (r_validity.get(i).equals("१२ महिने")) {
                rvalidt_till = 12;
            }
            else if (r_validity.get(i).equals("1 महीना ")) {
                rvalidt_till = 1;
            }
            else if (r_validity.get(i).equals("4 महिने  ")) {
                rvalidt_till = 4;
            }
            Date currentTime = Calendar.getInstance().getTime();
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final String currentDate = sdf.format(currentTime);

            try {
                r_start_time = sdf.parse(r_date.get(i));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Validity is counted in months from the purchase date
            Calendar cal = Calendar.getInstance();
            // r_start_time is read here. The r_date entry must be in yyyy-MM-dd HH:mm:ss form for
            // the expiry to come from this row's own date.
            cal.setTime(r_start_time);
            cal.add(Calendar.MONTH, rvalidt_till);
            Date date = cal.getTime();
            rendtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            try {
                r_current_time = sdf.parse(currentDate);
                r_end_time = sdf.parse(rendtime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (r_current_time.after(r_end_time)) {
                rd.setStatus("deactive");
            }
            else
            {
                rd.setStatus("active");
            }
            arrayList.add(rd);
        }
        return arrayList;
    }
    /**
     * Fetches purchased e-books. Rows come from the literal keys "title" and "file_namefull" plus
     * price and date. No validity or status is computed for these.
     */
    private void FetchPurchaseEbook() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, BASE_URL+"ListEbookPurchase.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try
                {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);
                    //if no error response
                    if(obj.getInt(KEY_SUCCESS) ==1)
                    {
                        ebooklist = new ArrayList<HashMap<String, String>>();
                        JSONArray data = obj.getJSONArray(KEY_DATA4);
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jsonObj = data.getJSONObject(i);
                            String title = jsonObj.getString("title");
                            String filename = jsonObj.getString("file_namefull");
                            String price = jsonObj.getString(KEY_PRICE);
                            String date = jsonObj.getString(KEY_DATE);

                            title3.add(title);
                            filename3.add(filename);
                            // A char concatenated to a String is appended as text, so a price of
                            // "499" is stored as "499₹".
                            price3.add(price+'₹');
                            date3.add(date);

                        }
                        // Binds recyclerView3, which is the view found under recycler_view10.
                        populateRecyclerView3();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<String, String>();

                params.put(KEY_USERID, userid);


                return params;
            }

        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    /**
     * Attaches a new EbookAdapter built from the current e-book lists, replacing any previous
     * adapter.
     */
    private void populateRecyclerView3() {

        ArrayList<EbookModel> arrayList = generateList3();
        EbookAdapter adapter = new EbookAdapter(getActivity(), arrayList);
        recyclerView3.setAdapter(adapter);
        recyclerView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    /**
     * One EbookModel per entry in title3, reading filename3, price3 and date3 at the same index.
     */
    private ArrayList<EbookModel> generateList3() {
        ArrayList<EbookModel> arrayList = new ArrayList<>();
        for(int i=0; i<title3.size(); i++) {
            EbookModel em = new EbookModel();
            em.setTitle_ebook(title3.get(i));
            em.setFilename_ebook(filename3.get(i));
            em.setPrice_ebook(price3.get(i));
            em.setDate_ebook(date3.get(i));
            arrayList.add(em);
        }
        return arrayList;
    }

    /**
     * Fetches purchased e-notes from their own endpoint. Parsing matches the e-book fetch key for
     * key, but rows go into the title4 group of lists.
     */
    private void FetchPurchaseEnotes() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, BASE_URL+"ListNotesPurchase.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try
                {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);
                    //if no error response
                    if(obj.getInt(KEY_SUCCESS) ==1)
                    {
                        // This replaces ebooklist, the same field the e-book response assigns.
                        ebooklist = new ArrayList<HashMap<String, String>>();
                        JSONArray data = obj.getJSONArray(KEY_DATA4);
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jsonObj = data.getJSONObject(i);
                            String title = jsonObj.getString("title");
                            String filename = jsonObj.getString("file_namefull");
                            String price = jsonObj.getString(KEY_PRICE);
                            String date = jsonObj.getString(KEY_DATE);

                            title4.add(title);
                            filename4.add(filename);
                            // Same rupee-sign suffix as e-book prices, so both adapters receive
                            // prices in the same form.
                            price4.add(price+'₹');
                            date4.add(date);

                        }
                        // Binds recyclerView4, the view found under recycler_view40.
                        populateRecyclerView4();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<String, String>();

                params.put(KEY_USERID, userid);


                return params;
            }

        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    /**
     * Attaches a new ENotesAdapter built from the e-note lists.
     */
    private void populateRecyclerView4() {
        ArrayList<ENotesModel> arrayList = generateList4();
        ENotesAdapter adapter = new ENotesAdapter(getActivity(), arrayList);
        recyclerView4.setAdapter(adapter);
        recyclerView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    /**
     * ENotesModel is filled through setters ending in _ebook, the same names EbookModel uses, with
     * values from the title4 group of lists.
     */
    private ArrayList<ENotesModel> generateList4() {
        ArrayList<ENotesModel> arrayList = new ArrayList<>();
        for(int i=0; i<title4.size(); i++) {
            ENotesModel em = new ENotesModel();
            em.setTitle_ebook(title4.get(i));
            em.setFilename_ebook(filename4.get(i));
            em.setPrice_ebook(price4.get(i));
            em.setDate_ebook(date4.get(i));
            arrayList.add(em);
        }
        return arrayList;
    }

    /**
     * Fetches purchased mock test packs. Each row carries pack id, name, price, purchase date and
     * category id, and generateList5 later decides its status.
     */
    private void FetchPurchaseMockTest() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, BASE_URL+"ListPurchase.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try
                {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);
                    //if no error response
                    if(obj.getInt(KEY_SUCCESS) ==1)
                    {
                        packList = new ArrayList<HashMap<String, String>>();
                        JSONArray data = obj.getJSONArray(KEY_DATA5);
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jsonObj = data.getJSONObject(i);
                            String pack_id = jsonObj.getString(KEY_PACKID);
                            String pack_name = jsonObj.getString(KEY_PACKNAME);
                            String price = jsonObj.getString(KEY_PRICE);
                            String date = jsonObj.getString(KEY_DATE);
                            String category_id = jsonObj.getString(KEY_CATEGORYID);

                            packid5.add(pack_id);
                            packname5.add(pack_name);
                            // Stored as the server sent it, with no currency sign added.
                            price5.add(price);
                            date5.add(date);
                            categoryid5.add(category_id);

                        }
                        // Binds recyclerView5, the view found under recycler_view30.
                        populateRecyclerView5();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<String, String>();

                params.put(KEY_USERID, userid);


                return params;
            }

        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    /**
     * Attaches a new MockTestAdapter built from the pack lists.
     */
    private void populateRecyclerView5() {
        ArrayList<MockTestModel> arrayList = generateList5();
        MockTestAdapter adapter = new MockTestAdapter(getActivity(), arrayList);
        recyclerView5.setAdapter(adapter);
        recyclerView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    /**
     * Marks each pack active or deactive using a fixed validity of 365 days from its purchase
     * timestamp, whatever the pack is. The purchase date must be in yyyy-MM-dd HH:mm:ss form for
     * the row's own expiry to be computed.
     */
    private ArrayList<MockTestModel> generateList5() {
        ArrayList<MockTestModel> arrayList = new ArrayList<>();
        for(int i=0; i<packid5.size(); i++) {
            MockTestModel em = new MockTestModel();
            em.setPackId(packid5.get(i));
            em.setPackName(packname5.get(i));
            em.setDate(date5.get(i));
            em.setPrice(price5.get(i));
            em.setCategoryId(categoryid5.get(i));
            valid_tillmock = 365;
            Date currentTime = Calendar.getInstance().getTime();
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final String currentDate = sdf.format(currentTime);

            try {
                start_time = sdf.parse(date5.get(i));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Mock test packs stay valid for a fixed number of days
            Calendar cal = Calendar.getInstance();
            cal.setTime(start_time);
            // Adding days with DAY_OF_YEAR rolls over into the next year. When the period crosses
            // a 29 February, 365 days end one calendar day before the same date a year later.
            cal.add(Calendar.DAY_OF_YEAR, valid_tillmock);
            Date date = cal.getTime();
            endtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            try {
                current_time = sdf.parse(currentDate);
                end_time = sdf.parse(endtime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // As with courses, the comparison is strict: a pack is still active at the exact
            // second of expiry.
            if (current_time.after(end_time)) {
                em.setStatus("deactive");
            }
            else
            {
                em.setStatus("active");
            }
            arrayList.add(em);
        }
        return arrayList;
    }

    /**
     * Scratch values for the expiry checks, written and read inside a single loop iteration of
     * generateList2 and generateList5.
     */
    Date start_time,current_time,end_time;
    String endtime,rendtime;
    String purchase_date;
    /**
     * Month count for the current course row; it holds -1 when the validity text has no ASCII
     * digits and matches none of the exact texts.
     */
    int validt_till;
    /**
     * Day count for mock packs, set to 365 for every row.
     */
    int valid_tillmock;
    /**
     * Month count for the current recorded-course row, set the same way as validt_till.
     */
    int rvalidt_till;
    /**
     * Recorded-course counterparts of the date scratch fields, used only by generateList90.
     */
    Date r_start_time,r_current_time,r_end_time;
    String r_purchase_date;

    static String extractInt(String str) {
        // Replacing every non-digit number
        // with a space(" ")
        str = str.replaceAll("[^\\d]", " ");

        // Remove extra spaces from the beginning
        // and the ending of the string
        str = str.trim();

        // Replace all the consecutive white
        // spaces with a single space
        str = str.replaceAll(" +", " ");

        // Returns the digit runs of the text joined by single spaces, or "-1" when there are none,
        // so that Integer.parseInt in the callers still gets a number. Examples: "6" gives "6",
        // "12 x" gives "12", "abc" gives "-1", and "3-6" gives "3 6", which parseInt rejects.
        if (str.equals(""))
            return "-1";

        return str;
    }
    //My Purchase Video AsyncTask
    private class FetchVideoAsyncTask extends AsyncTask<String, String, String> {
        /**
         * Runs the class-video fetch through HttpJsonParser on a worker thread, showing the shared
         * progress dialog from onPreExecute, which runs on the main thread before the work starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String...arg0)
        {
            // makeHttpRequest blocks, which is allowed here because doInBackground runs off the
            // main thread.
            HttpJsonParser jsonParser = new HttpJsonParser();

            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", userid);


            //fetching the purchases by making HTTP request
            JSONObject json = jsonParser.makeHttpRequest(BASE_URL+"ListClassPurchase.php", "POST", params);
            try
            {
                //if no error response
                if(json != null) {
                    // Rows are added only when the parsed object is not null and success equals 1;
                    // other values add nothing.
                    if (json.getInt(KEY_SUCCESS) == 1) {
                        videoList = new ArrayList<HashMap<String, String>>();
                        JSONArray data = json.getJSONArray(KEY_DATA);
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jsonObj = data.getJSONObject(i);
                            String id = jsonObj.getString(KEY_ID);
                            String class_id = jsonObj.getString(KEY_CLASSID);
                            String video_title = jsonObj.getString(KEY_TITLE);
                            String video_id = jsonObj.getString(KEY_VIDEOID);
                            String time = jsonObj.getString(KEY_TIME);

                            // Writes into the same parallel video lists as the Volley path, in the
                            // same order, so generateVideoList reads them the same way.
                            classId.add(class_id);
                            videoId.add(video_id);
                            videoTitle.add(video_title);
                            videoTime.add(time);
                            HashMap<String, String> videoData = new HashMap<String, String>();

                            // adding each child node to HashMap key => value
                            videoData.put("id", id);
                            videoData.put("class_id", class_id);
                            videoData.put("video_title", video_title);
                            videoData.put("video_id", video_id);
                            videoData.put("time", time);
                            videoList.add(videoData);
                        }
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), "Nothing Found",Toast.LENGTH_LONG).show();

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            //Close Progress Dialog
            pDialog.dismiss();
            // onPostExecute runs on the main thread after doInBackground returns, so it can touch
            // views. It binds whatever the lists hold, even when the response added nothing.
            populateRecyclerView();
        }
    }

    //My Purchase Course AsyncTask
    private class FetchCourseAsyncTask extends AsyncTask<String, String, String> {
        /**
         * Background counterpart of FetchPurchaseCourse. It reads the array under KEY_DATA2, which
         * is the same "data" key, and fills the same course lists.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String...arg0)
        {
            HttpJsonParser jsonParser = new HttpJsonParser();

            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", userid);


            //fetching the purchases by making HTTP request
            JSONObject json = jsonParser.makeHttpRequest(BASE_URL+"ListCoursePurchase.php", "POST", params);
            try
            {
                //if no error response
                if(json != null) {
                    if (json.getInt(KEY_SUCCESS) == 1) {
                        courseList = new ArrayList<HashMap<String, String>>();
                        JSONArray data = json.getJSONArray(KEY_DATA2);
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jsonObj = data.getJSONObject(i);
                            String id = jsonObj.getString(KEY_ID);
                            String course_id = jsonObj.getString(KEY_COURSEID);
                            String course_name = jsonObj.getString(KEY_COURSENAME);
                            String validity = jsonObj.getString(KEY_VALIDITY);
                            String date = jsonObj.getString(KEY_DATE);

                            courseid.add(course_id);
                            coursename.add(course_name);
                            // The qualifier points at the fields because the local validity and
                            // date shadow them.
                            FragmentMyPurchase.this.validity.add(validity);
                            FragmentMyPurchase.this.date.add(date);
                            HashMap<String, String> courseData = new HashMap<String, String>();

                            // adding each child node to HashMap key => value
                            courseData.put("id", id);
                            courseData.put("course_id", course_id);
                            courseData.put("course_name", course_name);
                            courseData.put("validity", validity);
                            courseData.put("date", date);
                            courseList.add(courseData);

                        }
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), "Nothing Found",Toast.LENGTH_LONG).show();

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // Binds the course list on the main thread, and the status of each row is computed
            // then in generateList2.
            populateRecyclerView2();
        }
    }

    /**
     * Background counterpart of FetchPurchaseRecordCourse, posting to the same recorded-course
     * endpoint and filling the r_ lists.
     */
    private class FetchRecordCourseAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String...arg0)
        {
            HttpJsonParser jsonParser = new HttpJsonParser();

            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", userid);


            //fetching the purchases by making HTTP request
            JSONObject json = jsonParser.makeHttpRequest(BASE_URL+"/Recorded_Course/ListRCoursePurchase.php", "POST", params);
            try
            {
                //if no error response
                if(json != null) {
                    if (json.getInt(KEY_SUCCESS) == 1) {
                        courseList = new ArrayList<HashMap<String, String>>();
                        JSONArray data = json.getJSONArray(KEY_DATA2);
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jsonObj = data.getJSONObject(i);
                            String id = jsonObj.getString(KEY_ID);
                            String course_id = jsonObj.getString(KEY_COURSEID);
                            String course_name = jsonObj.getString(KEY_COURSENAME);
                            String validity = jsonObj.getString(KEY_VALIDITY);
                            String date = jsonObj.getString(KEY_DATE);

                            r_courseid.add(course_id);
                            r_coursename.add(course_name);
                            r_validity.add(validity);
                            r_date.add(date);
                            HashMap<String, String> courseData = new HashMap<String, String>();

                            // adding each child node to HashMap key => value
                            courseData.put("id", id);
                            courseData.put("course_id", course_id);
                            courseData.put("course_name", course_name);
                            courseData.put("validity", validity);
                            courseData.put("date", date);
                            courseList.add(courseData);

                        }
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), "Nothing Found",Toast.LENGTH_LONG).show();

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // Builds recorded-course models, with their statuses, on the main thread.
            populateRecyclerView90();
        }
    }

    //My Purchase Ebook AsyncTask
    private class FetchEbookAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Background counterpart of FetchPurchaseEbook. It reads "data" through KEY_DATA3 and
         * appends rupee-suffixed prices to the e-book lists.
         */
        @Override
        protected String doInBackground(String...arg0)
        {
            HttpJsonParser jsonParser = new HttpJsonParser();

            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", userid);


            //fetching the purchases by making HTTP request
            JSONObject json = jsonParser.makeHttpRequest(BASE_URL+"ListEbookPurchase.php", "POST", params);
            try
            {
                //if no error response
                if(json != null) {
                    if (json.getInt(KEY_SUCCESS) == 1) {
                        ebooklist = new ArrayList<HashMap<String, String>>();
                        JSONArray data = json.getJSONArray(KEY_DATA3);
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jsonObj = data.getJSONObject(i);
                            String title = jsonObj.getString("title");
                            String filename = jsonObj.getString("file_namefull");
                            String price = jsonObj.getString(KEY_PRICE);
                            String date = jsonObj.getString(KEY_DATE);

                            title3.add(title);
                            filename3.add(filename);
                            price3.add(price+'₹');
                            date3.add(date);

                        }
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), "Nothing Found",Toast.LENGTH_LONG).show();

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // Binds the e-book list on the main thread once the worker thread has finished.
            populateRecyclerView3();
        }
    }
    //My Purchase Enotes AsyncTask
    private class FetchEnotesAsynTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String...arg0)
        {
            // Background counterpart of FetchPurchaseEnotes. It posts user_id to the notes
            // endpoint and fills the title4 group of lists.
            HttpJsonParser jsonParser = new HttpJsonParser();

            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", userid);


            //fetching the purchases by making HTTP request
            JSONObject json = jsonParser.makeHttpRequest(BASE_URL+"ListNotesPurchase.php", "POST", params);
            try
            {
                //if no error response
                if(json != null) {
                    if (json.getInt(KEY_SUCCESS) == 1) {
                        ebooklist = new ArrayList<HashMap<String, String>>();
                        JSONArray data = json.getJSONArray(KEY_DATA3);
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jsonObj = data.getJSONObject(i);
                            String title = jsonObj.getString("title");
                            String filename = jsonObj.getString("file_namefull");
                            String price = jsonObj.getString(KEY_PRICE);
                            String date = jsonObj.getString(KEY_DATE);
                            title4.add(title);
                            filename4.add(filename);
                            price4.add(price+'₹');
                            date4.add(date);

                        }
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), "Nothing Found",Toast.LENGTH_LONG).show();

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // Binds the e-note list on the main thread.
            populateRecyclerView4();
        }
    }

    //My Purchase Mock Test AsyncTask
    private class FetchMockTestAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String...arg0)
        {
            // Background counterpart of FetchPurchaseMockTest. It posts user_id to the pack
            // endpoint and reads pack id, name, price, date and category id for each row.
            HttpJsonParser jsonParser = new HttpJsonParser();

            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", userid);


            //fetching the purchases by making HTTP request
            JSONObject json = jsonParser.makeHttpRequest(BASE_URL+"ListPurchase.php", "POST", params);
            try
            {
                //if no error response
                if(json != null) {
                    if (json.getInt(KEY_SUCCESS) == 1) {
                        packList = new ArrayList<HashMap<String, String>>();
                        JSONArray data = json.getJSONArray(KEY_DATA3);
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jsonObj = data.getJSONObject(i);
                            String pack_id = jsonObj.getString(KEY_PACKID);
                            String pack_name = jsonObj.getString(KEY_PACKNAME);
                            String price = jsonObj.getString(KEY_PRICE);
                            String date = jsonObj.getString(KEY_DATE);
                            String category_id = jsonObj.getString(KEY_CATEGORYID);

                            packid5.add(pack_id);
                            packname5.add(pack_name);
                            price5.add(price);
                            date5.add(date);
                            categoryid5.add(category_id);

                        }
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), "Nothing Found",Toast.LENGTH_LONG).show();

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // Binds the mock test list on the main thread, and each pack's 365-day status is
            // computed then in generateList5.
            populateRecyclerView5();
        }
    }

}
