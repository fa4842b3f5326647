/*
 * Lists notes fetched for the signed-in user, lets the user narrow them by category with a spinner
 * or by text with a search box, and opens a download or purchase dialog for a tapped note.
 * onCreateView redirects to Login when the stored user ID is empty; otherwise it starts
 * FetchNotesAsyncTask, which fills notesList plus eight parallel arrays and streams each category
 * to the spinner through onProgressUpdate. onPostExecute calls populateList to bind the full list,
 * choosing a category calls populateList2 to rebuild a filtered list from the parallel arrays, and
 * choosing --ALL-- fetches again. Both list builders route taps to confirm, whose dialog depends
 * on the note's price.
 */
package com.sellanex.ooacademy;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentEnotes extends Fragment {
    /**
     * Backs the spinner through dataAdapter. It starts with --ALL-- after onCreateView clears it,
     * and onProgressUpdate appends a category name only when it is not already present, so entries
     * are unique.
     */
    private final List<String> categories = new ArrayList<>();

    RecyclerView.LayoutManager layoutManager;

    /**
     * Root of the ListNotes.php request in the fetch task; confirm builds its file links from a
     * separate literal, so changing this does not move them.
     */
    public static final String BASE_URL = "https://backend.example/android_ooacademy/";
    SearchView search;
    // Progress Dialog
    private ProgressDialog pDialog;

    ImageView loadingcat;

    /**
     * Full list from the last successful fetch, one map per note, and null until one arrives.
     * populateList binds it and populateList2 takes its size as the row count of the parallel
     * arrays.
     */
    private ArrayList<HashMap<String, String>> notesList;

    /**
     * Parallel arrays: index i of each holds one field of the i-th note of the last fetch, in
     * notesList order, so populateList2 can scan cat_array and read the other fields at the same
     * index. doInBackground clears and refills all eight together.
     */
    ArrayList<String> id_array = new ArrayList<String>();
    ArrayList<String> title_array = new ArrayList<String>();
    ArrayList<String> detail_array = new ArrayList<String>();
    ArrayList<String> file_name_array = new ArrayList<String>();
    ArrayList<String> file_name_full_array = new ArrayList<String>();
    ArrayList<String> price_array = new ArrayList<String>();
    ArrayList<String> cat_array = new ArrayList<String>();
    ArrayList<String> date_array = new ArrayList<String>();

    String quizid, quiz_name, description;

    // JSON Node names


    public static final String KEY_SUCCESS = "success";
    /**
     * JSON field names read from each note; the maps and from arrays use the same strings written
     * out literally, so renaming a constant here does not rename the map keys.
     */
    public static final String KEY_ID = "id";

    public static final String KEY_TITLE = "title";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_FILENAME = "file_name";
    public static final String KEY_FULLFILENAME = "file_namefull";
    public static final String KEY_PRICE = "price";
    public static final String KEY_CATNAME = "category_name";
    public static final String KEY_DATE = "uploaded_on";
    public static final String KEY_DATA = "data";

    public static final String KEY_USERID = "user_id";

    // Notes listview
    private ListView NotesListView;

    private int success;
    String userid ;

    private ShimmerFrameLayout mShimmerViewContainer;

    LinearLayout Lin_err, Lin_Package;

    /**
     * myadapter holds the full list and myadapter2 the category-filtered one; the ListView shows
     * whichever populateList or populateList2 set last.
     */
    SimpleAdapter myadapter,myadapter2;
    ArrayAdapter<String> dataAdapter;
    public RecyclerView recyclerView;

    AlertDialog alertDialog ;

    /**
     * Rows of the chosen category, rebuilt from scratch on each populateList2 call.
     */
    private ArrayList<HashMap<String, String>> notesList2;
    public FragmentEnotes() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_enotes, container, false);
        //*******************Shimmer************
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container);
        Lin_err = rootView.findViewById(R.id.lin_err);
        Lin_Package = rootView.findViewById(R.id.lin_package);

        // An empty ID from User is taken as no signed-in user: the error panel shows and Login
        // opens after three seconds.
        final User user = new User(getActivity());
        userid = user.getID();
        String getid = user.getID();
        Integer images = R.drawable.loading;

        if ("".equals(getid)) {
            final LinearLayout lin_err;
            lin_err = rootView.findViewById(R.id.lin_err);
            ImageView loadingcat = rootView.findViewById(R.id.loading_cat2);
            Glide.with(getActivity()).load(images).into(loadingcat);

            lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);
            // getActivity() is read when the runnable fires three seconds later, and finish()
            // closes the host activity, not only this fragment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //This code will only run after 3 seconds
                    Intent i = new Intent(getActivity(), Login.class);
                    startActivity(i);
                    getActivity().finish();
                }
            }, 3000);//3 seconds before going to login
        } else {
            ImageView loadingcat2 = rootView.findViewById(R.id.loading_cat2);
            Glide.with(getActivity()).load(images).into(loadingcat2);

            if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {

                // notes listview; a view made again (back from the back stack) starts the
                // spinner afresh
                categories.clear();
                // --ALL-- is the first spinner entry, and the selection listener treats that exact
                // label as no category filter.
                categories.add("--ALL--");
                NotesListView = rootView.findViewById(R.id.list_notes);

                // The task starts before dataAdapter exists, but onProgressUpdate runs on the UI
                // thread only after this method has returned, so dataAdapter is set by the time it
                // is used.
                new FetchNotesAsyncTask().execute();

                Spinner spinner = rootView.findViewById(R.id.catspinner);

                // The adapter works on the categories list itself, so names appended by
                // onProgressUpdate appear once notifyDataSetChanged is called.
                dataAdapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, categories);
                dataAdapter
                        .setDropDownViewResource(android.R.layout.simple_list_item_1);

                spinner.setAdapter(dataAdapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {

                        // Matching is on the label text: any label other than --ALL-- filters the
                        // already fetched arrays locally with no request, while --ALL-- runs a new
                        // fetch whose onPostExecute rebinds the full list.
                        String label = parent.getItemAtPosition(position).toString();
                        if(!label.equals("--ALL--"))
                        {
                            Toast.makeText(getActivity(),label, Toast.LENGTH_LONG).show();
                            populateList2(label);
                        }
                        else
                        {
                           new FetchNotesAsyncTask().execute();
                        }

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0)
                    {
                        Toast.makeText(getActivity(),"catergoryString", Toast.LENGTH_LONG).show();
                    }

                });
            } else {
                Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();

            }
            // The search box is wired even without a network; it filters only once populateList
            // has created myadapter.
            search = (SearchView) rootView.findViewById(R.id.search);
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Only the full-list adapter is filtered, once there is one; the category
                    // view built by populateList2 uses myadapter2.
                    if (myadapter != null) {
                        myadapter.getFilter().filter(newText);
                    }

                    return false;

                }

            });
        }
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The animation restarts on each resume and stops in onPause, so it does not run while the
        // fragment is hidden.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }


    private void populateList() {
        // Null (no successful fetch) or an empty data array hides the search box and shows the
        // error panel; no adapter is created, so myadapter keeps any earlier value.
        if (notesList == null || notesList.isEmpty()) {

            search.setVisibility(View.GONE);
            Lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);

            Toast.makeText(getActivity(), "No Notes Found", Toast.LENGTH_LONG).show();
        }
        else {
            //set the adapter object to the Listview
            String[] from = {"id", "title","price","uploaded_on","detail","file_name","file_namefull"
            };
            // Pairs by position with from: id into txt_id, title into txt_title, price into
            // txt_price, uploaded_on into txt_date, detail into txt_detail, and the two file names
            // into txt_filename and txt_filefullname; the click handler reads all seven back, so
            // the row layout needs each of these views.
            int [] to = {R.id.txt_id,R.id.txt_title,
                    R.id.txt_price,
                    R.id.txt_date,
                    R.id.txt_detail,
                    R.id.txt_filename,
                    R.id.txt_filefullname
            };
            // Filtering through myadapter changes only the rows it shows; notesList and the
            // parallel arrays keep every note.
            myadapter = new SimpleAdapter( getActivity(), notesList, R.layout.listnotes, from, to);
            NotesListView.setAdapter(myadapter);

            NotesListView.setOnItemClickListener(new ListView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int i, long l)
                {

                    // Offline, a tap only shows a toast and no dialog opens.
                    if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {
                        // Fields come from the tapped row's views, not from notesList by index, so
                        // they stay right when the search filter has changed which note sits at
                        // which position.
                        TextView idTextView = (TextView) v.findViewById(R.id.txt_id);
                        TextView titleTextView = (TextView) v.findViewById(R.id.txt_title);
                        TextView detailTextView = (TextView) v.findViewById(R.id.txt_detail);
                        TextView priceTextView = (TextView) v.findViewById(R.id.txt_price);
                        TextView dateTextView = (TextView) v.findViewById(R.id.txt_date);
                        TextView filenameTextView = (TextView) v.findViewById(R.id.txt_filename);
                        TextView filefullnameTextView = (TextView) v.findViewById(R.id.txt_filefullname);

                        String id = idTextView.getText().toString();
                        String title = titleTextView.getText().toString();
                        String detail = detailTextView.getText().toString();
                        String price = priceTextView.getText().toString();
                        String date = dateTextView.getText().toString();
                        String filename = filenameTextView.getText().toString();
                        String filefullname = filefullnameTextView.getText().toString();

                        //Show Alert
                        confirm(id, title, detail, price,date,filename,filefullname);
                    }
                    else {
                        Toast.makeText(getActivity(), "Unable to connect to internet", Toast.LENGTH_LONG).show();
                    }
                }

            });

        }
    }


    /**
     * Rebuilds notesList2 with only the notes whose category equals targetString and puts a new
     * adapter and click listener on the ListView. Example: with cat_array [A, B, A], targetString
     * A gives notes 0 and 2, in that order. notesList must be non-null because its size bounds the
     * scan; categories exist only after a successful fetch, which sets it.
     */
    private void populateList2(String targetString) {

        notesList2 = new ArrayList<HashMap<String, String>>();
        // notesList and the parallel arrays are filled in the same loop, so its size is a valid
        // bound for all eight arrays.
        int ln =notesList.size();
        for (int i=0; i < ln; i++)
        {

            // equals is exact and case-sensitive, so the label must match category_name character
            // for character; the spinner labels come from those same values.
            if (cat_array.get(i).equals(targetString))
            {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                // adding each child node to HashMap key => value
                map.put("id",  id_array.get(i));
                map.put("title",  title_array.get(i));
                map.put("detail",  detail_array.get(i));
                map.put("file_name",  file_name_array.get(i));
                map.put("file_namefull",  file_name_full_array.get(i));
                map.put("price",  price_array.get(i));
                map.put("category_name",  cat_array.get(i));

                map.put("uploaded_on",  date_array.get(i));
                // adding HashList to ArrayList
                notesList2.add(map);
            }

        }

        //set the adapter object to the Listview
        String[] from = {"id", "title","price","uploaded_on","detail","file_name","file_namefull"
        };
        int [] to = {R.id.txt_id,R.id.txt_title,
                R.id.txt_price,
                R.id.txt_date,
                R.id.txt_detail,
                R.id.txt_filename,
                R.id.txt_filefullname
        };
        // Each call makes a new adapter over notesList2 and replaces whatever the ListView showed;
        // a category with no notes gives an empty list, not the error panel.
        myadapter2 = new SimpleAdapter( getActivity(), notesList2, R.layout.listnotes, from, to);
        NotesListView.setAdapter(myadapter2);

        // Taps in the category view go through the same row read-back and confirm call as in
        // populateList.
        NotesListView.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l)
            {

                if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {
                    TextView idTextView = (TextView) v.findViewById(R.id.txt_id);
                    TextView titleTextView = (TextView) v.findViewById(R.id.txt_title);
                    TextView detailTextView = (TextView) v.findViewById(R.id.txt_detail);
                    TextView priceTextView = (TextView) v.findViewById(R.id.txt_price);
                    TextView dateTextView = (TextView) v.findViewById(R.id.txt_date);
                    TextView filenameTextView = (TextView) v.findViewById(R.id.txt_filename);
                    TextView filefullnameTextView = (TextView) v.findViewById(R.id.txt_filefullname);

                    String id = idTextView.getText().toString();
                    String title = titleTextView.getText().toString();
                    String detail = detailTextView.getText().toString();
                    String price = priceTextView.getText().toString();
                    String date = dateTextView.getText().toString();
                    String filename = filenameTextView.getText().toString();
                    String filefullname = filefullnameTextView.getText().toString();

                    //Show Alert
                    confirm(id, title, detail, price,date,filename,filefullname);
                }
                else {
                    Toast.makeText(getActivity(), "Unable to connect to internet", Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    //Confirm dialog
    public void confirm(String id, String title, String detail,final String price,String date,final String fileName,final String fileFullName)
    {

        // price is compared as text: only exactly "0" or an empty string counts as free, so a
        // value such as "0.00" goes to the paid dialog with Sample and Buy.
        if (price.equals("0") || price.equals("")) {

            // Free notes get one Download action that opens fileFullName in an external viewer;
            // with setCancelable(false) only a button closes the dialog.
            new AlertDialog.Builder(getActivity())
                    .setIcon(R.drawable.premium)
                    .setTitle(title)
                    .setMessage(detail)
                    .setCancelable(false)
                    .setNeutralButton("Download", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The full file name is appended to the fixed folder path; the paid
                            // branch uses the same path with the sample file name instead.
                            String urllink = "https://backend.example/android_ooacademy/web-ooacademy/premium/img_notes/"+ fileFullName;
                            Intent httpIntent = new Intent(Intent.ACTION_VIEW);
                            httpIntent.setData(Uri.parse(urllink));
                            startActivity(httpIntent);

                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
        else {
            // Paid notes offer Sample, which opens fileName from the same folder, and Buy, which
            // hands the note's details to PayforEbook.
            new AlertDialog.Builder(getActivity())
                    .setIcon(R.drawable.premium)
                    .setTitle(title)
                    .setMessage(detail)
                    .setCancelable(false)
                    .setNeutralButton("Sample", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            String urllink = "https://backend.example/android_ooacademy/web-ooacademy/premium/img_notes/"+ fileName;
                            Intent httpIntent = new Intent(Intent.ACTION_VIEW);
                            httpIntent.setData(Uri.parse(urllink));
                            startActivity(httpIntent);

                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Buy", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {

                            final Intent intent = new Intent(getActivity(), PayforEbook.class);
                            Bundle bundle = new Bundle();

                            // PayforEbook receives these four keys: filename carries the full file
                            // name, not the sample, and ebook is sent as an empty string.
                            bundle.putString("title", title );
                            bundle.putString("filename", fileFullName );
                            bundle.putString("price", price );
                            bundle.putString("ebook", "");
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    })
                    .show();
        }

    }

    /**
     * Posts user_id to ListNotes.php. On success 1 it rebuilds notesList and the parallel arrays,
     * and adds new categories.
     */
    private class FetchNotesAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            // user_id is the only POST parameter; a null response leads to the error state below.
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put(KEY_USERID,userid);
            JSONObject jsonObject = httpJsonParser.makeHttpRequest(BASE_URL + "ListNotes.php", "POST", httpParams);
            try {
                if (jsonObject != null) {
                    // A missing success key throws JSONException, which is only logged; any value
                    // other than 1 leaves notesList and the arrays from the previous fetch
                    // unchanged.
                    if (jsonObject.getInt(KEY_SUCCESS) == 1) {
                        // notesList and the parallel arrays are refilled on each successful
                        // fetch, while categories only gain the ones not yet in the spinner.
                        notesList = new ArrayList<HashMap<String, String>>();
                        id_array.clear();
                        title_array.clear();
                        detail_array.clear();
                        file_name_array.clear();
                        file_name_full_array.clear();
                        price_array.clear();
                        cat_array.clear();
                        date_array.clear();
                        // getJSONArray throws when data is missing; notesList is already a new
                        // empty list and the arrays are cleared, so populateList then shows the
                        // error panel.
                        JSONArray noteObj = jsonObject.getJSONArray(KEY_DATA);
                        for (int i = 0; i < noteObj.length(); i++) {
                            JSONObject c = noteObj.getJSONObject(i);

                            // Storing each json item values in variable
                            String id = c.getString(KEY_ID);
                            String title = c.getString(KEY_TITLE);
                            String detail = c.getString(KEY_DETAIL);
                            String file_name = c.getString(KEY_FILENAME);
                            String file_namefull = c.getString(KEY_FULLFILENAME);
                            String price = c.getString(KEY_PRICE);
                            String category_name = c.getString(KEY_CATNAME);
                            String uploaded_on = c.getString(KEY_DATE);


                            // All eight reads above finish before any append, so a getString
                            // failure for a note adds nothing and the arrays keep one index per
                            // note.
                            id_array.add(id);
                            title_array.add(title);
                            detail_array.add(detail);
                            file_name_array.add(file_name);
                            file_name_full_array.add(file_namefull);
                            price_array.add(price);
                            cat_array.add(category_name);
                            date_array.add(uploaded_on);

                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<String, String>();
                            // collect each distinct category for the spinner, on the UI thread
                            // that reads the list (onProgressUpdate)
                            publishProgress(category_name);

                            // These literal keys match the KEY_ constants' values and the from
                            // arrays in populateList and populateList2.
                            map.put("id", id);
                            map.put("title", title);
                            map.put("detail", detail);
                            map.put("file_name", file_name);
                            map.put("file_namefull", file_namefull);
                            map.put("price", price);
                            map.put("category_name", category_name);
                            map.put("uploaded_on", uploaded_on);

                            // adding HashList to ArrayList
                            notesList.add(map);
                        }

                    }
                } else if (getActivity() != null) {
                    // doInBackground runs on a worker thread, so the error views are changed
                    // through the activity's UI thread, unless the fragment has left it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            search.setVisibility(View.GONE);
                            Lin_err.setVisibility(View.VISIBLE);
                            Lin_Package.setVisibility(View.GONE);

                            Toast.makeText(getActivity(), "No History Found", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (JSONException e) {
                // A parse error is only logged; onPostExecute still runs and populateList works
                // from whatever notesList holds.
                e.printStackTrace();

            }

            // The return value is unused; onPostExecute reads notesList instead.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the UI thread once per note, so a category shared by several notes arrives
            // several times and contains keeps one entry: notes in A, B, A add A then B.
            // Categories are never removed, so one missing from a later fetch stays in the spinner
            // until the view is created again.
            if(!categories.contains(values[0])) {

                categories.add(values[0]);
                // Needed because categories was changed directly rather than through
                // dataAdapter.add.
                dataAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The fragment may have left its activity while the fetch ran: nothing to show then.
            if (getActivity() == null) {
                return;
            }

            // Runs after every fetch, failed or not; populateList then picks the list or the error
            // panel from notesList.
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            NotesListView.setVisibility(View.VISIBLE);
            populateList();
        }
    }
}
