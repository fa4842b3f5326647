/*
 * Shows a rotating banner pager above a searchable list of the packs a user has bought, and opens
 * a pack's details when a row is tapped. onCreateView starts a timer that advances the banner
 * every few seconds. When the network is up and the login check passes, it runs
 * FetchDetailsAsyncTask, which posts the stored user id to ListPurchase.php on a background
 * thread. Its onPostExecute hands the parsed rows in packList to populateList, which builds the
 * SimpleAdapter that the search box later filters. A row tap reads that row's own text views and
 * passes them to ViewSet, which starts UserPack with them as extras.
 */
package com.sellanex.ooacademy.MockTest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sellanex.ooacademy.Login;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;
import com.sellanex.ooacademy.helper.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMockTest extends Fragment {


    /**
     * Every request URL is this base followed by a script name; here the only one is
     * ListPurchase.php.
     */
    public static final String BASE_URL ="https://api.example/app/";
    private static final String KEY_SUCCESS = "success";
    public static final String KEY_DATA = "data";
    /**
     * JSON field names of each purchase row; the same strings serve as the row-map keys, as the
     * SimpleAdapter "from" keys and, as literals, as the extra names in ViewSet.
     */
    public static final String KEY_PACKID = "pack_id";
    public static final String KEY_PACKNAME = "pack_name";
    public static final String KEY_PRICE = "price";
    public static final String KEY_USERID = "user_id";
    public static final String KEY_CATEGORYID = "category_id";
    public static final String KEY_DATE = "date";
    ViewPager viewPager;
    Timer timer;
    /**
     * Index of the next banner page to show; the timer's Runnable wraps it from 4 back to 0, so
     * pages 0 to 3 cycle.
     */
    int currentPage = 0;
    /**
     * The first banner step comes 1000 ms after onCreateView, then one every 4000 ms until
     * onDestroyView cancels the timer.
     */
    final long DELAY_MS = 1000;
    final long PERIOD_MS = 4000;
    private ListView PackListView;
    String packid;
    String packname;
    String userid;
    String price;

    private ProgressDialog pDialog;
    private int success;
    /**
     * Stays null until a fetch returns success 1, and populateList does nothing while it is null.
     */
    private ArrayList<HashMap<String,String>> packList;
    /**
     * Stays null until populateList runs, which is why the search listener checks it before
     * filtering.
     */
    SimpleAdapter myadapter;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        /// Inflate the layout for this fragment


        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_mock_test, container, false);

        // The stored user id is read once here, and doInBackground posts it as user_id.
        User user = new User(getActivity());
        userid = user.getID();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity());
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // The Handler is made on the thread running onCreateView, the main thread, so Update runs
        // there even though the Timer fires on its own thread; ViewPager may only be touched on
        // the main thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == 4) {
                    currentPage = 0;
                }
                // Trace: the ticks show pages 0, 1, 2 and 3, then currentPage is 4 and is reset,
                // so the next tick shows 0 again; the post-increment leaves currentPage one past
                // the page just shown.
                viewPager.setCurrentItem(currentPage++, true);
            }
        };
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled

            @Override
            public void run() {
                // Runs on the Timer thread, so it only posts Update rather than moving the pager
                // itself.
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);

        if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {

            if (user.getID()!="") {
                // The list view is looked up only on this path, the one that also starts the
                // fetch, and populateList uses it when the fetch finishes.
                PackListView = (ListView) rootView.findViewById(R.id.list_pack);
                FetchDetailsAsyncTask fetchData = new FetchDetailsAsyncTask();
                fetchData.execute();
            }
            else{
                // Offers a way to log in: OK opens Login and finishes the host activity so that
                // Back does not return here, while Cancel only closes the dialog and leaves the
                // list empty.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

                alertDialog.setTitle("No Login Found!!");

                alertDialog.setMessage("Please Login to App to unlock.");

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent i = new Intent(getActivity(), Login.class);
                                startActivity(i);
                                getActivity().finish();
                            }
                        });


                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();
            }

           } else {
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();
        }

        SearchView searchView = (SearchView) rootView.findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; the list
                // already follows each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (myadapter != null) {
                    // Filtering runs asynchronously, and the adapter refreshes the list itself
                    // when it completes.
                    myadapter.getFilter().filter(s);
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner timer belongs to this view; onCreateView starts a new one with the next view.
        timer.cancel();
    }


    /**
     * Builds the adapter from packList, if a fetch made one and the fragment still has its activity.
     * The "from" keys must match the keys doInBackground puts into each row map, or the matching
     * TextViews stay unbound.
     */
    private void populateList() {
        /**
         * Updating parsed JSON data into ListView
         */
        if (packList == null || getActivity() == null) {
            return;
        }

        myadapter = new SimpleAdapter(
                getActivity(), packList,
                R.layout.list_package,
                new String[]{KEY_PACKNAME,KEY_PACKID,KEY_PRICE,KEY_DATE,KEY_CATEGORYID},
                new int[]{
                        R.id.txt_packname,R.id.txt_packid,R.id.txt_price,R.id.txt_date,R.id.txt_catid});
        // The click listener is set together with the adapter, so rows can be tapped only after a
        // successful fetch.
        PackListView.setAdapter(myadapter);

        PackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {
                    // Values are read from the tapped row's views rather than from packList by
                    // position, so the right pack is sent even when a search filter has hidden
                    // rows and shifted positions.
                    TextView textView = (TextView) view.findViewById(R.id.txt_packid);
                    String packid = textView.getText().toString();
                    TextView textView2 = (TextView) view.findViewById(R.id.txt_catid);
                    String catid = textView2.getText().toString();
                    TextView textView3 = (TextView) view.findViewById(R.id.txt_packname);
                    String packname = textView3.getText().toString();
                    // Passes the row's pack id, category id, name and date, in that order.
                    ViewSet(packid,catid,packname,((TextView) view.findViewById(R.id.txt_date)).getText().toString());

                }
                else{
                    Toast.makeText(getActivity(), "Unable to connect to internet", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Starts UserPack with the pack's id, category id, name and date under the same key strings
     * the rows use; the price is not passed on.
     */
    public void ViewSet(String pid, String cid, String pname, String date)
    {

        Intent i = new Intent(getActivity(), UserPack.class);
        Bundle bundle = new Bundle();
        bundle.putString("pack_id", pid);
        bundle.putString("category_id", cid);
        bundle.putString("pack_name", pname);
        bundle.putString("date", date);
        i.putExtras(bundle);
        startActivity(i);
    }


    /**
     * Runs the purchase-list request once for each onCreateView that passes the checks; it writes
     * the outer fields packList and pDialog, so it relies on being an inner class.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchDetailsAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading Info Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Building Parameters
            HttpJsonParser jsonParser = new HttpJsonParser();
            Map<String, String> data = new HashMap<>();
            // The stored user id is the only request parameter.
            data.put(KEY_USERID,userid);

            // getting JSON string from URL
            String url = BASE_URL+"ListPurchase.php";
            // A null result means no usable response and leads to the "Nothing Found" toast below.
            JSONObject json = jsonParser.makeHttpRequest(url, "POST",data);

            try{
                if (json != null) {
                    // Any success value other than 1 leaves packList as it was, so on a first
                    // fetch it stays null and populateList shows nothing; no toast appears in that
                    // case.
                    if (json.getInt(KEY_SUCCESS) == 1) {
                        // packList is created before the loop, so if a later row lacks a field,
                        // the JSONException ends the loop and the rows already added are still
                        // listed.
                        packList = new ArrayList<>();

                        JSONArray pack = json.getJSONArray(KEY_DATA);
                        for(int i = 0; i < pack.length(); i++){
                            JSONObject object = pack.getJSONObject(i);

                            String packid =  object.getString("pack_id");
                            String packname = object.getString("pack_name");
                            String price = object.getString("price");
                            String date = object.getString("date");
                            String categoryid = object.getString("category_id");

                            HashMap<String, String> map = new HashMap<>();

                            map.put("pack_id",packid);
                            map.put("pack_name",packname);
                            map.put("price",price);
                            map.put("date",date);
                            map.put("category_id",categoryid);
                            packList.add(map);
                        }
                    }
                }
                else{
                    // doInBackground is off the main thread, so the Toast is posted to it, while
                    // the fragment still has its activity.
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(activity, "Nothing Found", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // The returned value goes unused; the task's output is packList.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // onPostExecute runs on the main thread, which is where the dialog is closed and the
            // list is built.
            pDialog.dismiss();
            populateList();
        }
    }

}
