/*
 * Loads the video list of one course from a web endpoint and shows it in a RecyclerView, with a
 * spinner that narrows the list to one subcategory. onCreateView reads the course id from the
 * hosting activity's intent extras. Only when the network is reported available does it start
 * FetchCourseVideo, whose Volley reply fills six parallel string lists, the videoList maps and the
 * spinner's category list. populateRecyclerView shows every fetched entry and
 * populateRecyclerView2 only those of a chosen subcategory; both read the parallel lists by index
 * up to videoList.size(). onDestroyView cancels a pending request and closes its progress dialog.
 */
package com.sellanex.ooacademy.courses;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;
import com.sellanex.ooacademy.helper.VolleySingleton;
import com.sellanex.ooacademy.video_helper2.YoutubeVideoAdapter2;
import com.sellanex.ooacademy.video_helper2.YoutubeVideoModel2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCourseVideo2 extends Fragment {



    /**
     * Parallel lists: entry i of each belongs to the i-th video object of a reply. onResponse
     * appends to them in reply order, and the generate methods read them back by that same index.
     */
    ArrayList<String> courseid = new ArrayList<String>();
    ArrayList<String> coursename = new ArrayList<String>();
    ArrayList<String> subcategory = new ArrayList<String>();
    ArrayList<String> videoid = new ArrayList<String>();
    ArrayList<String> videotitle = new ArrayList<String>();
    ArrayList<String> filename = new ArrayList<String>();
    /**
     * Reply keys: data is read only when the success field equals 1, and data holds the array of
     * video objects.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_USERID = "user_id";

    /**
     * One map per video, keyed by the KEY_ constants. It stays null until a successful reply,
     * which is why the spinner listener checks it before showing the full list, and its size
     * bounds the loops of both generate methods.
     */
    private ArrayList<HashMap<String, String>> videoList;
    /**
     * course_id comes from the intent extras and is the one value posted with the request.
     */
    String userid,course_id,course_name,validity,date;
    private ProgressDialog pDialog;
    private StringRequest stringRequest;
    private ListView VideoListView;
    private int success;
    private RecyclerView recyclerView;
    SimpleAdapter myadapter;
    public static final String KEY_COURSEID = "course_id";
    public static final String KEY_COURSENAME = "course_category";
    public static final String KEY_SUBCAT = "course_subcategory";
    public static final String KEY_VIDEOID = "video_id";
    public static final String KEY_VIDEOTITLE = "video_title";
    public static final String KEY_FILENAME = "file_name";
    /**
     * Spinner entries: onCreateView adds --ALL-- first, then the reply adds each distinct
     * subcategory in first-seen order. The spinner's ArrayAdapter is built on this same list
     * object.
     */
    private final List<String> categories = new ArrayList<String>();


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanseState){
        // to create fragment and inside the fragment access the data of online website and show it in recycler view
        ViewGroup rootview = (ViewGroup) inflater.inflate(R.layout.fragment_course_video2,container,false);
        recyclerView = rootview.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // getExtras must not be null here: the hosting activity has to be started with an intent
        // that carries course_id, course_name, validity and date.
        Bundle extras = getActivity().getIntent().getExtras();
        course_id = extras.getString("course_id");
        course_name = extras.getString("course_name");
        validity = extras.getString("validity");
        date = extras.getString("date");
        User user = new User(getActivity());
        userid = user.getID(); //to get user id
        // Without network no request is sent, the spinner gets no adapter or listener, and the
        // RecyclerView keeps no adapter.
        if (CheckNetworkStatus.isNetworkAvailable(getActivity())){
            // Added before the fetch so --ALL-- sits at position 0, which is the entry the spinner
            // selects first.
            categories.add("--ALL--");
            // The request is asynchronous, so the layout manager and spinner below are set up
            // before any reply arrives.
            FetchCourseVideo();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));


            final Spinner spinner = (Spinner) rootview.findViewById(R.id.catspinner);
            final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                    getActivity(),android.R.layout.simple_spinner_item,categories);

            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Also called for the spinner's initial position-0 selection, which usually comes
                // before the reply while videoList is still null.
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // On selecting a spinner item
                    String catergoryString = parent.getItemAtPosition(position).toString();

                    // Showing selected spinner item
                    if (!catergoryString.equals("--ALL--")){
                        Toast.makeText(getActivity(), catergoryString, Toast.LENGTH_LONG).show();

                        // Rebuilds the adapter from that subcategory only; for example,
                        // subcategories A, B, A with A picked show entries 0 and 2.
                        populateRecyclerView2(catergoryString);
                    }
                    // the full list again, once it has loaded
                    else if (videoList != null) {
                        populateRecyclerView();
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    Toast.makeText(getActivity(), "catergoryString", Toast.LENGTH_LONG).show();
                }
            });


        }
        else {
            Toast.makeText(getActivity(),"Internet Not Found",Toast.LENGTH_SHORT).show();
        }

        return rootview;
    }

    @Override
    public void onDestroyView() {
        // A reply that comes once the view is gone finds no screen; a new view fetches again.
        if (stringRequest != null) {
            stringRequest.cancel();
            // pDialog is assigned in FetchCourseVideo before stringRequest, so it is set whenever
            // this branch runs.
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Builds a fresh adapter for one subcategory and swaps it in, so the previous adapter is
     * replaced rather than updated.
     */
    private void populateRecyclerView2(String catName) {

        ArrayList<YoutubeVideoModel2> youtubeVideoModels;
        YoutubeVideoAdapter2 youtubeVideoAdapter;
        youtubeVideoModels = generateVideoList2(catName);
        youtubeVideoAdapter = new YoutubeVideoAdapter2(getActivity(),youtubeVideoModels);
        recyclerView.setAdapter(youtubeVideoAdapter);

    }

    /**
     * Keeps each index below videoList.size() whose subcategory equals catName by case-sensitive
     * String.equals, and an unmatched name yields an empty list. catName always comes from the
     * spinner, which holds subcategories only after a successful reply has set videoList. Models
     * built here get the text "null" as their file name, while generateVideoList passes the
     * fetched one.
     */
    private ArrayList<YoutubeVideoModel2> generateVideoList2(String catName) {
        // to add original youtube model in custome model and to generate more model like this

        ArrayList<YoutubeVideoModel2> youtubeVideoModels = new ArrayList<>();
        for(int i = 0; i<videoList.size();i++){
            if (subcategory.get(i).equals(catName)){
                YoutubeVideoModel2 youtubeVideoModel = new YoutubeVideoModel2();
                youtubeVideoModel.setClassID(courseid.get(i));
                youtubeVideoModel.setVideoId(videoid.get(i));
                youtubeVideoModel.setTitle(videotitle.get(i));
                youtubeVideoModel.setCategory(subcategory.get(i));
                youtubeVideoModel.setFileName("null");

                youtubeVideoModels.add(youtubeVideoModel);
            }

        }
        return youtubeVideoModels;
    }

    /**
     * Shows a non-cancelable progress dialog, then queues a POST carrying course_id. The dialog is
     * dismissed on every outcome: success, a success value other than 1, malformed JSON, or a
     * network error.
     */
    private void FetchCourseVideo() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        final String url = "https://api.example/android_ooacademy/Course/ListCourseVideos2.php";
        stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONObject jsonObject = new JSONObject(response);

                            // getInt throws JSONException when success is missing, and the catch
                            // below handles that like any malformed reply.
                            if (jsonObject.getInt(KEY_SUCCESS)==1){
                                // A new list for each successful reply, so maps from an earlier
                                // reply are dropped.
                                videoList = new ArrayList<>();

                                JSONArray jsonArray = jsonObject.getJSONArray(KEY_DATA);
                                for (int i =0; i<jsonArray.length();i++){
                                    JSONObject videoobject = jsonArray.getJSONObject(i);
                                    // every entry must carry an id
                                    videoobject.getString("id");
                                    // These locals shadow the fields of the same name, which is
                                    // why the field lists are reached through
                                    // FragmentCourseVideo2.this. If any getString throws, the
                                    // catch keeps the entries added so far.
                                    String course_id = videoobject.getString(KEY_COURSEID);
                                    String course_name = videoobject.getString(KEY_COURSENAME);
                                    String subcategory = videoobject.getString(KEY_SUBCAT);
                                    String videotitle = videoobject.getString(KEY_VIDEOTITLE);
                                    String videoid = videoobject.getString(KEY_VIDEOID);
                                    String filename = videoobject.getString(KEY_FILENAME);

                                    courseid.add(course_id);
                                    coursename.add(course_name);
                                    FragmentCourseVideo2.this.subcategory.add(subcategory);
                                    FragmentCourseVideo2.this.videotitle.add(videotitle);
                                    FragmentCourseVideo2.this.videoid.add(videoid);
                                    FragmentCourseVideo2.this.filename.add(filename);
                                    // The linear contains check keeps each subcategory once in
                                    // order of first appearance; for example, B, A, B adds B and
                                    // then A after --ALL--.
                                    if(!categories.contains(subcategory)) {
                                        categories.add(subcategory);
                                    }

                                    HashMap<String, String> videomap = new HashMap<String, String>();
                                    videomap.put(KEY_COURSEID,course_id);
                                    videomap.put(KEY_COURSENAME,course_name);
                                    videomap.put(KEY_SUBCAT,subcategory);
                                    videomap.put(KEY_VIDEOTITLE,videotitle);
                                    videomap.put(KEY_VIDEOID,videoid);
                                    videomap.put(KEY_FILENAME,filename);

                                    videoList.add(videomap);

                                }
                                pDialog.dismiss();
                                // Shows the whole fetched list, whatever entry the spinner
                                // currently shows.
                                populateRecyclerView();



                            }
                            else {
                                pDialog.dismiss();
                                Toast.makeText(FragmentCourseVideo2.this.getContext(),"Nothing Found",Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e){
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Display the error message.
                pDialog.dismiss();
                Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_SHORT).show();
            }

        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put(KEY_COURSEID,course_id);
                return parameters;
            }
        };
        // Runs on the shared queue from VolleySingleton, which delivers onResponse and
        // onErrorResponse on the main thread; that is why those callbacks can touch the dialog and
        // the views.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Shows every fetched video by replacing the RecyclerView's adapter with a new one.
     */
    private void populateRecyclerView() {
        // to add original youtube model in custome model and to generate more model like this
        ArrayList<YoutubeVideoModel2> youtubeVideoModels;
        YoutubeVideoAdapter2 youtubeVideoAdapter;
        youtubeVideoModels = generateVideoList();
        youtubeVideoAdapter = new YoutubeVideoAdapter2(getActivity(),youtubeVideoModels);
        recyclerView.setAdapter(youtubeVideoAdapter);

        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }

    /**
     * Builds one model per index below videoList.size(), taking the video id, title, subcategory
     * and file name from the parallel lists at that index, with courseid as the class id.
     */
    private ArrayList<YoutubeVideoModel2> generateVideoList() {
        // to add original youtube model in custome model and to generate more model like this
        ArrayList<YoutubeVideoModel2> youtubeVideoModels = new ArrayList<>();
        for(int i = 0; i<videoList.size();i++){
            YoutubeVideoModel2 youtubeVideoModel = new YoutubeVideoModel2();

            youtubeVideoModel.setClassID(courseid.get(i));
            youtubeVideoModel.setVideoId(videoid.get(i));
            youtubeVideoModel.setTitle(videotitle.get(i));
            youtubeVideoModel.setCategory(subcategory.get(i));
            youtubeVideoModel.setFileName(filename.get(i));

            youtubeVideoModels.add(youtubeVideoModel);

        }
        return youtubeVideoModels;
    }




    /**
     * A loader that sends the same request and parsing as FetchCourseVideo through AsyncTask.
     * onPreExecute shows the dialog on the main thread, doInBackground posts and fills the lists
     * off the main thread, and onPostExecute dismisses the dialog and shows the full list. This
     * path adds no subcategories to the spinner list.
     */
    private class FetchDetailsAsyncTask extends AsyncTask<String,String,String>{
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
        protected String doInBackground(String... args) {
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put(KEY_COURSEID, course_id);

            JSONObject jsonObject = httpJsonParser.makeHttpRequest(
                    "https://api.example/android_ooacademy/Course/ListCourseVideos2.php", "POST", httpParams);
            try{
                // A null result from makeHttpRequest is treated as no reply.
                if (jsonObject!=null){
                    int success = jsonObject.getInt(KEY_SUCCESS);
                    if (success==1){
                        videoList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray(KEY_DATA);
                        for (int i =0; i<jsonArray.length();i++){
                            JSONObject videoobject = jsonArray.getJSONObject(i);
                            // every entry must carry an id
                            videoobject.getString("id");
                            String course_id = videoobject.getString(KEY_COURSEID);
                            String course_name = videoobject.getString(KEY_COURSENAME);
                            // This local is named categories and shadows the spinner list field,
                            // but its value goes only into the subcategory list and the map.
                            String categories = videoobject.getString(KEY_SUBCAT);
                            String videotitle = videoobject.getString(KEY_VIDEOTITLE);
                            String videoid = videoobject.getString(KEY_VIDEOID);
                            String filename = videoobject.getString(KEY_FILENAME);

                            courseid.add(course_id);
                            coursename.add(course_name);
                            subcategory.add(categories);
                            FragmentCourseVideo2.this.videotitle.add(videotitle);
                            FragmentCourseVideo2.this.videoid.add(videoid);
                            FragmentCourseVideo2.this.filename.add(filename);
                            HashMap<String, String> videomap = new HashMap<String, String>();
                            videomap.put(KEY_COURSEID,course_id);
                            videomap.put(KEY_COURSENAME,course_name);
                            videomap.put(KEY_SUBCAT,categories);
                            videomap.put(KEY_VIDEOTITLE,videotitle);
                            videomap.put(KEY_VIDEOID,videoid);
                            videomap.put(KEY_FILENAME,filename);
                            videoList.add(videomap);

                        }
                    }
                }
                else {
                    Toast.makeText(FragmentCourseVideo2.this.getContext(),"Nothing Found",Toast.LENGTH_LONG).show();
                }

            }
            catch(JSONException e){
                e.printStackTrace();
            }
            // The result is always null; onPostExecute ignores it and works from the fields filled
            // here.
            return null;
        }



        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();


            populateRecyclerView();
        }
    }

}
