/*
 * Shows the test packs of one category and leads the user from a chosen pack to payment. onCreate
 * reads the stored user id and the category id and name from the launching intent. With no stored
 * id it shows the error panel and opens Login after three seconds. Otherwise, when the network is
 * up, FetchMockTestAsyncTask posts the user and category ids to the server, turns each element of
 * the reply's data array into a map in packList, and then calls populateList. populateList binds
 * those maps to the ListView through a SimpleAdapter that the search box filters. Tapping a row
 * opens confirm's dialog, whose buy button starts Payment with the pack id, price and user id.
 */
package com.sellanex.ooacademy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MPSC extends AppCompatActivity {

    /**
     * These keys are used three ways: as the JSON field names read from the server reply, as the
     * map keys that SimpleAdapter binds to row views, and, for user_id and category_id, as the
     * POST parameter names.
     */
    private static final String KEY_SUCCESS = "success";
    public static final String KEY_DATA = "data";
    public static final String KEY_PACKID = "pack_id";
    public static final String KEY_PACKNAME = "pack_name";
    public static final String KEY_TOTALTEST = "total_test";
    public static final String KEY_MOCKTEST = "mock_test";
    public static final String KEY_SUBJECTTEST = "subject_test";
    public static final String KEY_PRICE = "price";
    public static final String KEY_CATEGORYID = "category_id";
    public static final String BASE_URL = "https://portal.example/android_ooacademy/";
    public static final String KEY_USERID = "user_id";

    /**
     * Holds the dialog built by the latest confirm call, so its buy and cancel listeners can
     * dismiss it when clicked.
     */
    AlertDialog alertDialog;
    /**
     * Stays null until populateList builds it from a non-empty list, which is why the search
     * listener checks for null before filtering.
     */
    SimpleAdapter myadapter;
    ArrayList<String> packname = new ArrayList<>();
    ArrayList<String> totaltest = new ArrayList<>();
    ArrayList<String> mocktest = new ArrayList<>();
    ArrayList<String> subjecttest = new ArrayList<>();
    ArrayList<String> price = new ArrayList<>();
    ArrayList<String> packid = new ArrayList<>();
    ArrayList<String> categoryid = new ArrayList<>();

    private ShimmerFrameLayout mShimmerViewContainer;
    SearchView search;
    String userid, cat_id, cat_name;
    LinearLayout Lin_err, Lin_Package;
    private ListView PackListView;
    /**
     * Stays null until a reply with success equal to 1 arrives; populateList treats null the same
     * as an empty list.
     */
    private ArrayList<HashMap<String, String>> packList;
    private RecyclerView recyclerView;
    TextView txtlisthead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_p_s_c);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        PackListView = (ListView) findViewById(R.id.list_pack);
        User user = new User(this);
        userid = user.getID();

        Intent intent = getIntent();
        cat_id = intent.getStringExtra("category_id");
        cat_name = intent.getStringExtra("category_name");

        txtlisthead = (TextView) findViewById(R.id.txt_listhead);

        txtlisthead.setText(cat_name);

        Lin_err = (LinearLayout) findViewById(R.id.lin_err);
        Lin_Package = (LinearLayout) findViewById(R.id.lin_package);

        User storedUser = new User(this);
        userid = storedUser.getID();

        // An empty stored id shows the error panel and hides the pack panel. After 3000 ms it
        // starts Login, and finish() drops this screen so Back does not return to it.
        if ("".equals(storedUser.getID())) {

            Glide.with(this).load(R.drawable.loading).into((ImageView) findViewById(R.id.loading_cat2));
            Lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MPSC.this, Login.class);
                    startActivity(intent);
                    finish();
                }
            }, 3000);
        } else {
            Glide.with(this).load(R.drawable.loading).into((ImageView) findViewById(R.id.loading_cat2));
            // Without a network only a toast is shown: no fetch runs, so the shimmer keeps
            // running, populateList is never called and myadapter stays null.
            if (CheckNetworkStatus.isNetworkAvailable(MPSC.this)) {
                new FetchMockTestAsyncTask().execute();
            } else {
                Toast.makeText(MPSC.this, "Internet Not Found", Toast.LENGTH_SHORT).show();
            }
            search = findViewById(R.id.search);
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to SearchView; filtering already
                    // happens on every keystroke in onQueryTextChange.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // the adapter exists only once the pack list has been loaded
                    if (myadapter != null) {
                        myadapter.getFilter().filter(newText);
                    }
                    return false;
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The shimmer runs only while the screen is in the foreground; onPostExecute stops it and
        // hides it for good once the fetch ends.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    private class FetchMockTestAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Always returns null, because the result is passed through the packList field rather than
         * through the AsyncTask result.
         */
        @Override
        protected String doInBackground(String... strings) {
            HttpJsonParser parser = new HttpJsonParser();

            Map<String, String> params = new HashMap<>();
            params.put(KEY_USERID, userid);
            params.put(KEY_CATEGORYID, cat_id);

            JSONObject json = parser.makeHttpRequest(BASE_URL + "NewListMockTestPack.php", "POST", params);
            try {
                if (json != null) {
                    // A reply whose success is not 1 leaves packList untouched, so on the first
                    // load it stays null and populateList reports "No Pack Found".
                    if (json.getInt(KEY_SUCCESS) == 1) {

                        // The list is created before the loop. If a JSONException is thrown at,
                        // say, the third element, packList keeps the two maps already added and
                        // those two are still shown.
                        packList = new ArrayList<>();
                        JSONArray productObj = json.getJSONArray(KEY_DATA); // JSON Array

                        for (int i = 0; i < productObj.length(); i++) {
                            JSONObject product = productObj.getJSONObject(i);

                            // Storing each json item in variable
                            String pack_id = product.getString(KEY_PACKID);
                            String pack_name = product.getString(KEY_PACKNAME);
                            String total_test = product.getString(KEY_TOTALTEST);
                            String mock_test = product.getString(KEY_MOCKTEST);
                            String subject_test = product.getString(KEY_SUBJECTTEST);
                            String price = product.getString(KEY_PRICE);


                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<>();

                            // adding each child node to HashMap key => value
                            map.put(KEY_PACKID, pack_id);
                            map.put(KEY_PACKNAME, pack_name);
                            map.put(KEY_TOTALTEST, total_test);
                            map.put(KEY_MOCKTEST, mock_test);
                            map.put(KEY_SUBJECTTEST, subject_test);
                            map.put(KEY_PRICE, price);

                            // adding HashMap to ArrayList
                            packList.add(map);

                            System.out.println("packid"+pack_id);
                        }
                    }
                }else {
                    // toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MPSC.this, "Nothing Found", Toast.LENGTH_LONG).show();
                        }
                    });
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // onPostExecute already runs on the main thread, so this runnable runs there at once.
            // The shimmer is hidden and the list is shown before populateList decides between the
            // list and the error panel.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    PackListView.setVisibility(View.VISIBLE);
                    populateList();
                }
            });
        }
    }

    private void populateList() {
        // An empty or missing list hides the search box and the pack panel and shows the error
        // panel instead. No adapter or click listener is set up in this case.
        if (packList == null || packList.isEmpty()) {

            search.setVisibility(View.GONE);
            Lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);
            Toast.makeText(MPSC.this, "No Pack Found", Toast.LENGTH_LONG).show();
        }else {

        // The key array and the view-id array pair up by position, so they must stay the same
        // length and in the same order. For example, KEY_PRICE, the third key, fills
        // txt_packprice, the third id.
        myadapter = new SimpleAdapter(
                this, packList, R.layout.list_newmockpack,
                new String[]{
                        KEY_PACKID,
                        KEY_PACKNAME,
                        KEY_PRICE,
                        KEY_TOTALTEST,
                        KEY_MOCKTEST,
                        KEY_SUBJECTTEST}, new int[]{
                R.id.txt_packid,
                R.id.txt_packname,
                R.id.txt_packprice,
                R.id.txt_totaltest,
                R.id.txt_mocktest,
                R.id.txt_subjecttest

        });


        // Setting the adapter to the ListView
        PackListView.setAdapter(myadapter);

            // The values are read back from the tapped row's text views rather than from packList
            // by position. This way the data always matches the row the user sees, even after the
            // search filter has reordered the list.
            PackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The network is checked again at tap time, because the purchase flow that
                    // follows needs it.
                    if (CheckNetworkStatus.isNetworkAvailable(MPSC.this)) {
                        TextView packid_txt = view.findViewById(R.id.txt_packid);
                        final String packid = packid_txt.getText().toString();

                        TextView txt= (TextView) view.findViewById(R.id.txt_packname);
                        final String packname = txt.getText().toString();

                        TextView txtprice= (TextView) view.findViewById(R.id.txt_packprice);
                        final String price = txtprice.getText().toString();

                        TextView txttotest= (TextView) view.findViewById(R.id.txt_totaltest);
                        final String totest = txttotest.getText().toString();

                        TextView txtmoktest= (TextView) view.findViewById(R.id.txt_mocktest);
                        final String moktest = txtmoktest.getText().toString();

                        TextView txtsubtest= (TextView) view.findViewById(R.id.txt_subjecttest);
                        final String subtest = txtsubtest.getText().toString();

                        confirm(packid,packname,price,totest,moktest,subtest);

                    } else {
                        Toast.makeText(MPSC.this, "Unable to connect to internet", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
  }

        /**
         * The dialog is inflated anew on each call and only the three test counts are shown in it.
         * packid and price are final so the buy listener can pass them on.
         */
        public void confirm(final String packid, String packname, final String price, String totest, String moktest, String subtest){
        AlertDialog.Builder dialogbuilder= new AlertDialog.Builder(MPSC.this);
        LayoutInflater inflater=getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.pconfirm_layout, null);

            TextView txttotest = (TextView) dialogView.findViewById(R.id.txt_1);
            TextView txtmoktest = (TextView) dialogView.findViewById(R.id.txt_2);
            TextView txtsubtest = (TextView) dialogView.findViewById((R.id.txt_3));

            dialogbuilder.setView(dialogView);

            txttotest.setText(totest);
            txtmoktest.setText(moktest);
            txtsubtest.setText(subtest);



            Button btnyes = (Button) dialogView.findViewById(R.id.btnbuy);
            btnyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Payment receives the pack id, the price and the user id under the keys
                    // "pack_id", "price" and "userid" in one Bundle. The dialog is dismissed after
                    // the new screen is started.
                    Intent i = new Intent(MPSC.this, Payment.class);
                    Bundle b = new Bundle();
                    b.putString("pack_id",packid);
                    b.putString("price",price);
                    b.putString("userid",userid);
                    i.putExtras(b);
                    startActivity(i);
                    alertDialog.dismiss();
                }
            });

            Button btnno = (Button) dialogView.findViewById(R.id.btncancel);

            btnno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // The listeners above read the alertDialog field when clicked, not when created.
            // Assigning the field here, before show, means they dismiss this dialog.
            alertDialog = dialogbuilder.create();
            alertDialog.show();

        }

}
