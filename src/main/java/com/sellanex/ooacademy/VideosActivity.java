/*
 * Fetches the demo lecture videos from ListVideos.php and shows them in a vertical RecyclerView
 * through YoutubeVideoAdapter2. FetchVideoAsyncTask stores each returned row twice: once as a
 * string map in videoList and once as entries in four parallel lists of id, category, title and
 * link. generateVideoList pairs these by index to build one YoutubeVideoModel2 per video. A
 * progress dialog covers the fetch and is dismissed on completion or in onDestroy.
 */
package com.sellanex.ooacademy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.video_helper2.YoutubeVideoAdapter2;
import com.sellanex.ooacademy.video_helper2.YoutubeVideoModel2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosActivity extends AppCompatActivity {

    /**
     * Requests go to scripts under this base URL. The KEY_ names are the JSON field names of each
     * video row and also the map keys in videoList.
     */
    public static final String BASE_URL = "https://exams.example/android_app/";
    private static final String KEY_SUCCESS = "success";
    public static final String KEY_DATA = "data";
    public static final String KEY_ID = "id";
    public static final String KEY_CATEGORY = "category";
    private static final String KEY_TITLE = "video_title";
    public static final String KEY_LINK = "video_link";

    private ListView VideoListView;
    private int success;
    private ProgressDialog pDialog;
    /**
     * Created anew when the server answers with success 1, and null otherwise. generateVideoList
     * takes its size as the number of videos.
     */
    private ArrayList<HashMap<String, String>> videoList;
    private RecyclerView recyclerView;

    SimpleAdapter myadapter;
    /**
     * These four lists run in parallel: index i in each refers to the same video, and
     * generateVideoList reads them by that shared index.
     */
    ArrayList<String> videoid = new ArrayList<>();
    ArrayList<String> videocategory = new ArrayList<>();
    ArrayList<String> videotitle = new ArrayList<>();
    ArrayList<String> videolink = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells the RecyclerView that its own size does not change as adapter contents change,
        // which saves layout passes when items update.
        recyclerView.setHasFixedSize(true);

        TextView txt_exam = (TextView) findViewById(R.id.txt_examname);
        txt_exam.setText("Demo Lecture");

        // The fetch starts before the layout manager is set. That is harmless because
        // onPostExecute runs on the UI thread only after onCreate returns, by which time the
        // manager is in place.
        if (CheckNetworkStatus.isNetworkAvailable(this)){
            new FetchVideoAsyncTask().execute();

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // This vertical, non-reversed manager replaces the one set just above, so rows are
            // laid out top to bottom.
            recyclerView.setLayoutManager(new LinearLayoutManager(VideosActivity.this, LinearLayoutManager.VERTICAL, false));

        }else {
            Toast.makeText(VideosActivity.this, "Internet Not Found", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        // A fetch still running when the screen goes must not leave its dialog on a gone window.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /*
    Populates the recycler view with the fetched videos
    */
    private void populateRecyclerView() {
        // Builds the models from the fetched data and hands them to YoutubeVideoAdapter2, which
        // binds the rows and handles item taps.
        ArrayList<YoutubeVideoModel2> youtubeVideoModels = generateVideoList();

        YoutubeVideoAdapter2 youtubeAdapter = new YoutubeVideoAdapter2(this,youtubeVideoModels);
        recyclerView.setAdapter(youtubeAdapter);

        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item clicks are handled by the adapter
            }
        });

    }

    /*
    Builds a video model for every fetched video
     */
    private ArrayList<YoutubeVideoModel2> generateVideoList() {
        ArrayList<YoutubeVideoModel2> videoListObtained = new ArrayList<>();

        // A null videoList, from a failed or unsuccessful fetch, gives zero iterations and so an
        // empty list. Otherwise index i reads the ith entry of each parallel list.
        for (int i=0; videoList != null && i<videoList.size();i++) {

            YoutubeVideoModel2 ytVideoModel = new YoutubeVideoModel2();

            // Both the class id and the video id are set from the link string.
            ytVideoModel.setClassID(videolink.get(i));
            ytVideoModel.setVideoId(videolink.get(i));
            ytVideoModel.setTitle(videotitle.get(i));
            ytVideoModel.setCategory(videocategory.get(i));
            // The file name is the literal text "null", not a null reference.
            ytVideoModel.setFileName("null");

            //adding this video model to the array list
            videoListObtained.add(ytVideoModel);
        }
        return videoListObtained;
    }

    /**
     * Shows a blocking progress dialog, fetches and parses the video rows off the UI thread, then
     * dismisses the dialog and fills the RecyclerView.
     */
    private class FetchVideoAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(VideosActivity.this);
            pDialog.setMessage("Loading Videos Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            HttpJsonParser httpJsonParser = new HttpJsonParser();
            // No parameters are sent, so every user gets the same list.
            JSONObject jsonObj = httpJsonParser.makeHttpRequest(BASE_URL + "ListVideos.php", "POST", null);

            try {
                if (jsonObj != null)
                {
                    int success = jsonObj.getInt(KEY_SUCCESS);

                    if (success == 1)
                    {
                        // Each row adds one entry to videoList and one to each parallel list, so
                        // their sizes match when the loop ends.
                        videoList = new ArrayList<>();
                        JSONArray videoObj = jsonObj.getJSONArray(KEY_DATA);

                        for (int i = 0; i < videoObj.length(); i++)
                        {
                            JSONObject c = videoObj.getJSONObject(i);

                            // All four getString calls run before any add. A row missing a key
                            // therefore throws before touching any list, which keeps the lists
                            // aligned.
                            String videoid = c.getString(KEY_ID);
                            String videocategory = c.getString(KEY_CATEGORY);
                            String videoTitle = c.getString(KEY_TITLE);
                            String videoLink = c.getString(KEY_LINK);


                            VideosActivity.this.videoid.add(videoid);
                            VideosActivity.this.videocategory.add(videocategory);
                            VideosActivity.this.videotitle.add(videoTitle);
                            VideosActivity.this.videolink.add(videoLink);

                            // Adding values HashMap key => value
                            HashMap<String, String> map = new HashMap<>();

                            map.put(KEY_ID, videoid);
                            map.put(KEY_CATEGORY, videocategory);
                            map.put(KEY_TITLE, videoTitle);
                            map.put(KEY_LINK, videoLink);

                            videoList.add(map);
                        }
                    }
                }else{
                    // Toasts must be shown on the UI thread
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(VideosActivity.this,"Nothing Found",Toast.LENGTH_LONG).show();
                        }
                    });
                }

            } catch(JSONException e){
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String args) {
            // The dialog is dismissed before the adapter is built. populateRecyclerView still runs
            // when the fetch failed, giving an empty list.
            pDialog.dismiss();

            populateRecyclerView();

        }
    }

    /**
     * Binds videoList to VideoListView through list_video, mapping id, title, link and category to
     * their text views by position.
     */
    private void populateList() {
        // Create adapter and add to listview
        myadapter = new SimpleAdapter(
                VideosActivity.this, videoList,
                R.layout.list_video,
                new String[]{KEY_ID,KEY_TITLE, KEY_LINK, KEY_CATEGORY},
                new int[]{R.id.txt_videoid,R.id.txt_videotitle, R.id.txt_videolink, R.id.txt_category});

        VideoListView.setAdapter(myadapter);

        VideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (CheckNetworkStatus.isNetworkAvailable(VideosActivity.this)){

                    // The link is read from the tapped row's text and passed to FullScreenVideo as
                    // the extra video_id.
                    String playlink = ((TextView) view.findViewById(R.id.txt_videolink)).getText().toString();
                    Intent intent = new Intent(VideosActivity.this,FullScreenVideo.class);
                    intent.putExtra("video_id",playlink);
                    startActivity(intent);


                }else {
                    Toast.makeText(VideosActivity.this, "Unable to connect to internet", Toast.LENGTH_LONG).show();
                }


            }
        });

    }
}
