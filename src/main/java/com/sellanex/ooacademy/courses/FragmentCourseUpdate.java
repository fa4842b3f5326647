/*
 * Shows one course's update notices as a searchable list, and opens a course section when the user
 * confirms a notice. The notices are fetched from the backend by course id. onCreateView reads the
 * course from the hosting activity's intent, starts the fetch when a network is available and
 * wires the search box. The response callback fills notificationList, swaps the shimmer
 * placeholder for the list and calls populateList. populateList builds the adapter that the search
 * box filters and sets a row click that reads the row's texts back and passes them to confirm.
 */
package com.sellanex.ooacademy.courses;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCourseUpdate extends Fragment {

    /**
     * Lin_Package is hidden both when the fetched list is empty and when a notice opens a section
     * fragment; Lin_err is shown only in the empty-list case.
     */
    LinearLayout Lin_Package,Lin_err;
    RecyclerView.LayoutManager layoutManager;
    private ShimmerFrameLayout mShimmerViewContainer;

    public RecyclerView recyclerView;

    private ListView NotificationListView;
    /**
     * Copied from the hosting activity's intent extras in onCreateView; course_id is the value
     * getParams posts with the fetch.
     */
    String course_id,course_name,validity,date;


    // Notification json array
    private ArrayList<HashMap<String, String>> notificationList;

    // Keys in .json object
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    /**
     * KEY_COURSEID names the POST parameter that carries course_id.
     */
    public static final String KEY_COURSEID = "course_id";
    public static final String KEY_USERID = "user_id";


    /**
     * These keys, together with KEY_ID and KEY_TITLE, are both the JSON field names of a notice
     * and the map keys of its row, so the same constant reads a value and binds it; KEY_DATE reads
     * the uploaded_on field.
     */
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_DATE = "uploaded_on";
    public static final String KEY_ACTION = "action";
    public static final String KEY_DATA ="data";
    public static final String KEY_SUCCESS ="success";

     /**
      * populateList replaces this with a new adapter each time it runs with data, and the search
      * listener filters whichever adapter is current.
      */
     SimpleAdapter myadapter;
    /**
     * Kept in a field so that onDestroyView can cancel the request while it is still in flight.
     */
    private StringRequest strReq;
    SearchView search;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_update, container, false);

        // The hosting activity's intent must carry extras, because getString is called on them
        // directly.
        Bundle extra = getActivity().getIntent().getExtras();
        course_id=extra.getString("course_id");
        course_name=extra.getString("course_name");
        validity=extra.getString("validity");
        date=extra.getString("date");
        mShimmerViewContainer = view. findViewById(R.id.shimmer_view_container);
        Lin_err=view.findViewById(R.id.lin_err);
        Lin_Package=view.findViewById(R.id.lin_package);
        // Without a network no request is made and NotificationListView is not looked up, so only
        // the toast appears and the shimmer placeholder stays on screen.
        if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {

            NotificationListView = (ListView) view.findViewById(R.id.list_notes);
            FetchCourseUpdate();

        } else {
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();
        }
        search = view. findViewById(R.id.search);

        // Filtering runs on every text change; returning false from submit leaves the SearchView's
        // default handling in place.
        search.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {

                // the adapter only exists once the list has been loaded
                if (myadapter != null) {
                    // SimpleAdapter's own filter matches rows by the text of their bound fields
                    // and refreshes the list with the matches.
                    myadapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // A reply that comes once the view is gone finds no screen; a new view fetches again.
        if (strReq != null) {
            strReq.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer animates only while the fragment is resumed, and onPause stops it; the
        // success callback also stops it and hides it once the list arrives.
        mShimmerViewContainer.startShimmerAnimation();
    }
    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    private void FetchCourseUpdate() {
        // Volley POST whose form body comes from getParams; its listeners run on the main thread,
        // so they can update views directly.
        strReq = new StringRequest(Request.Method.POST, "https://app-backend.example/android_ooacademy/Course/ListCourseUpdate.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // getInt throws JSONException when success is missing or not a number;
                            // the catch below then only prints the trace and leaves the screen as
                            // it was.
                            int success = jObj.getInt(KEY_SUCCESS);

                            // Check for error node in json
                            if (success == 1) {

                                // A new list is built on each success, so a later response
                                // replaces the rows instead of extending them. Each item needs all
                                // five fields: getString throws on a missing one, and the catch
                                // then drops the whole response before populateList runs.
                                notificationList = new ArrayList<HashMap<String, String>>();
                                JSONArray notification = jObj.getJSONArray(KEY_DATA);

                                for (int i = 0; i < notification.length(); i++) {
                                    JSONObject feedObj = notification.getJSONObject(i);
                                    String id = feedObj.getString(KEY_ID);
                                    String title = feedObj.getString(KEY_TITLE);
                                    String detail = feedObj.getString(KEY_DETAIL);
                                    String action = feedObj.getString(KEY_ACTION);
                                    String date = feedObj.getString(KEY_DATE);

                                    HashMap<String, String> map = new HashMap<String, String>();

                                    map.put(KEY_ID, id);
                                    map.put(KEY_TITLE, title);

                                    map.put(KEY_DETAIL, detail);
                                    map.put(KEY_ACTION, action);
                                    map.put(KEY_DATE, date);

                                    // adding HashList to ArrayList
                                    notificationList.add(map);

                                }
                                // Only this success path stops and hides the shimmer; the Nothing
                                // Found toast and the error listener leave it as it is.
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                NotificationListView.setVisibility(View.VISIBLE);
                                populateList();

                            } else {
                                Toast.makeText(getContext(), "Nothing Found", Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            // Volley calls this while building the request body, so course_id is read at that
            // moment rather than when the request object is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to the course update url
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_COURSEID, course_id);
                return params;
            }

        };

        // Adding request to request queue
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(strReq);

    }


    /**
     * Updating parsed JSON data into ListView
     * */
    private void populateList() {
        // An empty data array takes this branch: search and Lin_Package are hidden and Lin_err is
        // shown. A list with items gets an adapter that binds the five keys to the five row
        // TextViews in the same order, for example KEY_TITLE to txt_title.
        if(notificationList!=null && notificationList.isEmpty()) {
            search.setVisibility(View.GONE);
            Lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);

        }else {
            myadapter=new SimpleAdapter(getActivity(), notificationList,
                    R.layout.list_notification, new String[] { KEY_ID, KEY_TITLE,KEY_DETAIL,KEY_ACTION,KEY_DATE}, new int[] {
                    R.id.txt_id, R.id.txt_title,R.id.txt_detail,R.id.txt_action,R.id.txt_date });
            NotificationListView.setAdapter(myadapter);
            // The click handler reads the texts shown in the tapped row rather than indexing
            // notificationList, so after search filtering it still gets that row's own values.
            NotificationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long rowId) {
                    // Without a network the click shows only a toast, and no dialog opens.
                    if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {
                        TextView id = (TextView) view
                                .findViewById(R.id.txt_id);
                        TextView title = (TextView) view
                                .findViewById(R.id.txt_title);
                        TextView detail = (TextView) view
                                .findViewById(R.id.txt_detail);
                        TextView date = (TextView) view
                                .findViewById(R.id.txt_date);
                        TextView action = (TextView) view
                                .findViewById(R.id.txt_action);

                        String ID = id.getText().toString();
                        String Title = title.getText().toString();
                        String Detail = detail.getText().toString();
                        String Date = date.getText().toString();
                        String Action = action.getText().toString();

                        confirm(ID,Title,Detail,Date,Action);
                    } else
                        Toast.makeText(getActivity(), "Unable to connect to internet", Toast.LENGTH_LONG).show();
                }


            });
        }

    }


    /**
     * Shows the notice's title and detail in a dialog that back and outside touches cannot
     * dismiss; Cancel just closes it, and Ok opens the section named by action.
     */
    public void confirm(String id, String title, String detail, String date,String action) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_baseline_notifications_active_24)
                .setTitle(title)
                .setMessage(detail)
                .setCancelable(false)
                .setNegativeButton("Cancel",null)

                .setPositiveButton("Ok",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // action is compared exactly and case-sensitively against six names. Each
                        // match hides Lin_Package and replaces frame_a in this fragment's child
                        // manager with a new section fragment; for example, Video opens
                        // FragmentCourseVideo. Any other value closes the dialog and changes
                        // nothing.
                        if (action.equals("LiveClass")){

                            Lin_Package.setVisibility(View.GONE);
                            FragmentLiveCourseClass section=new FragmentLiveCourseClass();
                            getChildFragmentManager().beginTransaction().replace(R.id.frame_a,section).commit();

                        }else if (action.equals("Assignment")){
                            Lin_Package.setVisibility(View.GONE);
                            FragmentCourseAssg section=new FragmentCourseAssg();
                            getChildFragmentManager().beginTransaction().replace(R.id.frame_a,section).commit();

                        }
                        else if (action.equals("Video")){
                            Lin_Package.setVisibility(View.GONE);
                            FragmentCourseVideo section=new FragmentCourseVideo();
                            getChildFragmentManager().beginTransaction().replace(R.id.frame_a,section).commit();

                        } else if (action.equals("MockTest")){
                            Lin_Package.setVisibility(View.GONE);
                            FragmentCourseMock section=new FragmentCourseMock();
                            getChildFragmentManager().beginTransaction().replace(R.id.frame_a,section).commit();

                        }
                        else if (action.equals("Performance")){
                            Lin_Package.setVisibility(View.GONE);
                            FragmentCoursePerformance section=new FragmentCoursePerformance();
                            getChildFragmentManager().beginTransaction().replace(R.id.frame_a,section).commit();

                        }
                        else if (action.equals("Updates")){
                            Lin_Package.setVisibility(View.GONE);
                            // Updates nests another instance of this fragment in frame_a; that
                            // instance reads the same activity extras, so it fetches the same
                            // course's notices again.
                            FragmentCourseUpdate section=new FragmentCourseUpdate();
                            getChildFragmentManager().beginTransaction().replace(R.id.frame_a,section).commit();

                        }
                    }
                })

                .show();
    }

}
