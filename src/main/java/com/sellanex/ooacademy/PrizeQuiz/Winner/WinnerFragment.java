/*
 * Downloads the quiz winner list from the server on a background task and shows it in a vertical
 * RecyclerView, with a shimmer placeholder until the result arrives. onCreateView checks
 * connectivity and starts FetchWinnerAsyncTask. doInBackground fills eight parallel string lists
 * from the JSON reply. onPostExecute then hides the shimmer and calls populateRecyclerView, which
 * turns those lists into models through generateList2 and sets a new adapter. The lists are
 * written on the background thread and read on the UI thread only after the task has finished.
 * Without a network only a toast appears, and the shimmer stays up because nothing stops it.
 */
package com.sellanex.ooacademy.PrizeQuiz.Winner;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinnerFragment extends Fragment {

    public static final String BASE_URL = "https://quizhost.example/android_ooacademy/RankingQuiz/";
    /**
     * Parallel lists indexed by row: entry x of each list describes the same winner.
     * doInBackground clears all of them together and appends to all of them together, so their
     * sizes stay equal, and generateList2 relies on that.
     */
    ArrayList<String> quiz_id = new ArrayList<>();
    ArrayList<String> quiz_name = new ArrayList<>();
    ArrayList<String> student_id = new ArrayList<>();
    ArrayList<String> student_name = new ArrayList<>();
    ArrayList<String> mark = new ArrayList<>();
    ArrayList<String> total_mark = new ArrayList<>();
    ArrayList<String> time = new ArrayList<>();
    /**
     * Holds the display form "mark/totalmark", for example mark "7" and totalmark "10" give
     * "7/10".
     */
    ArrayList<String> score = new ArrayList<>();
    RecyclerView recyclerView;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Keys of the expected reply: an int "success" and a "data" array whose objects carry the
     * exam, student, mark, total mark and time fields named below.
     */
    private static final String KEY_SUCCESS = "success";
    public static final String KEY_DATA = "data";
    public static final String KEY_QUIZID = "exam_id";
    public static final String KEY_QUIZNAME = "exam_name";

    public static final String KEY_STUDENTID = "studentid";
    public static final String KEY_STUDENTNAME = "name";

    public static final String KEY_MARK = "mark";
    public static final String KEY_TOTALMARK = "totalmark";
    public static final String KEY_TIME = "time";

    private ArrayList<HashMap<String, String>> WinnerList;
    private int success;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_winner,container,false);

        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);

        recyclerView = view.findViewById(R.id.recyclerview36);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.hasFixedSize();

        // The check runs once per created view. When it fails no task starts, so onPostExecute
        // never hides the shimmer or shows the list.
        if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {
            FetchWinnerAsyncTask fetchWinnerAsyncTask = new FetchWinnerAsyncTask();
            fetchWinnerAsyncTask.execute();
        } else {

            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted on every resume. onPostExecute is what finally stops the shimmer and hides it.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause so the animation does not run while the fragment is paused.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    private void populateRecyclerView() {
        // A fresh adapter and model list are set on each call, so the displayed rows are replaced
        // wholesale rather than updated.
        ArrayList<WinnerRecyclerModel> recyclerModelArrayList = generateList2();
        WinnerRecyclerAdapter recyclerAdapter = new WinnerRecyclerAdapter(getActivity(), recyclerModelArrayList);
        recyclerView.setAdapter(recyclerAdapter);
    }

    private ArrayList<WinnerRecyclerModel> generateList2() {
        ArrayList<WinnerRecyclerModel> recyclerList = new ArrayList<>();
        // The bound comes from quiz_id alone and is valid because the other lists have the same
        // size. An empty "data" array gives an empty list and no rows.
        for (int x = 0; x < quiz_id.size(); x++) {
            WinnerRecyclerModel recyclerModel = new WinnerRecyclerModel();

            recyclerModel.setPaperId(quiz_id.get(x));
            recyclerModel.setPaperName(quiz_name.get(x));
            recyclerModel.setPaperTime(time.get(x));
            recyclerModel.setStudentName(student_name.get(x));
            recyclerModel.setScore(score.get(x));
            recyclerList.add(recyclerModel);
        }
        return recyclerList;
    }

    private class FetchWinnerAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            HttpJsonParser httpJsonParser2 = new HttpJsonParser();
            String url = "https://quizhost.example/android_ooacademy/RankingQuiz/ListWinner.php";
            // Posts with no parameters and expects the whole winner list back in one JSON object.
            JSONObject json2 = httpJsonParser2.makeHttpRequest(url, "POST", null);

            try {
                // A null object means the request produced no parsable reply, and the message is
                // returned instead of rows.
                if (json2 != null) {

                        // When success is not 1, the lists are left as they were and null is
                        // returned, so any rows from an earlier fetch by this fragment are shown
                        // again. A missing or non-int "success" throws JSONException, which is
                        // caught below.
                        if (json2.getInt(KEY_SUCCESS) == 1) {
                            WinnerList = new ArrayList<HashMap<String, String>>();
                            // A re-created view fetches again, so the rows replace those of before.
                            quiz_id.clear();
                            quiz_name.clear();
                            student_id.clear();
                            student_name.clear();
                            mark.clear();
                            total_mark.clear();
                            time.clear();
                            score.clear();
                            JSONArray jsonarray = json2.getJSONArray(KEY_DATA);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                // Any missing key throws here, before anything from this entry is
                                // appended. The lists therefore keep equal lengths and hold only
                                // the entries parsed before the bad one.
                                String id = jsonobject.getString(KEY_QUIZID);
                                String title = jsonobject.getString(KEY_QUIZNAME);
                                String sid = jsonobject.getString(KEY_STUDENTID);
                                String sname = jsonobject.getString(KEY_STUDENTNAME);
                                String m = jsonobject.getString(KEY_MARK);
                                String tm = jsonobject.getString(KEY_TOTALMARK);
                                String t = jsonobject.getString(KEY_TIME);

                                quiz_id.add(id);
                                quiz_name.add(title);
                                student_id.add(sid);
                                student_name.add(sname);
                                mark.add(m);
                                total_mark.add(tm);
                                time.add(t);
                                score.add(m+"/"+tm);
                            }
                        }

                } else {

                    // The toast has to be shown on the UI thread, see onPostExecute
                    return "Nothing Found";
                }
            } catch (JSONException e) {
                // After a parse failure, execution falls through to return null, so whatever rows
                // were collected are still displayed.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // A non-null result is a message for the user, shown while the fragment still has its
            // activity. A null result shows the list silently.
            if (s != null && getActivity() != null) {
                Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
            }
            // This runs whether or not a message was shown. It always swaps the shimmer for the
            // list, even when the list is empty.
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            populateRecyclerView();
        }
    }
}
