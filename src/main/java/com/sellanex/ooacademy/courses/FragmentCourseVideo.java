/*
 * Lists a course's videos in a RecyclerView, with a spinner that narrows them to one subcategory.
 * FetchCourseVideo shows a blocking progress dialog and posts course_id. Its callback appends each
 * item's fields to five parallel lists at the same index, records each new subcategory in
 * categories, builds videoList and shows all videos. Choosing a spinner entry then rebuilds the
 * adapter: "--ALL--" converts every entry, and any other entry converts only the videos whose
 * subcategory matches.
 */
package com.sellanex.ooacademy.courses;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class FragmentCourseVideo extends Fragment {

    /**
     * Created and shown in FetchCourseVideo before strReq is assigned, so the dialog exists
     * whenever strReq is non-null. The success, failure, parse-error and error paths all dismiss
     * it.
     */
    private ProgressDialog pDialog;
    private StringRequest strReq;
    private RecyclerView recyclerView;
    /**
     * Null until a successful response sets it; its size bounds the index walk in both list
     * builders.
     */
    private ArrayList<HashMap<String, String>> videoList;

    // Keys in .json object
    public static final String KEY_VIDEOTITLE = "video_title";
    public static final String KEY_VIDEOID = "video_id";

    public static final String KEY_COURSEID = "course_id";
    public static final String KEY_COURSENAME="course_category";
    public static final String KEY_SUBCAT="course_subcategory";
    public static final String KEY_USERID = "user_id";



    public static final String KEY_DATA ="data";
    public static final String KEY_SUCCESS ="success";

    /**
     * Parallel lists: entry i of each list belongs to the i-th video of the response, in response
     * order, and both builders read them together by that index.
     */
    ArrayList<String> courseid = new ArrayList<String>();
    ArrayList<String> coursename = new ArrayList<String>();
    ArrayList<String> subcategory = new ArrayList<String>();
    ArrayList<String> videoid = new ArrayList<String>();
    ArrayList<String> videotitle = new ArrayList<String>();

    private int success;
    /**
     * Holds "--ALL--" first, then each distinct subcategory in the order first seen; for example,
     * subcategories Algebra, Geometry, Algebra give --ALL--, Algebra, Geometry.
     */
    private final List<String> categories = new ArrayList<>();
    /**
     * Filled from the intent extras and the stored user; of these, only course_id is posted.
     */
    String userid,course_id,course_name,validity,date;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_video, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The hosting activity's intent must carry extras, because getString is called on them
        // directly.
        Bundle extra = getActivity().getIntent().getExtras();
        course_id=extra.getString("course_id");
        course_name=extra.getString("course_name");
        validity=extra.getString("validity");
        date=extra.getString("date");
        // User Details
        User user = new User(getActivity());
        userid = user.getID();
        // Without a network nothing is fetched, and neither the spinner nor a layout manager is
        // set up; only the toast appears.
        if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {

            // Added before the fetch so that "--ALL--" stays ahead of every subcategory the
            // response adds.
            categories.add("--ALL--");
            FetchCourseVideo();

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            Spinner spinner = view.findViewById(R.id.catspinner);
            // The adapter is built over the categories list itself, so subcategories the response
            // adds later are the entries the spinner offers.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            spinner.setAdapter(dataAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    String catergoryString = parent.getItemAtPosition(position).toString();
                    // "--ALL--" shows the full list again once it has loaded; the spinner also
                    // reports it when it is first laid out. No filtering runs before videoList has
                    // been set, since other entries only appear once the response has been parsed.
                    if (catergoryString.equals("--ALL--")) {
                        if (videoList != null) {
                            populateRecyclerView();
                        }
                    } else {
                        // Any other entry shows its name in a toast and rebuilds the list with
                        // only that subcategory's videos.
                        Toast.makeText(getActivity(), catergoryString, Toast.LENGTH_LONG).show();
                        populateRecyclerView2(catergoryString);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                    Toast.makeText(getActivity(), "catergoryString", Toast.LENGTH_LONG).show();
                }
            });



        } else {
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        // A reply that comes once the view is gone finds no screen; a new view fetches again.
        if (strReq != null) {
            strReq.cancel();
            // The dialog is dismissed here along with the request, because the listeners that
            // would otherwise dismiss it are not called once the request is cancelled.
            pDialog.dismiss();
        }
        super.onDestroyView();
    }


    private void populateRecyclerView2(String selectedcategory) {
        ArrayList<YoutubeVideoModel2> feedList = generateVideoList2(selectedcategory); //Builds the list of videos in the selected category.

        YoutubeVideoAdapter2 adapter = new YoutubeVideoAdapter2(getActivity(), feedList);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Matches subcategory exactly and case-sensitively at each index. For example, with
     * subcategories Algebra, Geometry, Algebra, choosing Algebra yields the videos at indexes 0
     * and 2, in that order.
     */
    private ArrayList<YoutubeVideoModel2> generateVideoList2(String selectcategory) {
        ArrayList<YoutubeVideoModel2> videos = new ArrayList<YoutubeVideoModel2>();
        for (int i = 0; i < videoList.size(); i++) {
            if (subcategory.get(i).equals(selectcategory)) {
                YoutubeVideoModel2 videoItem = new YoutubeVideoModel2();
                videoItem.setClassID(courseid.get(i));
                videoItem.setVideoId(videoid.get(i));
                videoItem.setTitle(videotitle.get(i));
                videoItem.setCategory(subcategory.get(i));
                // The literal four-letter string "null", not a null reference, is stored as the
                // file name of each video.
                videoItem.setFileName("null");
                videos.add(videoItem);
            }
        }
        return videos;
    }


    private void FetchCourseVideo() {
        // The dialog cannot be cancelled by the user, so it covers the screen until a listener or
        // onDestroyView dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();



        strReq = new StringRequest(Request.Method.POST, "https://app-backend.example/android_ooacademy/Course/ListCourseVideos.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // getInt throws when success is missing or not a number; the catch
                            // then dismisses the dialog and shows the parser's message.
                            int success = jObj.getInt(KEY_SUCCESS);

                            // Check for error node in json
                            if (success == 1) {


                                videoList = new ArrayList<HashMap<String, String>>();
                                JSONArray video = jObj.getJSONArray(KEY_DATA);

                                // Each item must carry id, course_id, course_category,
                                // course_subcategory, video_title and video_id; a missing key
                                // throws, and the catch skips the rest of the response.
                                for (int i = 0; i < video.length(); i++) {
                                    JSONObject feedObj = video.getJSONObject(i);
                                    // The value is discarded, but the call still requires the id
                                    // key to be present.
                                    feedObj.getString("id");
                                    String course_id = feedObj.getString("course_id");
                                    String course_category = feedObj.getString("course_category");
                                    String course_subcategory = feedObj.getString("course_subcategory");
                                    String video_title = feedObj.getString("video_title");
                                    String video_id = feedObj.getString("video_id");

                                    courseid.add(course_id);
                                    coursename.add(course_category);
                                    subcategory.add(course_subcategory);
                                    videotitle.add(video_title);
                                    videoid.add(video_id);

                                    // The contains check keeps each subcategory once in
                                    // categories, in the order it first appears.
                                    if (!categories.contains(course_subcategory))
                                        categories.add(course_subcategory);


                                    HashMap<String, String> map = new HashMap<String, String>();

                                    map.put(KEY_COURSEID, course_id);
                                    map.put(KEY_COURSENAME, course_category);
                                    map.put(KEY_SUBCAT, course_subcategory);
                                    map.put(KEY_VIDEOTITLE, video_title);
                                    map.put(KEY_VIDEOID, video_id);
                                    // adding HashList to ArrayList
                                    videoList.add(map);

                                }

                                // The dialog is dismissed before the list is built;
                                // populateRecyclerView then shows every video, which matches the
                                // spinner's initial "--ALL--" entry.
                                pDialog.dismiss();

                                populateRecyclerView();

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
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures end here: the dialog is dismissed and Volley's error
                // message is shown.
                pDialog.dismiss();
                Toast.makeText(getActivity(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to the course video url
                Map<String, String> params = new HashMap<String, String>();

                // course_id, read from the intent in onCreateView, is the only form field sent.
                params.put(KEY_COURSEID, course_id);

                return params;
            }

        };

        // Adding request to request queue
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(strReq);

    }

    /**
     * Builds a new adapter on each call rather than updating the current one, so the list always
     * shows exactly what generateVideoList returns.
     */
    private void populateRecyclerView() {
        ArrayList<YoutubeVideoModel2> feedList = generateVideoList(); //Builds the list of all fetched videos.

        YoutubeVideoAdapter2 adapter = new YoutubeVideoAdapter2(getActivity(), feedList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a YoutubeVideoModel2 for every fetched video.
     * */
    private ArrayList<YoutubeVideoModel2> generateVideoList() {
        ArrayList<YoutubeVideoModel2> videos = new ArrayList<YoutubeVideoModel2>();
        // The same index walk as generateVideoList2, but without the subcategory test, so every
        // fetched video becomes one item.
        for(int i =0;i<videoList.size();i++){
            YoutubeVideoModel2 videoItem = new YoutubeVideoModel2();
            videoItem.setClassID(courseid.get(i));
            videoItem.setVideoId(videoid.get(i));
            videoItem.setTitle(videotitle.get(i));
            videoItem.setCategory(subcategory.get(i));
            videoItem.setFileName("null");
            videos.add(videoItem);
        }
        return videos;
    }


}
