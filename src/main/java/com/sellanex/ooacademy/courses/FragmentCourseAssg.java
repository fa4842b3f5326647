/*
 * Shows a course's assignments, fetched from the server, as a filterable list and opens the chosen
 * assignment's attached file. onCreateView reads the course id from the host activity's intent
 * extras and, when a network is present, FetchCourseAssg posts that id and parses the JSON reply
 * into notificationList. populateList binds those maps to rows through a SimpleAdapter keyed by
 * the KEY_ constants. A row tap reads the values back from its TextViews and hands them to
 * confirm, whose dialog picks a viewer from the file name's extension. The shimmer placeholder
 * animates while the fragment is resumed until a successful reply hides it, and the pending
 * request is cancelled when the view is destroyed.
 */
package com.sellanex.ooacademy.courses;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.sellanex.ooacademy.NewPDF;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCourseAssg extends Fragment {

    /**
     * Null until a successful reply has been bound, which is why the search listener checks it
     * before filtering.
     */
    SimpleAdapter myadapter;
    String course_id, course_name, date, validity;
    /**
     * Rebuilt on each successful reply; each map is one assignment row stored under KEY_ID,
     * KEY_TITLE, KEY_DETAIL, KEY_ICON and KEY_DATE.
     */
    private ArrayList<HashMap<String, String>> notificationList;
    private ListView NotificationListView;
    LinearLayout Lin_err, Lin_Package;
    SearchView search;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Kept in a field so onDestroyView can cancel the fetch while it is still in flight.
     */
    private StringRequest request;
    public RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    /**
     * The first five keys name row map entries; KEY_COURSEID is the request parameter, and
     * KEY_DATA and KEY_SUCCESS are the reply fields.
     */
    public static final String KEY_ICON = "icon";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ID = "id";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_DATE = "date";
    public static final String KEY_COURSEID = "course_id";
    public static final String KEY_DATA = "data";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_USERID = "user_id";


    public FragmentCourseAssg() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_course_assg, container, false);

        // The host activity must be started with extras, because getExtras returns null without
        // them and the next line would then throw.
        Bundle extras = getActivity().getIntent().getExtras();
        course_id = extras.getString("course_id");
        course_name = extras.getString("course_name");
        validity = extras.getString("validity");
        date = extras.getString("date");

        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container);
        Lin_err = (LinearLayout) rootView.findViewById(R.id.lin_err);
        Lin_Package = (LinearLayout) rootView.findViewById(R.id.lin_package);

        // Offline, no request is sent, so the list never fills and the shimmer stays on screen.
        if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {

            NotificationListView = (ListView) rootView.findViewById(R.id.list_notes);
            FetchCourseAssg();

        } else {

            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();

        }

        search = (SearchView) rootView.findViewById(R.id.search);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // the adapter only exists once the list has been loaded
                if (myadapter != null) {
                    // SimpleAdapter's filter keeps rows where a bound value, or a word in it,
                    // starts with the typed text, ignoring case; an empty query brings all rows
                    // back.
                    myadapter.getFilter().filter(s);
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A reply that comes once the view is gone finds no screen; a new view fetches again.
        if (request != null) {
            // Volley does not deliver a reply to a cancelled request, so neither listener runs
            // against the old layout.
            request.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, also after loading; by then the container is GONE, so nothing is
        // seen.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    private void FetchCourseAssg() {

        // POSTs course_id as a form field from getParams to ListCourseAssignment.php in the course
        // folder, and expects a reply shaped as success plus a data array.
        request = new StringRequest(Request.Method.POST, CourseURL.COURSE_URL + "ListCourseAssignment.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // getInt throws if success is missing; any value other than 1 shows the error
                    // panel and hides search and the package layout.
                    if (obj.getInt(KEY_SUCCESS) == 1) {
                        notificationList = new ArrayList<HashMap<String, String>>();

                        JSONArray array = obj.getJSONArray(KEY_DATA);

                        // Each element must carry id, title, detail, icon and date; a missing one
                        // makes getString throw, which ends the loop in the catch block with
                        // nothing shown. For example, a data array of three items gives three
                        // maps.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            String id = jsonObject1.getString("id");
                            String title_jsonString = jsonObject1.getString("title");
                            String detail_jsonString = jsonObject1.getString("detail");
                            // The icon value is shown in txt_action and later read back from there
                            // as the attachment file name that confirm opens.
                            String icon_jsonString = jsonObject1.getString("icon");
                            String date_jsonString = jsonObject1.getString("date");

                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<String, String>();

                            // adding each child node to HashMap key => value
                            map.put(KEY_ID, id);

                            map.put(KEY_TITLE, title_jsonString);
                            map.put(KEY_DETAIL, detail_jsonString);
                            map.put(KEY_ICON, icon_jsonString);
                            map.put(KEY_DATE, date_jsonString);

                            // adding HashMap to ArrayList
                            notificationList.add(map);
                        }
                        // The shimmer is swapped for the list only here; an empty data array is
                        // handled in populateList.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        NotificationListView.setVisibility(View.VISIBLE);
                        populateList();
                    } else {
                        search.setVisibility(View.GONE);
                        Lin_err.setVisibility(View.VISIBLE);
                        Lin_Package.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, so the shimmer stays visible.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only show a toast; the shimmer keeps running.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // course_id is the value read from the intent extras in onCreateView.
                Map<String, String> map = new HashMap<String, String>();
                map.put(KEY_COURSEID, course_id);
                return map;
            }
        };
        // Goes on the app-wide Volley queue; Volley calls the listeners back on the main thread.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    private void populateList() {

        // This is reached only after a success reply, so the list is non-null here; zero items
        // shows the error panel and a toast instead of an empty list.
        if (notificationList != null && notificationList.isEmpty()) {
            search.setVisibility(View.GONE);
            Lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "No Notes Found", Toast.LENGTH_SHORT).show();
        } else {
            //adding contents of the list to the listview using adapter

            myadapter = new SimpleAdapter(
                    getActivity(), notificationList, R.layout.list_assignment,
                    new String[]{KEY_ID, KEY_TITLE, KEY_DETAIL, KEY_ICON, KEY_DATE},
                    new int[]{R.id.txt_id, R.id.txt_title, R.id.txt_detail, R.id.txt_action, R.id.txt_date});

            NotificationListView.setAdapter(myadapter);

            NotificationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    // Checked again at tap time because opening the file needs the network.
                    if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {

                        // getting values from selected ListItem
                        String current_id = ((TextView) view.findViewById(R.id.txt_id)).getText()
                                .toString();
                        String current_title = ((TextView) view.findViewById(R.id.txt_title)).getText()
                                .toString();
                        String current_detail = ((TextView) view.findViewById(R.id.txt_detail)).getText()
                                .toString();
                        String current_date = ((TextView) view.findViewById(R.id.txt_date)).getText()
                                .toString();
                        String current_action = ((TextView) view.findViewById(R.id.txt_action)).getText()
                                .toString();

                        confirm(current_id,current_title,current_detail,current_date,current_action);
                    } else {

                        Toast.makeText(getActivity(), "Unable to connect to internet", Toast.LENGTH_LONG).show();

                    }
                }
            });
        }
    }

    /**
     * Shows a dialog that Back cannot dismiss, with the assignment's title and detail. Ok chooses
     * a viewer by the extension text that file contains, tested in the order pdf, jpg, png, jpeg,
     * each in all lower or all upper case. A name matching none, such as notes.docx or report.Pdf,
     * closes the dialog with no action.
     */
    public void confirm(String id, String title, String detail, String date, final String file) {

        new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_baseline_notifications_active_24)
                .setTitle(title)
                .setMessage(detail)
                .setCancelable(false)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // contains is used rather than endsWith, so a name like scan.pdf.jpg takes
                        // this PDF branch because it is tested first.
                        if (file.contains(".pdf") || file.contains(".PDF")) {
                            String pdf = "https://course-host.example/android_ooacademy/web-ooacademy/premium/Courses/imgassignment/" + file;
                            // PDFs open in the in-app NewPDF activity, which receives both the
                            // bare name and the full address.
                            Intent intent = new Intent(getActivity(), NewPDF.class);
                            intent.putExtra("filename", file);
                            intent.putExtra("file", pdf);
                            startActivity(intent);
                        } else if (file.contains(".jpg") || file.contains(".JPG")) {
                            String img = "https://course-host.example/android_ooacademy/web-ooacademy/premium/Courses/imgassignment/" + file;
                            // Images go to whatever app handles ACTION_VIEW for the address;
                            // startActivity throws ActivityNotFoundException if no app does.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(img));
                            startActivity(i);
                        } else if (file.contains(".png") || file.contains(".PNG")) {
                            String img = "https://course-host.example/android_ooacademy/web-ooacademy/premium/Courses/imgassignment/" + file;
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(img));
                            startActivity(i);
                        } else if (file.contains(".jpeg") || file.contains(".JPEG")) {
                            String img = "https://course-host.example/android_ooacademy/web-ooacademy/premium/Courses/imgassignment/" + file;
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(img));
                            startActivity(i);
                        }
                    }
                }).show();
    }
}
