/*
 * Loads the exam categories from ListMockTestCategory.php on a background task and shows each
 * category's name in a plain list. categoryList holds the parsed rows; the click listener reads
 * from it by position. A tap starts MPSC with the row's id and name. Without a network the fetch
 * is skipped and only a toast shows.
 */
package com.sellanex.ooacademy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The online-test entry of the home screen: lists the exam categories whose test packs are for
 * sale. A tap opens MPSC with the category's id and name.
 */
public class FragmentPremium extends Fragment {

    private static final String KEY_SUCCESS = "success";
    private static final String KEY_DATA = "data";
    /**
     * These two keys name the JSON fields of each reply entry, the keys of each row map and the
     * extras passed to MPSC.
     */
    public static final String KEY_CATEGORYID = "category_id";
    public static final String KEY_CATEGORYNAME = "category_name";

    private ListView categoryListView;
    /**
     * Stays null until a fetch returns a list; items exist to be clicked only after the adapter is
     * set from it.
     */
    private ArrayList<HashMap<String, String>> categoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_premium, container, false);
        categoryListView = (ListView) v.findViewById(R.id.list_category);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so the row and the
                // tapped item match.
                HashMap<String, String> category = categoryList.get(position);
                Intent i = new Intent(getActivity(), MPSC.class);
                i.putExtra(KEY_CATEGORYID, category.get(KEY_CATEGORYID));
                i.putExtra(KEY_CATEGORYNAME, category.get(KEY_CATEGORYNAME));
                startActivity(i);
            }
        });
        if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {
            new FetchCategoryAsyncTask().execute();
        } else {
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    /**
     * Fetches the categories; a null reply toasts "Nothing Found" and leaves the list empty.
     */
    private class FetchCategoryAsyncTask extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... args) {
            JSONObject json = new HttpJsonParser().makeHttpRequest(MPSC.BASE_URL + "ListMockTestCategory.php", "POST", null);
            // A null reply is returned as null, not as an empty list, so onPostExecute can tell
            // "no reply" from "no categories".
            if (json == null) {
                return null;
            }
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            try {
                // A success other than 1 leaves the list empty, so an empty list is shown without
                // any toast.
                if (json.getInt(KEY_SUCCESS) == 1) {
                    JSONArray data = json.getJSONArray(KEY_DATA);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject c = data.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put(KEY_CATEGORYID, c.getString(KEY_CATEGORYID));
                        map.put(KEY_CATEGORYNAME, c.getString(KEY_CATEGORYNAME));
                        list.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
            // The task may finish after the fragment has left its activity, when getActivity()
            // would no longer give a screen to draw on.
            if (!isAdded()) {
                return;
            }
            if (list == null) {
                Toast.makeText(getActivity(), "Nothing Found", Toast.LENGTH_LONG).show();
                return;
            }
            categoryList = list;
            // Each row shows only category_name, in the text1 view of the built-in one-line
            // layout.
            categoryListView.setAdapter(new SimpleAdapter(getActivity(), categoryList, android.R.layout.simple_list_item_1,
                    new String[]{KEY_CATEGORYNAME}, new int[]{android.R.id.text1}));
        }
    }
}
