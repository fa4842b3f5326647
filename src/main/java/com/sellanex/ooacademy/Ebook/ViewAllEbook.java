/*
 * Shows the e-books of one category to a signed-in user and lets them open free books, preview
 * paid ones or go on to buy them. The category comes from the launching intent's category_name
 * extra. onCreate does one of two things: for a user with no stored ID it shows an error screen
 * and opens Login after three seconds; otherwise it starts FetchEbookAsyncTask, which posts the
 * user ID and category to the server and fills the shared notesList of string maps in the
 * background. onPostExecute hides the shimmer placeholder and calls populateList, which binds the
 * rows and a click handler that reads the row's text back and passes it to confirm. confirm picks
 * a dialog by price and starts NewPDF or PayforEbook.
 */
package com.sellanex.ooacademy.Ebook;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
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
import com.sellanex.ooacademy.Login;
import com.sellanex.ooacademy.NewPDF;
import com.sellanex.ooacademy.PayforEbook;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAllEbook extends AppCompatActivity {

    /**
     * Root for both the JSON endpoint and the PDF files, which are fetched from its
     * web-ooacademy/premium/img_notes/ folder.
     */
    public static final String BASE_URL = "https://learning-app.example/android_ooacademy/";
    /**
     * These keys are shared by the request parameters, the server's JSON objects, the row maps,
     * the SimpleAdapter bindings and the extras sent to PayforEbook, so each field keeps one name
     * from response to screen.
     */
    public static final String KEY_USERID = "user_id";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_DATA = "data";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_FILENAME = "file_name";
    /**
     * Names the complete file, which is opened for free books and handed to PayforEbook;
     * KEY_FILENAME names the sample that is opened for paid ones.
     */
    public static final String KEY_FULLFILENAME = "file_namefull";
    public static final String KEY_DATE = "uploaded_on";
    public static final String KEY_PRICE = "price";
    public static final String KEY_CATEGORYNAME = "category_name";
    public static final String KEY_EBOOK = "ebook";
    String userid, category_name, quiz_name, description, quizid;
    RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    SimpleAdapter myadapter;
    SearchView search;
    private ProgressDialog pDialog;
    private int success;
    private ListView NotesListView;
    AlertDialog alertDialog;
    TextView txt_listhead;
    /**
     * Rows built by the background task; the list stays null until a response with success 1
     * arrives, and populateList treats null as empty.
     */
    private ArrayList<HashMap<String, String>> notesList;
    /**
     * Placeholder that animates between onResume and onPause and is hidden for good once the fetch
     * finishes.
     */
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Lin_err is the error panel and Lin_Package the content panel; every branch that reports a
     * problem shows the first and hides the second.
     */
    LinearLayout Lin_err, Lin_Package;
    ImageView loadingcat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_ebook);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // The activity relies on this extra, since it is both the heading and the category sent to
        // the server.
        category_name = extras.getString(KEY_CATEGORYNAME);

        txt_listhead = findViewById(R.id.txt_listhead);
        txt_listhead.setText(category_name);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        Lin_err = findViewById(R.id.lin_err);
        Lin_Package = findViewById(R.id.lin_package);

        User usr = new User(this);
        userid = usr.getID();

        // An empty stored ID means no signed-in user. The error panel stays up for 3000 ms and
        // then Login replaces this activity, and in this branch no fetch runs and no search
        // listener is set.
        if ("".equals(usr.getID())) {
            loadingcat = findViewById(R.id.loading_cat2);
            Glide.with(this).load(R.drawable.loading).into(loadingcat);
            Lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    Intent mainmenu = new Intent(ViewAllEbook.this, Login.class);
                    startActivity(mainmenu);
                    // finish removes this screen, so pressing Back in Login does not return here.
                    finish();

                }
            }, 3000);

        } else {
            loadingcat = findViewById(R.id.loading_cat2);
            Glide.with(this).load(R.drawable.loading).into(loadingcat);
            // Without a network the task never runs, so the shimmer keeps animating and the list
            // stays empty; only a toast reports the problem.
            if (CheckNetworkStatus.isNetworkAvailable(ViewAllEbook.this)) {
                // The list view is looked up before the task starts because onPostExecute and
                // populateList use it.
                NotesListView = findViewById(R.id.list_notes);

                new FetchEbookAsyncTask().execute();
            } else {

                Toast.makeText(ViewAllEbook.this, "Internet Not Found", Toast.LENGTH_SHORT).show();
            }


            search = findViewById(R.id.search);
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning false leaves the default SearchView handling in place. The filter
                    // works on the rows bound by the current adapter, once there is one.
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
        // Started here and stopped in onPause, so the animation runs only while the activity is in
        // the foreground.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    private void populateList() {

        // Covers both a failed or unsuccessful request, where the list is still null, and a
        // successful one with an empty data array; search is hidden since there is nothing to
        // filter.
        if (notesList == null || notesList.isEmpty()) {
            search.setVisibility(View.GONE);
            Lin_err.setVisibility(View.VISIBLE);
            Lin_Package.setVisibility(View.GONE);
            Toast.makeText(ViewAllEbook.this, "No Notes Found", Toast.LENGTH_LONG).show();
        } else {
            // Each key in the from-array is shown in the TextView at the same position in the
            // to-array, so title goes to txt_title and ebook to txt_ebook. The file names and
            // ebook ID must be bound as well, because the click handler reads them back from the
            // row views.
            myadapter = new SimpleAdapter(
                    ViewAllEbook.this, notesList,
                    R.layout.listnotes, new String[]{KEY_TITLE, KEY_PRICE, KEY_DATE, KEY_DETAIL, KEY_FILENAME,KEY_FULLFILENAME,KEY_EBOOK},
                    new int[]{R.id.txt_title, R.id.txt_price, R.id.txt_date,R.id.txt_detail,R.id.txt_filename,R.id.txt_filefullname,R.id.txt_ebook});

            NotesListView.setAdapter(myadapter);
            NotesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// add
                // item click
                // listener
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    if (CheckNetworkStatus.isNetworkAvailable(ViewAllEbook.this)) {
                        // Values come from the clicked row's TextViews rather than from notesList,
                        // so they match the visible row even after the search filter has removed
                        // rows and shifted positions.
                        String title = ((TextView) view.findViewById(R.id.txt_title)).getText().toString();
                        String detail = ((TextView) view.findViewById(R.id.txt_detail)).getText().toString();
                        String price = ((TextView) view.findViewById(R.id.txt_price)).getText().toString();
                        String date = ((TextView) view.findViewById(R.id.txt_date)).getText().toString();
                        String filename = ((TextView) view.findViewById(R.id.txt_filename)).getText().toString();
                        String filefull = ((TextView) view.findViewById(R.id.txt_filefullname)).getText().toString();
                        String ebook = ((TextView) view.findViewById(R.id.txt_ebook)).getText().toString();

                        confirm(title,detail,price,date,filename,filefull,ebook);


                    } else {
                        Toast.makeText(ViewAllEbook.this, "Unable to connect to internet", Toast.LENGTH_LONG).show();
                    }


                }
            });
        }
    }


    public void confirm(String title,String detail,String price,String date,String filename,String filefull,String ebook){

        // Price is compared as text: exactly "0" or empty counts as free, while any other string,
        // including "0.00", takes the paid branch with Sample and Buy.
        if (price.equals("0") || price.equals("")) {
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.premium)
                    .setTitle(title)
                    .setMessage(detail)
                    .setCancelable(false)
                    .setNeutralButton("Download", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Free books open the complete file (file_namefull) in NewPDF, which
                            // is given both the name and its full URL.
                            String baseUrl = BASE_URL + "web-ooacademy/premium/img_notes/" + filefull;
                            Intent pdfview = new Intent(ViewAllEbook.this, NewPDF.class);
                            pdfview.putExtra("filename",filefull);
                            pdfview.putExtra("file", baseUrl);
                            startActivity(pdfview);
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();

        }else{
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.premium)
                    .setTitle(title)
                    .setMessage(detail)
                    .setCancelable(false)
                    .setNeutralButton("Sample", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The paid branch previews only the sample file named by file_name.
                            String baseUrl = BASE_URL + "web-ooacademy/premium/img_notes/" + filename;
                            Intent pdfview = new Intent(ViewAllEbook.this, NewPDF.class);
                            pdfview.putExtra("filename",filename);
                            pdfview.putExtra("file", baseUrl);
                            startActivity(pdfview);
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // PayforEbook receives the full file name under "filename", together
                            // with the title, price and ebook ID.
                            Intent playmock = new Intent(ViewAllEbook.this, PayforEbook.class);
                            Bundle extras = new Bundle();
                            extras.putString(KEY_TITLE, title);
                            extras.putString("filename", filefull);
                            extras.putString(KEY_PRICE, price);
                            extras.putString(KEY_EBOOK, ebook);
                            playmock.putExtras(extras);
                            startActivity(playmock);



                        }
                    })
                    .show();

        }

    }



    /**
     * Runs the request off the main thread; results reach the UI only through the shared notesList
     * field and the call to populateList in onPostExecute.
     */
    private class FetchEbookAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            HttpJsonParser jsonParser = new HttpJsonParser();
            Map<String, String> params = new HashMap<>();

            // Both values are sent as POST parameters; userid is non-empty here because the task
            // starts only in the signed-in branch.
            params.put(KEY_USERID,userid);
            params.put(KEY_CATEGORYNAME, category_name);

            JSONObject json = jsonParser.makeHttpRequest(BASE_URL + "ListCategoryEbooks.php", "POST", params);

            try {


                if (json != null) {
                    // A missing success key throws JSONException and drops to the catch, which
                    // leaves notesList as it was.
                    success = json.getInt(KEY_SUCCESS);
                    if (success == 1) {
                        // A fresh list is assigned before the loop, so if a later element lacks a
                        // key, the rows parsed up to that point are still shown.
                        notesList = new ArrayList<>();
                        JSONArray testarray = json.getJSONArray(KEY_DATA);


                        for (int i = 0; i < testarray.length(); i++) {
                            JSONObject c = testarray.getJSONObject(i);


                            // getString throws for a missing key, so every element must carry all
                            // seven fields.
                            String title = c.getString(KEY_TITLE);
                            String detail = c.getString(KEY_DETAIL);
                            String filename = c.getString(KEY_FILENAME);
                            String filefull = c.getString(KEY_FULLFILENAME);
                            String price = c.getString(KEY_PRICE);
                            String ebook = c.getString(KEY_EBOOK);

                            String date = c.getString(KEY_DATE);


                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(KEY_TITLE, title);
                            map.put(KEY_DETAIL, detail);
                            map.put(KEY_FILENAME, filename);
                            map.put(KEY_FULLFILENAME, filefull);
                            map.put(KEY_PRICE, price);
                            map.put(KEY_EBOOK, ebook);
                            map.put(KEY_DATE, date);
                            notesList.add(map);

                        }
                    }
                }
                else{
                    // A null response means the request failed. doInBackground runs off the main
                    // thread, so the view changes are posted to it, and populateList later also
                    // finds notesList null and shows its own toast.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            search.setVisibility(View.GONE);
                            Lin_err.setVisibility(View.VISIBLE);
                            Lin_Package.setVisibility(View.GONE);
                            Toast.makeText(ViewAllEbook.this, "No History Found", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The return value is unused; onPostExecute reads notesList instead.
            return null;
        }

        @Override
        protected void onPostExecute(String product) {
            // onPostExecute already runs on the main thread, so runOnUiThread executes this block
            // at once.
            runOnUiThread(new Runnable() {
                public void run() {
                    mShimmerViewContainer.stopShimmerAnimation();
                    // The shimmer is hidden and the list shown even when there are no rows; in
                    // that case populateList then swaps the content panel for the error panel.
                    mShimmerViewContainer.setVisibility(View.GONE);
                    NotesListView.setVisibility(View.VISIBLE);
                    populateList();
                }
            });

        }
    }





}
