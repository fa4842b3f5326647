/*
 * Loads course rows from CourseCategory.php and shows them grouped by category, as a vertical list
 * of horizontal course rows. Each response row fills the parallel lists, and checkid2 gathers one
 * "id=@=name" key per category. buildItemList then sorts those keys, splits each one into id and
 * name, and calls buildSubItemList to pick that category's courses out of the parallel lists. The
 * Volley path in jsonParse_FetchCourse, started from onCreateView when a network is found, and the
 * AsyncTask path both fill the same fields and then install a new Course_ParentItemAdapter. The
 * static count must equal the number of rows just loaded, because buildSubItemList loops up to it.
 */
package com.sellanex.ooacademy.NewCourse;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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

public class FragmentCourses2 extends Fragment {
    /**
     * Server folder; both loading paths append CourseCategory.php to it.
     */
    public static final String BASE_URL = "https://academy.example/android_ooacademy/";
    /**
     * Reply keys: success and data sit at the top level, and the rest are read from each data row.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_CATEGORYNAME = "category_name";
    public static final String KEY_CATEGORYID = "category_id";
    public static final String KEY_COURSE_ID = "course_id";
    public static final String KEY_COURSENAME = "course_name";
    public static final String KEY_COURSEICON = "course_icon";
    HashSet<String> hashSet_cname = new HashSet<>();
    HashSet<String> hashSet_cid = new HashSet<>();
    /**
     * Distinct "categoryId=@=categoryName" keys from the latest load. Because it is a set, a
     * category with many courses yields one row, and buildItemList empties it after copying.
     */
    HashSet<String> checkid2 = new HashSet<>();
    public RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Row count of the last reply. It is static, so all instances of this fragment share it, and
     * buildSubItemList loops up to it.
     */
    static int count;
    /**
     * Shared by both loading paths; each load replaces it with a new dialog.
     */
    private ProgressDialog pDialog;
    /**
     * These lists are parallel: index i in each one describes the same response row. A load
     * through jsonParse_FetchCourse clears them before it appends its rows.
     */
    ArrayList<String> check_id = new ArrayList<>();
    ArrayList<String> category_name = new ArrayList<String>();
    /**
     * Sorted copy of checkid2, rebuilt by buildItemList.
     */
    ArrayList<String> category_name2 = new ArrayList<String>();
    ArrayList<String> category_id = new ArrayList<>();
    ArrayList<String> course_id = new ArrayList<>();
    ArrayList<String> course_name = new ArrayList<>();
    ArrayList<String> course_icon = new ArrayList<>();
    int si = 0;

    private static final String KEY_IMAGE = "image";

