/*
 * Shows recorded-course categories, each with its courses, in a nested RecyclerView. onCreate
 * checks connectivity and then calls jsonParse_FetchCourse, which posts to RCourseCategory.php
 * through Volley. For every returned row, one category-course pair, it appends to parallel lists
 * and records two keys: the category id joined to the course id in check_id, and "id=@=name" in
 * the checkid2 set. buildItemList turns the deduplicated, sorted category keys into parent items,
 * each holding child items picked by buildSubItemList. FetchCategoryAsyncTask performs the same
 * parse through HttpJsonParser on a background thread.
 */
package com.sellanex.ooacademy.RecordedCourse;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RCourse_Category extends AppCompatActivity {

    private static final String KEY_IMAGE = "image";
    public static final String BASE_URL = "https://academy.example/android_ooacademy/Recorded_Course/";
    public static final String KEY_DATA = "data";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_CATEGORYID = "category_id";
    public static final String KEY_CATEGORYNAME = "category_name";
    public static final String KEY_COURSE_ID = "course_id";
    public static final String KEY_COURSENAME = "course_name";
    public static final String KEY_COURSEICON = "course_icon";
    private ProgressDialog pDialog;
    public RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Parallel lists: one index holds one category-course row from the response.
     */
    HashSet<String> hashSet_cname = new HashSet<>();
    HashSet<String> hashSet_cid = new HashSet<>();
    /**
     * Set of "categoryId=@=categoryName" keys, so each category appears once however many courses
     * it has.
     */
    HashSet<String> checkid2 = new HashSet<>();
    /**
     * Holds categoryId + courseId per row, at the same index as course_id.
     */
    ArrayList<String> check_id = new ArrayList<>();
    ArrayList<String> category_name = new ArrayList<>();
    ArrayList<String> category_name2 = new ArrayList<>();
    ArrayList<String> category_id = new ArrayList<>();
    ArrayList<String> course_id = new ArrayList<>();
    ArrayList<String> course_name = new ArrayList<>();
    ArrayList<String> course_icon = new ArrayList<>();
    RecyclerView.Adapter adapter;
    /**
     * Row count of the last response and the loop bound in buildSubItemList. Being static, it is
     * shared by every instance of this activity.
     */
    static int count;
    /**
     * Loop index of buildSubItemList, kept as a field.
     */
    int si = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_course__category);
        recyclerView = (RecyclerView) findViewById(R.id.parent_recyclerview);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        //Check Internet Connection
        if (CheckNetworkStatus.isNetworkAvailable(getApplicationContext())) {
            jsonParse_FetchCourse();
        } else {
            Toast.makeText(getApplicationContext(), "Internet Not Found", Toast.LENGTH_SHORT).show();
        }
    }

    public void jsonParse_FetchCourse() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading Categories Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // Volley delivers both callbacks on the main thread, so the adapter can be set directly in
        // onResponse.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, BASE_URL + "RCourseCategory.php", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int success = response.getInt(KEY_SUCCESS);
                            if (success == 1) {
                                JSONArray array = response.getJSONArray(KEY_DATA);
                                count = array.length();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    String categoryname = jsonObject.getString(KEY_CATEGORYNAME);
                                    String categoryid = jsonObject.getString(KEY_CATEGORYID);
                                    String courseid = jsonObject.getString(KEY_COURSE_ID);
                                    String coursename = jsonObject.getString(KEY_COURSENAME);
                                    String courseicon = jsonObject.getString(KEY_COURSEICON);

                                    category_name.add(categoryname);
                                    category_id.add(categoryid);
                                    course_id.add(courseid);
                                    course_name.add(coursename);
                                    course_icon.add(courseicon);

                                    // These two keys are what buildItemList and buildSubItemList
                                    // use later to group courses under categories.
                                    check_id.add(categoryid + courseid);
                                    checkid2.add(categoryid + "=@=" + categoryname);
                                }

                                // Create Adapter class object and set this list to it.
                                RCourse_ParentItemAdapter adapter = new RCourse_ParentItemAdapter(getApplicationContext(), buildItemList());
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(layoutManager);
                                pDialog.dismiss();
                            } else {
                                // Any success value other than 1 just hides the dialog and leaves
                                // the list empty.
                                pDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        pDialog.dismiss();
                    }
                }
        );
        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    private class FetchCategoryAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(RCourse_Category.this);
            pDialog.setMessage("Loading Categories Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new HttpJsonParser().makeHttpRequest(BASE_URL + "RCourseCategory.php", "POST", null);
            try {
                int success = jsonObject.getInt(KEY_SUCCESS);
                if (success == 1) {
                    JSONArray array = jsonObject.getJSONArray(KEY_DATA);
                    // Same parsing as onResponse, but running on the background thread. The
                    // adapter is built afterwards in onPostExecute on the main thread.
                    count = array.length();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject2 = array.getJSONObject(i);
                        String categoryname = jsonObject2.getString(KEY_CATEGORYNAME);
                        String categoryid = jsonObject2.getString(KEY_CATEGORYID);
                        String courseid = jsonObject2.getString(KEY_COURSE_ID);
                        String coursename = jsonObject2.getString(KEY_COURSENAME);
                        String courseicon = jsonObject2.getString(KEY_COURSEICON);

                        category_name.add(categoryname);
                        category_id.add(categoryid);
                        course_id.add(courseid);
                        course_name.add(coursename);
                        course_icon.add(courseicon);

                        check_id.add(categoryid + courseid);
                        checkid2.add(categoryid + "=@=" + categoryname);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Create Adapter class object and set this list to it.
            RCourse_ParentItemAdapter adapter = new RCourse_ParentItemAdapter(getApplicationContext(), buildItemList());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            pDialog.dismiss();
        }
    }

    // Builds one parent item per sorted "categoryId=@=categoryName" key
    private List<RCourse_ParentItem> buildItemList() {
        // String sort of the keys. For example, "2=@=Science" and "1=@=Maths" come out as
        // "1=@=Maths" then "2=@=Science", and "10=@=…" sorts before "2=@=…".
        List<String> category_id2 = new ArrayList<>(checkid2);
        Collections.sort(category_id2);
        category_name2.addAll(category_id2);
        // Emptied so that a later fetch starts with a fresh key set.
        checkid2.clear();
        List<RCourse_ParentItem> itemList = new ArrayList<>();
        for (int i = 0; i < category_id2.size(); i++) {
            // Each key splits back into the id at [0] and the name at [1].
            String[] values = category_name2.get(i).split("=@=");
            String categoryId = values[0];
            String categoryName = values[1];
            itemList.add(new RCourse_ParentItem(categoryName, categoryId, buildSubItemList(categoryId)));
        }
        return itemList;
    }

    // Collects the courses whose key is the given category id followed by the course's id
    private List<RCourse_ChildItem> buildSubItemList(String categoryId) {
        List<RCourse_ChildItem> subItemList = new ArrayList<>();
        // Scans all count rows and keeps those whose stored key equals this category id joined to
        // the row's own course id. For example, category "3" and course "15" stored as "315" match
        // categoryId "3".
        for (si = 0; si < count; si++) {
            if (check_id.get(si).equals(categoryId + course_id.get(si))) {
                subItemList.add(new RCourse_ChildItem(getApplicationContext(), (course_id.get(si)), (course_name.get(si)), (course_icon.get(si))));
            }
        }
        return subItemList;
    }
}
