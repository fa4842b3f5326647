/*
 * Loads old-paper categories and their exams from the backend once the view is created, then shows
 * them as a two-level list. onCreateView starts FetchCategoryAsyncTask only when the network is
 * up. Its background step appends each response row to parallel lists and to a set of category
 * keys. onPostExecute then turns those into parent items through buildItemList, which calls
 * buildSubItemList once per category. The lists, the key set and the static count are shared
 * between the background step and the UI-thread builders, so the builders must run only after
 * doInBackground has finished.
 */
package com.sellanex.ooacademy.OldPaper;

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

public class FragmentOldpaper extends Fragment

{
    //recyclerview object
    public RecyclerView recyclerView;

    /**
     * Number of rows of the last response that were added to the lists. buildSubItemList walks the
     * parallel lists up to this bound.
     */
    static int count;

    //linearlayout manager for recyclerview
    RecyclerView.LayoutManager layoutManager;
    //recyclerview adapter
    RecyclerView.Adapter adapter;

    // JSON Node names
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_DATA = "data";
    public static final String KEY_CATEGORYID = "category_id";
    public static final String KEY_CATEGORYNAME = "category_name";
    public static final String KEY_EXAMID = "exam_id";
    public static final String KEY_EXAMNAME = "exam_name";
    private static final String KEY_IMAGE = "image";

    private ProgressDialog pDialog;

    HashSet<String> hashSet_cname = new HashSet<String>();
    HashSet<String> hashSet_cid = new HashSet<String>();
    /**
     * Holds one "category_id=@=category_name" entry per distinct pair, so a category repeated
     * across many rows collapses into a single parent.
     */
    HashSet<String> checkid2 = new HashSet<String>();
    /**
     * Parallel lists: index i in check_id, category_name, category_id, exam_id and exam_name all
     * describe row i of the response, in response order.
     */
    ArrayList<String> check_id = new ArrayList<>();
    ArrayList<String> category_name = new ArrayList<String>();
    /**
     * Receives the sorted category keys in buildItemList, which then reads them back by position.
     */
    ArrayList<String> category_name2 = new ArrayList<String>();
    ArrayList<String> category_id = new ArrayList<String>();
    ArrayList<String> exam_id = new ArrayList<String>();
    ArrayList<String> exam_name = new ArrayList<String>();
    /**
     * Loop index for buildSubItemList's loop; after each call it holds the value of count.
     */
    int si=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_oldpaper, null);

        //initializing views
        recyclerView = (RecyclerView) v.findViewById(R.id.parent_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // With no network the task never starts, so the RecyclerView gets no adapter and only the
        // toast appears.
        if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {

            new FetchCategoryAsyncTask().execute();

        }else {
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();
        }

        return v;
    }




    /**
     * Async task class to get json by making HTTP call
     */
    private class FetchCategoryAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading Categories Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }
        @Override
        protected String doInBackground(String... arg0) {
            // Making a request to url and getting response
            HttpJsonParser jsonParser = new HttpJsonParser();
            // getting JSON string from URL
            JSONObject json = jsonParser.makeHttpRequest(
                    "https://backend.example/android_ooacademy/OldPaper/OldPaperCategory.php", "POST", null);




            try {
                // A null response or any success value other than 1 adds nothing and leaves count
                // unchanged.
                if (json != null && json.getInt(KEY_SUCCESS) == 1) {

                    JSONArray applications = json.getJSONArray(KEY_DATA);
                    count = 0;

                    // looping through All applications
                    for (int i = 0; i < applications.length(); i++) {
                        JSONObject c = applications.getJSONObject(i);

                        String category_id =c.getString(KEY_CATEGORYID);
                        String category_name=c.getString(KEY_CATEGORYNAME);
                        String exam_id=c.getString(KEY_EXAMID);
                        String exam_name=c.getString(KEY_EXAMNAME);

                        FragmentOldpaper.this.category_name.add(category_name);
                        FragmentOldpaper.this.category_id.add(category_id);
                        FragmentOldpaper.this.exam_id.add(exam_id);
                        FragmentOldpaper.this.exam_name.add(exam_name);

                        // The key joins category id and exam id, so "OPC01" and "12" give
                        // "OPC0112". buildSubItemList matches each category against it.
                        FragmentOldpaper.this.check_id.add(category_id+exam_id);
                        FragmentOldpaper.this.checkid2.add(category_id+"=@="+category_name);
                        count++;


                    }
                }
            } catch (JSONException e1) {
                // A row missing one of the four keys ends the loop here; rows added before it
                // stay, and count still matches them because it is incremented only after all five
                // adds.
                e1.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String strFromDoInBg) {

            // After a rotation or detach there is no activity, and the dialog's window is gone.
            if (getActivity() == null) return;
            OldPaper_ParentItemAdapter parentItemAdapter = new OldPaper_ParentItemAdapter(getActivity(),buildItemList());
            recyclerView.setAdapter(parentItemAdapter);
            recyclerView.setLayoutManager(layoutManager);


            // The dialog is dismissed only after the adapter has been set.
            pDialog.dismiss();
        }
    }


    private List<OldPaper_ParentItem> buildItemList() {
        List<OldPaper_ParentItem> itemList = new ArrayList<>();
        // Copying the set into a list and sorting it orders parents by plain string order of the
        // key, and the key starts with the category id, so "10=@=..." sorts before "9=@=...".
        List<String> list = new ArrayList<String>(checkid2);
        Collections.sort(list);

        category_name2.addAll(list);


        // Once the set is cleared, a second call finds no keys and builds no parents until another
        // fetch adds some.
        checkid2.clear();

        for (int i = 0; i < list.size(); i++) {
            // entries are stored as "category_id=@=category_name"
            String[] parts = category_name2.get(i).split("=@=");

            String category_id =parts[0];
            String category_name =parts[1];

            // Each parent's children come from a full scan of the row lists for this category id.
            itemList.add(new OldPaper_ParentItem(category_name,category_id,buildSubItemList(category_id)));
        }
        return itemList;
    }

    /**
     * Called with a category id. It collects every exam whose check_id is that id followed by the
     * exam's id.
     */
    private List<OldPaper_ChildItem> buildSubItemList(String c_id) {
        List<OldPaper_ChildItem> subItemList = new ArrayList<>();

        // Bounded by count, the number of rows that the last successful response added.
        for ( si=0; si<count;si++) {
            // Both sides end in the same row's exam id, so the test holds exactly when that row's
            // category id equals c_id; the children keep the order of the response.
            if((check_id.get(si)).equals(c_id + exam_id.get(si))) {
                subItemList.add(new OldPaper_ChildItem(getActivity(),exam_id.get(si),exam_name.get(si)));
            }
        }

        return subItemList;
    }

    }
