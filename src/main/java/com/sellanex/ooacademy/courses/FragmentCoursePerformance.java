/*
 * Lists the papers a user has attempted in this course, read from the local attempt database, with
 * a search filter over the rows. onCreateView reads the course fields from the host intent and the
 * user id from User. With an empty id, it shows a notice and after three seconds replaces the
 * activity with the login screen. Otherwise, when a network is present, GetTasks queries the
 * attempts for course_id off the main thread and fills testList. On completion it hides the
 * shimmer, and populateList binds the rows through a SimpleAdapter.
 */
package com.sellanex.ooacademy.courses;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sellanex.ooacademy.AttemptedTest.AttemptDatabaseClient;
import com.sellanex.ooacademy.AttemptedTest.AttemptTask;
import com.sellanex.ooacademy.Login;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentCoursePerformance extends Fragment {

    SimpleAdapter myadapter;
    String course_id, course_name, date, validity, userid;
    /**
     * Written by GetTasks on a background thread and read by populateList only after
     * onPostExecute, on the main thread.
     */
    private ArrayList<HashMap<String, String>> testList;
    private ListView TestListView;
    TextView txt_listhead;
    LinearLayout lin_err;
    SearchView search;
    ImageView loadingcat;
    private ShimmerFrameLayout mShimmerViewContainer;

    public FragmentCoursePerformance() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_course_performance, container, false);

        // The host activity must be started with extras, since getExtras returns null without
        // them.
        Bundle extras = getActivity().getIntent().getExtras();
        course_id = extras.getString("course_id");
        course_name = extras.getString("course_name");
        validity = extras.getString("validity");
        date = extras.getString("date");

        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container);

        User user = new User(getActivity());
        userid = user.getID();

        String userid = user.getID();
        // This drawable resource id is loaded by Glide into whichever notice view the branch below
        // shows.
        Integer loading = R.drawable.loading;
        // A null id fails this equals test and takes the logged-in branch; only an empty string
        // counts as logged out.
        if ("".equals(userid)) {
            // not logged in: show the notice, then go to the login screen
            LinearLayout lin_err2 = (LinearLayout) rootView.findViewById(R.id.lin_err2);
            LinearLayout lin_package= (LinearLayout) rootView.findViewById(R.id.lin_package);
            ImageView loadingcat2 = (ImageView) rootView.findViewById(R.id.loading_cat2);

            Glide.with(getActivity()).load(loading).into(loadingcat2);
            lin_err2.setVisibility(View.VISIBLE);
            lin_package.setVisibility(View.GONE);
            // The Handler is created on the main thread, so the Runnable runs there after 3000 ms.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the user may have left the screen meanwhile
                    if (getActivity() == null) {
                        return;
                    }
                    Intent i = new Intent(getActivity(), Login.class);
                    startActivity(i);
                    // finish removes this screen, so Back from the login screen does not return
                    // here.
                    getActivity().finish();
                }
            }, 3000);
        } else {
            lin_err = (LinearLayout) rootView.findViewById(R.id.lin_err);
            loadingcat = (ImageView) rootView.findViewById(R.id.loading_cat);
            Glide.with(getActivity()).load(loading).into(loadingcat);

            // Offline, the attempts are never read and only a toast appears, with the shimmer left
            // running.
            if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {

                TestListView = (ListView) rootView.findViewById(R.id.list_test);

                // The database read runs in doInBackground, and its results reach the views
                // through onPostExecute.
                new GetTasks().execute();

            } else {

                Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();

            }

            txt_listhead = (TextView) rootView.findViewById(R.id.txt_listhead);
            search = (SearchView) rootView.findViewById(R.id.search);

            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // the adapter only exists once the list has been loaded
                    if (myadapter != null) {
                        myadapter.getFilter().filter(s);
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
        // Runs on every resume; after loading, the container is GONE, so nothing is seen.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    private void populateList() {

        // Zero attempts hides search and shows the error panel instead of an empty list.
        if (testList != null && testList.isEmpty()) {
            search.setVisibility(View.GONE);
            lin_err.setVisibility(View.VISIBLE);
        } else {
            //adding contents of the list to the listview using adapter

            myadapter = new SimpleAdapter(
                    getActivity(), testList, R.layout.listpaperattempt,
                    new String[]{"paper_id", "paper_name", "score", "question_solved", "time"},
                    new int[]{R.id.txt_paperid, R.id.txt_papername, R.id.txt_score, R.id.txt_questionsolve, R.id.txt_time});

            TestListView.setAdapter(myadapter);

        }
    }

    // loads the attempted papers of this course from the local database
    private class GetTasks extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            // getPapers(course_id) limits the attempts to the current course.
            List<AttemptTask> papers = AttemptDatabaseClient.getInstance(getActivity()).getAppDatabase().attemptDatabaseDao().getPapers(course_id);


            // A fresh list on each run, so a reload does not append to earlier rows.
            testList = new ArrayList<HashMap<String, String>>();

            for (AttemptTask paper : papers) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("quiz_id",paper.getQuiz_id());
                map.put("quiz_name",paper.getQuiz_name());
                map.put("paper_id", paper.getPaper_id());
                map.put("paper_name", paper.getPaper_name());
                map.put("score", paper.getScore());
                map.put("question_solved", paper.getQuestion_solved());
                map.put("time", paper.getTime());
                testList.add(map);
            }
            // onPostExecute reads the shared testList field, not this return value.
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            // Runs on the main thread after doInBackground returns, so it may change views
            // directly.
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            TestListView.setVisibility(View.VISIBLE);
            populateList();
        }
    }
}