    public FragmentCourses2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_courses2,null);
        // A fixed size lets the outer list skip re-measuring itself when its content changes.
        recyclerView = (RecyclerView) view.findViewById(R.id.parent_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // With no network only a toast shows, and the list stays empty.
        if(CheckNetworkStatus.isNetworkAvailable(getActivity())) {
            jsonParse_FetchCourse();
        }
        else {
            Toast.makeText(getActivity(),"Internet Not Found",Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    public void jsonParse_FetchCourse() {
        // The dialog can't be cancelled, so every reply path below must dismiss it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading Categories Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        // A new queue is made on each call, and the POST sends no body.
        RequestQueue requestQueue= Volley.newRequestQueue(getActivity());
        String url = BASE_URL+"CourseCategory.php";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // The list is built only when success is 1. The progress dialog is
                            // dismissed whatever the reply.
                            if (response.getInt(KEY_SUCCESS) == 1) {

                                JSONArray jsonArray = response.getJSONArray(KEY_DATA);
                                // count must be set before buildItemList runs, because
                                // buildSubItemList reads it.
                                count = jsonArray.length();
                                // A view re-created from the back stack loads again into the
                                // same fragment, so the last load's rows go first.
                                check_id.clear(); category_name.clear(); category_id.clear();
                                course_id.clear(); course_name.clear(); course_icon.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String cat_id = jsonObject.getString(KEY_CATEGORYID);
                                    String cat_name = jsonObject.getString(KEY_CATEGORYNAME);
                                    String crs_id = jsonObject.getString(KEY_COURSE_ID);
                                    String crs_name = jsonObject.getString(KEY_COURSENAME);
                                    String crs_icon = jsonObject.getString(KEY_COURSEICON);
                                    category_name.add(cat_name);
                                    category_id.add(cat_id);
                                    course_id.add(crs_id);
                                    course_name.add(crs_name);
                                    course_icon.add(crs_icon);
                                    // The key is the category id followed by the course id.
                                    // buildSubItemList matches each category against it.
                                    check_id.add(cat_id + crs_id);
                                    checkid2.add(cat_id + "=@=" + cat_name);
                                }
                                // Built only after every row is read; a JSONException in any row
                                // skips this step and leaves the previous adapter in place.
                                Course_ParentItemAdapter adapter = new Course_ParentItemAdapter(getActivity(), buildItemList());
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(layoutManager);
                                pDialog.dismiss();
                            } else {
                                pDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only logs and closes the dialog, and the list is left
                // as it was.
                error.printStackTrace();
                pDialog.dismiss();
            }
        });
        requestQueue.add(request);

    }
    /**
     * Runs the same request as jsonParse_FetchCourse through HttpJsonParser on a worker thread.
     * doInBackground fills the fields, then onPostExecute builds the list on the main thread and
     * closes the dialog.
     */
    private class FetchCategoryAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading Categories Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            String Url = BASE_URL+"CourseCategory.php";
            JSONObject jsonObj = httpJsonParser.makeHttpRequest(Url, "POST", null);
            try {
                // When success is not 1, no rows are added, and onPostExecute still builds the
                // list from whatever the fields hold.
                if (jsonObj.getInt(KEY_SUCCESS) == 1) {

                    JSONArray jsonArray = jsonObj.getJSONArray(KEY_DATA);
                    count = jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String cat_id = jsonObject.getString(KEY_CATEGORYID);
                        String cat_name = jsonObject.getString(KEY_CATEGORYNAME);
                        String crs_id = jsonObject.getString(KEY_COURSE_ID);
                        String crs_name = jsonObject.getString(KEY_COURSENAME);
                        String crs_icon= jsonObject.getString(KEY_COURSEICON);
                        category_name.add(cat_name);
                        category_id.add(cat_id);
                        course_id.add(crs_id);
                        course_name.add(crs_name);
                        course_icon.add(crs_icon);
                        check_id.add(cat_id + crs_id);
                        checkid2.add(cat_id + "=@=" + cat_name);
                    }

                }
            }catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String is) {

            Course_ParentItemAdapter adapter = new Course_ParentItemAdapter(getActivity(), buildItemList());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            pDialog.dismiss();
        }
    }
    private List<Course_ParentItem> buildItemList() {

        // The sort compares strings character by character. With the keys "2=@=Maths" and
        // "10=@=Art", "10=@=Art" comes first because '1' < '2'.
        List<String> checkNew = new ArrayList<>(checkid2);
        Collections.sort(checkNew);
        // Emptied first, so index i of category_name2 lines up with checkNew.
        category_name2.clear();
        category_name2.addAll(checkNew);
        // Cleared after copying, so the next load starts with only its own categories.
        checkid2.clear();
        String[] parts;
        List<Course_ParentItem> itemList = new ArrayList<>();
        for (int i = 0; i < checkNew.size(); i++) {
            // parts[0] is the category id and parts[1] the name; they go to Course_ParentItem as
            // name, id, then that category's course list.
            parts = category_name2.get(i).split("=@=");
            String cat_ID= parts[0];
            String pItem = parts[1];
            itemList.add(new Course_ParentItem(pItem,cat_ID,buildSubItemList(cat_ID)));
        }

        return itemList;
    }
    /**
     * Collects every course whose check_id is categoryId followed by the course's id.
     */
    private List<Course_ChildItem> buildSubItemList(String categoryId) {
        List<Course_ChildItem> subItemList = new ArrayList<>();

        // Checks rows 0 to count-1. check_id holds the category id followed by the course id, so
        // the test holds exactly when the row's category id equals categoryId. For example, a row
        // with category "4" and course "17" stores "417", which matches "4"+"17" but not
        // "41"+"17".
        for (si = 0; si < count; si++) {
            if (check_id.get(si).equals(categoryId + course_id.get(si))) {
                subItemList.add(new Course_ChildItem(getActivity(), course_id.get(si), course_name.get(si),course_icon.get(si)));
            }
        }
        return subItemList;

    }

}
