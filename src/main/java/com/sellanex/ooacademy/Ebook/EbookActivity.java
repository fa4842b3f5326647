/*
 * Shows ebooks grouped by category. onCreate checks the network and starts FetchCategoryAsyncTask,
 * whose background step posts to category.php and parses the JSON reply into parallel lists. Its
 * completion step then calls buildItemList, which makes one parent row per distinct category, each
 * holding a horizontal list of that category's ebooks. The lists share indexes, so entry i of each
 * belongs to the same ebook, and check_id joins category and title so that buildSubItemList can
 * pick out a category's books. Tapping a row's view-all control opens ViewAllEbook for that
 * category.
 */
package com.sellanex.ooacademy.Ebook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EbookActivity extends AppCompatActivity {
    /**
     * JSON keys read from each entry of the category.php reply; KEY_SUCCESS and KEY_DATA are read
     * from the top-level object instead.
     */
    public final static String KEY_CATEGORYNAME = "category_name";
    public final static String KEY_TITLE = "title";
    public final static String KEY_DETAIL = "detail";
    public final static String KEY_PRICE = "price";
    public final static String KEY_FILENAME = "file_name";
    public final static String KEY_FULLFILENAME = "file_namefull";
    public final static String KEY_DATE = "uploaded_on";
    public final static String KEY_DATA = "data";
    public final static String KEY_SUCCESS = "success";
    private final static String KEY_IMAGE = "image";
    /**
     * Ebook_ChildItemAdapter also builds its PDF URLs from this base, so changing it moves both
     * the category request and the file downloads.
     */
    public static final String BASE_URL = "https://books.example/android_app/";

    private ProgressDialog pDialog;
    public RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the distinct category names seen while parsing; buildItemList clears it once the names
     * are copied out.
     */
    HashSet<String> hashSet_cname = new HashSet<>();
    /**
     * Parallel to title, detail, filename, filenamefull, price and date: index i of each holds the
     * same ebook, and check_id at i is that ebook's category name followed by its title.
     */
    ArrayList<String> check_id = new ArrayList<>();
    ArrayList<String> category_name = new ArrayList<>();
    ArrayList<String> title = new ArrayList<>();
    ArrayList<String> detail = new ArrayList<>();
    ArrayList<String> filename = new ArrayList<>();
    ArrayList<String> filenamefull = new ArrayList<>();
    ArrayList<String> price = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();
    /**
     * A field, not a local loop index; buildSubItemList resets it to 0 on each call.
     */
    int si = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook);

        recyclerView = findViewById(R.id.parent_recyclerview);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        TextView txt_evalue=(TextView)findViewById(R.id.txt_values);
        txt_evalue.setText("सर्व ईबुक हे विकत घेतल्यानंतर My Purchase मध्ये वाचायला मिळेल. इबुक ची Pdf ही मिळणार नाही, मात्र घरपोच मिळू शकते...संपर्क: 9000000000");

        // Without a network no request is made, so the list stays empty and no adapter is set.
        if (CheckNetworkStatus.isNetworkAvailable(getApplicationContext())) {
            new FetchCategoryAsyncTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet Not Found", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * HashSet order is unspecified but stays the same while the set is unchanged, so toArray and
     * addAll list the names in one order and category_name.get(i) equals ctname2[i] as long as
     * category_name started empty. Example: names {"Maths","History"} give two parent items, each
     * built from that name twice plus the ebooks that buildSubItemList finds for it. Clearing the
     * set afterwards leaves it empty for any later parse.
     */
    private List<Ebook_ParentItem> buildItemList() {
        String[] cnames = new String[hashSet_cname.size()];
        String[] ctname2 = hashSet_cname.toArray(cnames);
        category_name.addAll(hashSet_cname);
        hashSet_cname.clear();
        List<Ebook_ParentItem> itemList = new ArrayList<>();
        for (int i = 0; i < ctname2.length; i++) {
            itemList.add(new Ebook_ParentItem(category_name.get(i), ctname2[i], buildSubItemList(ctname2[i])));
        }
        return itemList;

    }


    /**
     * An ebook joins the row when its check_id is cname followed by its title. Example: cname
     * "Maths" matches "MathsAlgebra" for the title "Algebra". Only the indexes that the parallel
     * lists hold are scanned, fewer than the reply's entries when parsing stopped at one lacking a key.
     */
    private List<Ebook_ChildItem> buildSubItemList(String cname) {
        List<Ebook_ChildItem> subItemList = new ArrayList<>();

        // Scanning every index in turn keeps each row's books in the order the reply listed them.
        for (si = 0; si < check_id.size(); si++) {
            if (check_id.get(si).equals(cname + title.get(si))) {
                subItemList.add(new Ebook_ChildItem(this, title.get(si), detail.get(si), price.get(si), filename.get(si), filenamefull.get(si)));

            }

        }

        return subItemList;
    }

    public void ViewAllEbookSet(View v) {

        // v has to contain txt_category, the TextView that Ebook_ParentItemAdapter fills with the
        // category name; the name is trimmed here before it goes out as the "category_name" extra.
        TextView txt_category=(TextView)v.findViewById(R.id.txt_category);

        Intent i=new Intent(EbookActivity.this,ViewAllEbook.class);
        Bundle bn=new Bundle();
        bn.putString("category_name",txt_category.getText().toString().trim());
        i.putExtras(bn);
        startActivity(i);

    }

    private class FetchCategoryAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(EbookActivity.this);
            pDialog.setMessage("Loading Categories Please wait...");
            pDialog.setIndeterminate(false);
            // Because the dialog cannot be cancelled, it stays up until onPostExecute dismisses
            // it, whatever the request's outcome.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
            String URl = BASE_URL + "category.php";
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            // Posts with no parameters; a null result is treated like a failed reply below.
            JSONObject json = httpJsonParser.makeHttpRequest(
                    URl, "POST", null);
            int success;
            try {
                success = json == null ? 0 : json.getInt(KEY_SUCCESS);
                // The lists are filled only when success is 1. For any other value, or a failed
                // request, nothing is added.
                if (success == 1) {
                    JSONArray PDF = json.getJSONArray(KEY_DATA);
                    for (int i = 0; i < PDF.length(); i++) {
                        JSONObject c = PDF.getJSONObject(i);

                        // All seven keys are read before anything is stored, so an entry missing a
                        // key throws JSONException before any list grows and the parallel lists
                        // stay aligned. The catch then ends parsing, and the entries already added
                        // are kept.
                        String title_value = c.getString(KEY_TITLE);
                        String detail_value = c.getString(KEY_DETAIL);
                        String filename_value = c.getString(KEY_FILENAME);
                        String filenamefull_value = c.getString(KEY_FULLFILENAME);
                        String price_value = c.getString(KEY_PRICE);
                        String categoryname_value = c.getString(KEY_CATEGORYNAME);
                        String uploadedon_value = c.getString(KEY_DATE);

                        hashSet_cname.add(categoryname_value);
                        title.add(title_value);
                        detail.add(detail_value);
                        filename.add(filename_value);
                        filenamefull.add(filenamefull_value);
                        date.add(uploadedon_value);
                        // The rupee suffix becomes part of the stored price: "150" becomes "150 ₹"
                        // and an empty price becomes " ₹", and Ebook_ChildItemAdapter.confirm
                        // compares against these exact strings to spot free books.
                        price.add(price_value + " "+"\u20B9");

                        check_id.add(categoryname_value + title_value);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads the filled fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread after doInBackground has returned, so the lists are complete
            // when the rows are built; if nothing was parsed, the adapter gets an empty list.
            Ebook_ParentItemAdapter parentItemAdapter = new Ebook_ParentItemAdapter(EbookActivity.this, buildItemList());
            recyclerView.setAdapter(parentItemAdapter);
            recyclerView.setLayoutManager(layoutManager);
            pDialog.dismiss();

        }
    }




}
