/*
 * Shows a sideways-scrolling list of prize-quiz papers fetched from the server. onCreateView
 * checks connectivity and starts FetchPaperAsyncTask. Its background step posts to
 * ListRankingQuiz.php, reads the "data" array and fills six parallel string lists. Its
 * onPostExecute then hides the shimmer placeholder, shows the list and calls populateRecyclerView,
 * which turns the lists into PrizeRecyclerModel items through generateList2 and hands them to a
 * PrizeRecyclerAdapter. The shimmer animation starts in onResume and stops in onPause and when the
 * fetch ends. Without a network nothing is fetched, so the placeholder stays and no adapter is
 * set.
 */
package com.sellanex.ooacademy.PrizeQuiz;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrizeQuizFragment extends Fragment {

    HashSet<String> hashSet_cname = new HashSet<>();
    HashSet<String> hashSet_cid = new HashSet<>();
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * These six lists run in parallel: index i in each belongs to the same paper. Append to all of
     * them together, in the same order, because generateList2 reads them by shared index.
     */
    ArrayList<String> paperid = new ArrayList<>();
    ArrayList<String> papername = new ArrayList<>();
    ArrayList<String> duration = new ArrayList<>();
    ArrayList<String> question = new ArrayList<>();
    ArrayList<String> scheme = new ArrayList<>();
    ArrayList<String> time = new ArrayList<>();
    private ShimmerFrameLayout mShimmerViewContainer;
    private int success;
    private ArrayList<HashMap<String, String>> paperList;
    public static final String BASE_URL = "https://quiz.example/api/RankingQuiz/";
    public static final String KEY_PAPERID = "paper_id";
    public static final String KEY_PAPERNAME = "paper_name";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_TIME = "time";
    public static final String KEY_QUESTION = "question";
    public static final String KEY_MARKING = "marking_scheme";
    public static final String KEY_DATA = "data";
    private static final String KEY_SUCCESS = "success";


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The shimmer container and recycler view are looked up once here and kept in fields,
        // because onResume, onPause and the task's onPostExecute all use them.
        View root = inflater.inflate(R.layout.fragment_prize_quiz, container, false);
        mShimmerViewContainer = root.findViewById(R.id.shimmer_view_container);
        recyclerView = root.findViewById(R.id.recyclerview36);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This horizontal manager replaces the vertical one set two lines above, since the later
        // call wins, so items scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.hasFixedSize();
        // Without a network the task is never started, so populateRecyclerView is not called and
        // the shimmer placeholder keeps showing.
        if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {
            new FetchPaperAsyncTask().execute();
        } else {
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();
        }

        return root;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the animation each time the fragment resumes, pairing with the stop in onPause.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    private void populateRecyclerView() {
        // Builds a new adapter each time from the current contents of the parallel lists. A fetch
        // that failed or did not return success still reaches here and shows whatever the lists
        // already held, which is nothing on the first load.
        ArrayList<PrizeRecyclerModel> recyclers2 = generateList2();
        PrizeRecyclerAdapter prizeRecyclerAdapter = new PrizeRecyclerAdapter(getActivity(), recyclers2);
        recyclerView.setAdapter(prizeRecyclerAdapter);
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private ArrayList<PrizeRecyclerModel> generateList2() {
        ArrayList<PrizeRecyclerModel> recyclers2 = new ArrayList<>();
        // The loop runs to paperid.size() and reads the other five lists at the same index i. Any
        // list shorter than paperid would throw IndexOutOfBoundsException.
        for (int i = 0; i < paperid.size(); i++) {
            PrizeRecyclerModel recyclerModel2 = new PrizeRecyclerModel();
            recyclerModel2.setPaperId(paperid.get(i));
            recyclerModel2.setPaperName(papername.get(i));
            recyclerModel2.setPaperDuration(duration.get(i));
            recyclerModel2.setPaperTime(time.get(i));
            recyclerModel2.setPaperQuestions(question.get(i));
            recyclerModel2.setPaperScheme(scheme.get(i));
            recyclers2.add(recyclerModel2);
        }
        return recyclers2;
    }

    /**
     * Fetches papers off the main thread and puts them in the fragment's lists. onPostExecute
     * then builds the adapter on the main thread.
     */
    private class FetchPaperAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            //Creating request handler object
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            // The request is a POST with no parameters (null). The reply is read as a JSON object
            // with "success" and "data" keys.
            String url = BASE_URL + "ListRankingQuiz.php";
            String method = "POST";
            //getting JSON string from URL
            JSONObject jsonResult = httpJsonParser.makeHttpRequest(url, method, null);
            try {
                if (jsonResult != null) {
                    // This reads into a local variable, so the fragment's success field is left
                    // unchanged.
                    int success = jsonResult.getInt(KEY_SUCCESS);
                    // Any value other than 1 leaves the lists as they were and shows no message.
                    if (success == 1) {
                        paperList = new ArrayList<>();
                        // A re-created view fetches again, so the papers replace those of before.
                        paperid.clear();
                        papername.clear();
                        duration.clear();
                        question.clear();
                        scheme.clear();
                        time.clear();
                        JSONArray jsonArray = jsonResult.getJSONArray(KEY_DATA);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            //Storing each json item in variable
                            String id = jsonObject.getString(KEY_PAPERID);
                            String papername1 = jsonObject.getString(KEY_PAPERNAME);
                            String dur = jsonObject.getString(KEY_DURATION);
                            String q = jsonObject.getString(KEY_QUESTION);
                            String scheme1 = jsonObject.getString(KEY_MARKING);
                            String time1 = jsonObject.getString(KEY_TIME);
                            //Adding data to the paper lists
                            paperid.add(id);
                            papername.add(papername1);
                            duration.add(dur);
                            question.add(q);
                            scheme.add(scheme1);
                            time.add(time1);
                        }
                    }
                } else {
                    // Toasts must be shown on the UI thread, and only while the fragment still has
                    // its activity
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Nothing Found", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                // A JSON error ends the loop early, and onPostExecute still shows the items added
                // so far.
                e.printStackTrace();
            }
            // The result is unused; onPostExecute reads the fragment's lists instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground, whether the fetch succeeded, returned
            // null or hit a JSONException. In each of these cases the placeholder is hidden and
            // the list shown.
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            populateRecyclerView();
        }
    }
}
