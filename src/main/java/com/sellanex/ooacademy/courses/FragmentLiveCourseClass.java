/*
 * Lists the live classes of one course in a RecyclerView, showing a class only when its video id
 * also appears as a key at the root of the Firebase Realtime Database. Two asynchronous sources
 * meet in generateVideoList. A value listener on the database root keeps roomKeys current, and a
 * Volley POST fills the parallel classid, videotitle, videoid and time lists. Each successful
 * reply rebuilds the list, and each database change rebuilds it once videos are loaded.
 * onDestroyView removes the listener and cancels a pending request, and onCreateView registers and
 * fetches again for a new view.
 */
package com.sellanex.ooacademy.courses;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.User;
import com.sellanex.ooacademy.helper.VolleySingleton;
import com.sellanex.ooacademy.video_helper.YoutubeVideoAdapter;
import com.sellanex.ooacademy.video_helper.YoutubeVideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLiveCourseClass extends Fragment {



    /**
     * Keys of the root's direct children, replaced as a whole on each change and used as the set
     * of video ids allowed on screen.
     */
    ArrayList<String> roomKeys = new ArrayList<String>();

    /**
     * Root reference, taken when the fragment is constructed, so the listener below watches the
     * whole tree.
     */
    private DatabaseReference dbr = FirebaseDatabase.getInstance().getReference().getRoot();
    /**
     * Handle returned by addValueEventListener, kept so onDestroyView removes exactly this
     * listener.
     */
    private ValueEventListener rooms;

    /**
     * Parallel lists: index i of each is the i-th class of the last reply, and each successful
     * reply clears them first.
     */
    ArrayList<String> classid = new ArrayList<String>();
    ArrayList<String> videoid = new ArrayList<String>();
    ArrayList<String> videotitle = new ArrayList<String>();
    ArrayList<String> time = new ArrayList<String>();
    public static final String KEY_DATA = "data";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_USERID = "user_id";

    /**
     * Null until a successful reply; the database listener treats a non-null value as videos being
     * loaded.
     */
    private ArrayList<HashMap<String, String>> videoList;
    String userid,course_id,course_name,validity,date;
    private ProgressDialog pDialog;
    private StringRequest stringRequest;
    private int success;
    private RecyclerView recyclerView;
    public static final String KEY_CLASSID = "class_id";
    public static final String KEY_COURSEID = "course_id";
    public static final String KEY_VIDEOID = "video_id";
    public static final String KEY_VIDEOTITLE = "video_title";
    public static final String KEY_TIME = "time";


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanseState){
        // to create fragment and inside the fragment access the data of online website and show it in recycler view
        ViewGroup rootview = (ViewGroup) inflater.inflate(R.layout.fragment_live_clourse_class,container,false);
        // collect the keys at the database root; only videos listed there are shown
        rooms = dbr.addValueEventListener(new ValueEventListener() {
            // Firebase calls this once with the current data and again on each change under the
            // root, on the main thread.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The list order follows HashSet iteration, which is fine because the filter only
                // checks membership.
                Set<String> set = new HashSet<>();
                Iterator i = dataSnapshot.getChildren().iterator();

                while (i.hasNext()) {
                    set.add(((DataSnapshot)i.next()).getKey());
                }
                roomKeys.clear();
                roomKeys.addAll(set);
                // the videos may have come first; filter them again by the keys of now
                if (videoList != null) {
                    populateRecyclerView();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        recyclerView = rootview.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // getExtras must not be null: the hosting activity has to supply course_id, course_name,
        // validity and date.
        Bundle extras = getActivity().getIntent().getExtras();
        course_id = extras.getString("course_id");
        course_name = extras.getString("course_name");
        validity = extras.getString("validity");
        date = extras.getString("date");
        TextView textView3 = rootview.findViewById(R.id.txt_coursename);
        textView3.setText(course_name);

        User user = new User(getActivity());
        userid = user.getID(); //to get user id
        // Without network no request is sent, though the database listener above stays registered.
        if (CheckNetworkStatus.isNetworkAvailable(getActivity())){
            FetchCourseVideo();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));


        }
        else {
            Toast.makeText(getActivity(),"Internet Not Found",Toast.LENGTH_SHORT).show();
        }

        return rootview;
    }

    @Override
    public void onDestroyView() {
        // onCreateView listens and fetches again for a new view
        dbr.removeEventListener(rooms);
        // A reply that comes once the view is gone finds no screen.
        if (stringRequest != null) {
            stringRequest.cancel();
            // pDialog is assigned in FetchCourseVideo before stringRequest, so it is set here.
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Shows a non-cancelable dialog and posts course_id; success, a success value other than 1,
     * malformed JSON and network errors each dismiss the dialog.
     */
    private void FetchCourseVideo() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        final String url = "https://api.example/android_ooacademy/Course/ListCourseLiveClass.php";
        stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONObject jsonObject = new JSONObject(response);

                            // A missing success field throws JSONException and ends in the catch
                            // below.
                            if (jsonObject.getInt(KEY_SUCCESS)==1){
                                videoList = new ArrayList<>();
                                // a new view fetches again on the same fragment
                                FragmentLiveCourseClass.this.classid.clear();
                                FragmentLiveCourseClass.this.videotitle.clear();
                                FragmentLiveCourseClass.this.videoid.clear();
                                FragmentLiveCourseClass.this.time.clear();

                                JSONArray jsonArray = jsonObject.getJSONArray(KEY_DATA);
                                for (int i =0; i<jsonArray.length();i++){
                                    JSONObject videoobject = jsonArray.getJSONObject(i);

                                    // A missing key throws and leaves the lists with the entries
                                    // read so far, while videoList is already non-null, so later
                                    // database changes show that partial list.
                                    String classid = videoobject.getString(KEY_CLASSID);
                                    String videotitle = videoobject.getString(KEY_VIDEOTITLE);
                                    String videoid = videoobject.getString(KEY_VIDEOID);
                                    String time = videoobject.getString(KEY_TIME);


                                    FragmentLiveCourseClass.this.classid.add(classid);
                                    FragmentLiveCourseClass.this.videotitle.add(videotitle);
                                    FragmentLiveCourseClass.this.videoid.add(videoid);
                                    FragmentLiveCourseClass.this.time.add(time);

                                    HashMap<String, String> videomap = new HashMap<String, String>();
                                    videomap.put(KEY_CLASSID,classid);
                                    videomap.put(KEY_VIDEOTITLE,videotitle);
                                    videomap.put(KEY_VIDEOID,videoid);
                                    videomap.put(KEY_TIME,time);

                                    videoList.add(videomap);

                                }

                                pDialog.dismiss();
                                // Filters by whatever keys have arrived; with none yet, the list
                                // is empty until the listener fires.
                                populateRecyclerView();



                            }
                            else {
                                pDialog.dismiss();
                                Toast.makeText(FragmentLiveCourseClass.this.getContext(),"Nothing Found",Toast.LENGTH_LONG).show();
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
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Called from both the reply and the database listener, and replaces the adapter each time.
     */
    private void populateRecyclerView() {
        ArrayList<YoutubeVideoModel> youtubeVideoModels;
        YoutubeVideoAdapter youtubeVideoAdapter;
        youtubeVideoModels = generateVideoList();
        youtubeVideoAdapter = new YoutubeVideoAdapter(getActivity(),youtubeVideoModels);
        recyclerView.setAdapter(youtubeVideoAdapter);

        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }

    private ArrayList<YoutubeVideoModel> generateVideoList() {
        // to add original youtube model in custome model and to generate more model like this

        ArrayList<YoutubeVideoModel> youtubeVideoModels = new ArrayList<>();
        // The filter uses whatever keys have arrived when it runs; each later database change runs
        // it again.

        System.out.println("Video ID="+videoid);
        System.out.println("Array Adapter ID="+roomKeys);
        // Bounded by videoid.size(), so it reads only the parallel lists; for example, ids v1, v2,
        // v3 with keys {v2, x} give one model, v2, with v2's title and time.
        for(int i = 0; i<videoid.size();i++){
            // skip videos that are not listed in the database, keeping titles and times aligned
            if (!roomKeys.contains(videoid.get(i))) {
                continue;
            }
            YoutubeVideoModel youtubeVideoModel = new YoutubeVideoModel();

            // The model gets the video id as both its class id and its video id, so the reply's
            // class_id does not reach it.
            youtubeVideoModel.setClassID(videoid.get(i));
            youtubeVideoModel.setVideoId(videoid.get(i));
            youtubeVideoModel.setTitle(videotitle.get(i));
            youtubeVideoModel.setDuration(time.get(i));
            youtubeVideoModel.setVideoPrice("");

            youtubeVideoModels.add(youtubeVideoModel);

        }
        return youtubeVideoModels;
    }



}
