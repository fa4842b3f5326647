/*
 * Builds the app's home screen: a banner carousel, a scrolling welcome note, a horizontal strip of
 * videos, and a grid of cards that open other screens. Three Volley requests fill the banner, note
 * and video strip once the view is created. A Firebase listener on the database root keeps the set
 * of root keys in roomKeys, and the video strip shows only videos whose video_id is one of those
 * keys. When the key set changes after the strip has been filled, the listener fetches the videos
 * again. onDestroyView removes that listener and cancels the banner timer, so each re-created view
 * sets up its own.
 */
package com.sellanex.ooacademy;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellanex.ooacademy.Community.Activities.GoogleSigninActivity;
import com.sellanex.ooacademy.Ebook.EbookActivity;
import com.sellanex.ooacademy.NewCourse.FragmentCourses2;
import com.sellanex.ooacademy.OldPaper.FragmentOldpaper;
import com.sellanex.ooacademy.PrizeQuiz.RankingQuiz;
import com.sellanex.ooacademy.RecordedCourse.RCourse_Category;
import com.sellanex.ooacademy.helper.ImagePagerAdapter;
import com.sellanex.ooacademy.purchase.FragmentMyPurchase;
import com.sellanex.ooacademy.video_helper.YoutubeVideoAdapter;
import com.sellanex.ooacademy.video_helper.YoutubeVideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends Fragment {

    public static final String BASE_URL = "https://api.example/android_app/";
    public static final String KEY_NOTE = "note";
    private static final String KEY_SUCCESS = "success";
    public static final String KEY_DATA = "data";
    private static final String KEY_FILENAME = "file_name";
    CardView cardOnlineCourse,cardFreeTest, cardOldPaper,cardGroupChat,cardMyPurchase,cardRankingQuiz,cardRecordedVideo,cardOnlineTest,cardOnlinePdf,cardOnlineBook,cardJobAlert,cardCurrentAffair,cardProfile,cardDemoLecture,cardSyllabus;
    /**
     * Keys of the most recent root snapshot; the video response keeps only rows whose video_id
     * appears here.
     */
    ArrayList<String> roomKeys = new ArrayList<>();
    /**
     * A value listener on the root reference receives the whole database tree on every change
     * under it, not just the top-level keys.
     */
    private DatabaseReference dbr = FirebaseDatabase.getInstance().getReference().getRoot();
    private ValueEventListener rootListener;
    private ProgressDialog pDialog;
    ArrayList<String> classId = new ArrayList<>();
    Timer timer;
    private ShimmerFrameLayout mShimmerViewContainer;
    ViewPager viewPager;
    private RecyclerView recyclerView;
    /**
     * Holds the same string as KEY_SUCCESS; the video response reads it under this name.
     */
    private static final String KEY_SUCCESS1 = "success";
    public static final String KEY_ID = "id";
    private static final String KEY_CLASSID = "class_id";
    private static final String KEY_TITLE = "video_title";
    public static final String KEY_VIDEOID = "video_id";
    public static final String KEY_PRICE = "price";
    public static final String KEY_TIME = "time";
    /**
     * Holds the same string as KEY_DATA; the video response reads its array under this name.
     */
    public static final String KEY_DATA1 = "data";
    private ArrayList<HashMap<String, String>> videoList;
    private ListView VideoListView;
    ArrayList<String> videoTitle = new ArrayList<>();
    ArrayList<String> videoId = new ArrayList<>();
    ArrayList<String> videoPrice = new ArrayList<>();
    ArrayList<String> videoTime = new ArrayList<>();
    /**
     * Index of the next banner page to show; the carousel task resets it to 0 once it reaches 4.
     */
    int currentPage = 0;
    /**
     * With PERIOD_MS, the banner timer first fires 1 second after it is scheduled and then every 5
     * seconds.
     */
    final long DELAY_MS = 1000;
    final long PERIOD_MS = 5000 ;
    private int success;
    /**
     * This is a field that outlives the view, so each banner response clears it before adding the
     * file names it lists.
     */
    ArrayList<String> FileName = new ArrayList<>();
    /**
     * Text of the last welcome note received with success 1; earlier text stays if a later
     * response fails.
     */
    String note;
    TextView txt_note;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent returns the layout's root as a detached view, and that root
        // becomes this fragment's view.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_fragment_home,null);
        mShimmerViewContainer = viewGroup.findViewById(R.id.shimmer_view_container);
        viewPager = viewGroup.findViewById(R.id.viewPager);
        txt_note = viewGroup.findViewById(R.id.mywidget);
        // Selecting the view is what lets a TextView with marquee ellipsizing scroll its text; an
        // unselected one stays still.
        txt_note.setSelected(true);


        // Collects the keys of the database root; only videos listed there are shown. The listener
        // lives as long as this view: onDestroyView removes it.
        rootListener = dbr.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A set lets the comparison below ignore the order of the keys.
                Set<String> set = new HashSet<>();
                for (DataSnapshot data : snapshot.getChildren()) {
                    String classId = data.getKey();
                    set.add(classId);
                }
                // The list holds the keys of the latest snapshot. When they differ from those the
                // shown video strip was filtered by, the videos are fetched again.
                boolean changed = !set.equals(new HashSet<>(roomKeys));
                roomKeys.clear();
                roomKeys.addAll(set);
                // A null adapter means the first video fetch from onCreateView has not finished
                // yet; that fetch reads roomKeys when its response arrives, so no extra request is
                // needed.
                if (changed && recyclerView.getAdapter() != null) {
                    jsonParse_FetchVideo();
                }
            }

            // A cancelled read leaves roomKeys as they were and sends no fetch.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // The listener above reads recyclerView in its callback; Firebase delivers callbacks later
        // on the main thread, after this assignment has run.
        recyclerView = viewGroup.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // This horizontal manager replaces the one set on the line before, so the video strip
        // scrolls sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        // The video filter relies on roomKeys, which the database listener fills asynchronously.
        // If this response arrives first, the filter sees only the keys collected so far, and the
        // listener fetches the videos again once other keys arrive.
        jsonParse_FetchVideo();

        // The banner and note requests are independent of each other and of the video fetch, so
        // their responses may arrive in any order.
        jsonParse_FetchBanner();
        jsonParse_WelcomeNote();

        cardOnlineCourse = viewGroup.findViewById(R.id.card_onlinecourse);
        // Each card either swaps a fragment into fragment_container or starts an activity on top
        // of this one.
        cardOnlineCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentCourses2 fc = new FragmentCourses2();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container, fc);
                // Adding the replace to the back stack lets Back return to the home screen; the
                // replace destroys this view, so returning re-runs onCreateView and all three
                // fetches.
                ft.addToBackStack(null);
                ft.commit();

            }
        });
        cardOnlineTest = viewGroup.findViewById(R.id.card_onlinetest);
        cardOnlineTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentPremium oft = new FragmentPremium();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container, oft);
                ft.addToBackStack(null);
                ft.commit();

            }
        });
        cardOnlinePdf = viewGroup.findViewById(R.id.card_onlinepdf);
        cardOnlinePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentEnotes fe = new FragmentEnotes();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container, fe);
                ft.addToBackStack(null);
                ft.commit();

            }
        });
        cardOnlineBook = viewGroup.findViewById(R.id.card_onlinebook);
        cardOnlineBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting an activity leaves this fragment and its view in place underneath, so
                // Back returns without reloading.
                Intent ebook = new Intent(getActivity(), EbookActivity.class);
                startActivity(ebook);

            }
        });
        cardJobAlert = viewGroup.findViewById(R.id.card_jobalert);
        cardJobAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent joba = new Intent(getActivity(), JobAlert.class);
                startActivity(joba);

            }
        });
        cardCurrentAffair = viewGroup.findViewById(R.id.card_currentaffair);
        cardCurrentAffair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent capp = new Intent(getActivity(), CurrentAffairs.class);
                startActivity(capp);

            }
        });
        cardProfile = viewGroup.findViewById(R.id.card_profile);
        cardProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent kp = new Intent(getActivity(), ProfileActivity.class);
                startActivity(kp);

            }
        });
        cardDemoLecture = viewGroup.findViewById(R.id.card_demolecture);
        cardDemoLecture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent kp = new Intent(getActivity(), VideosActivity.class);
                startActivity(kp);

            }
        });
        cardSyllabus = viewGroup.findViewById(R.id.card_syllabus);
        cardSyllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent kp = new Intent(getActivity(), SyllabusActivity.class);
                startActivity(kp);

            }
        });
        cardFreeTest = viewGroup.findViewById(R.id.card_freetest);
        cardFreeTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFreeTest ft = new FragmentFreeTest();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ftrans = fm.beginTransaction();
                ftrans.replace(R.id.fragment_container, ft);
                ftrans.addToBackStack(null);
                ftrans.commit();

            }
        });
        cardOldPaper = viewGroup.findViewById(R.id.card_oldpaper);
        cardOldPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentOldpaper fo = new FragmentOldpaper();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container, fo);
                ft.addToBackStack(null);
                ft.commit();


            }
        });
        cardGroupChat = viewGroup.findViewById(R.id.card_groupchat);
        cardGroupChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group chat opens the sign-in activity, not the chat screen itself.
                Intent groupChat = new Intent(getActivity(), GoogleSigninActivity.class);
                startActivity(groupChat);

            }
        });
        cardMyPurchase = viewGroup.findViewById(R.id.card_mypurchase);
        cardMyPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentMyPurchase fmp = new FragmentMyPurchase();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container, fmp);
                ft.addToBackStack(null);
                ft.commit();


            }
        });
        cardRankingQuiz = viewGroup.findViewById(R.id.card_rankingquiz);
        cardRankingQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rankingQuiz = new Intent(getActivity(), RankingQuiz.class);
                startActivity(rankingQuiz);

            }
        });
        cardRecordedVideo = viewGroup.findViewById(R.id.card_recordedvideo);
        cardRecordedVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rCourse = new Intent(getActivity(), RCourse_Category.class);
                startActivity(rCourse);

            }
        });

        return viewGroup;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer placeholder animates only while the fragment is resumed; the video response
        // stops it and hides it once data arrives.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // Stopping the shimmer before super.onPause halts its animation while the screen is not
        // visible.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /** The root listener and the banner timer belong to this view; a re-created view starts its own. */
    @Override
    public void onDestroyView() {
        // Without this removal each re-created view would add another listener to the same root,
        // and the old ones would keep calling jsonParse_FetchVideo for a view that no longer
        // exists.
        dbr.removeEventListener(rootListener);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }


    /**
     * Posts to the banner endpoint, fills the ViewPager with the returned file names and starts
     * the auto-advancing carousel; getActivity() must be non-null when it is called.
     */
    public void jsonParse_FetchBanner() {
        String url = "https://api.example/android_app/ListBanner.php";

        @SuppressLint("NotifyDataSetChanged")
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Each element of data must carry file_name; a missing key throws
                            // JSONException, which skips the adapter and the timer for the whole
                            // response.
                            JSONArray Jarray = response.getJSONArray("data");
                            FileName.clear();
                            for (int i = 0; i < Jarray.length(); i++) {
                                JSONObject object = Jarray.getJSONObject(i);
                                System.out.println("element" + object);
                                FileName.add(object.getString("file_name"));

                            }
                            // The adapter is handed the FileName field itself, so it shows
                            // whatever that list holds.
                            ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), FileName);
                            viewPager.setAdapter(adapter);
                            // Volley delivers responses on the main thread, so this Handler posts
                            // to the main thread; the Timer's own thread must not touch the
                            // ViewPager directly.
                            final Handler handler = new Handler();
                            final Runnable Update = new Runnable() {
                                public void run() {
                                    // Pages cycle 0, 1, 2, 3: after showing page 3 the counter is
                                    // 4, so the next tick resets it and shows page 0.
                                    if (currentPage == 4) {
                                        currentPage = 0;
                                    }
                                    viewPager.setCurrentItem(currentPage++, true);
                                }
                            };

                            // Each successful banner response creates and schedules a new Timer in
                            // this field; onDestroyView cancels it.
                            timer = new Timer(); // This will create a new Thread
                            timer.schedule(new TimerTask() { // task to be scheduled
                                @Override
                                public void run() {
                                    // The timer thread only posts Update; the page change itself
                                    // runs on the main thread through the handler.
                                    handler.post(Update);
                                }
                            }, DELAY_MS, PERIOD_MS);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * Fetches the welcome note with a GET and shows it in the scrolling text view; like the other
     * fetches it needs an attached activity for the request queue.
     */
    public void jsonParse_WelcomeNote() {
        String url = BASE_URL + "welcomenote.php";

        @SuppressLint("NotifyDataSetChanged")
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any success value other than 1 leaves the note unchanged; a missing
                            // success or data key throws JSONException and is only logged.
                            if (response.getInt(KEY_SUCCESS) == 1) {
                                JSONObject object = response.getJSONObject("data");
                                note = object.getString(KEY_NOTE);
                                txt_note.setText(note);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * Posts to the classes endpoint, builds a model for each returned video, keeps those whose
     * video_id is a database root key and shows them in the horizontal strip.
     */
    public void jsonParse_FetchVideo() {
        String url = "https://api.example/android_app/ListClasses.php";

        @SuppressLint("NotifyDataSetChanged")
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A null response shows a toast; a response whose success is not 1
                            // changes nothing, so the shimmer keeps running.
                            if (response != null) {
                                if (response.getInt(KEY_SUCCESS1) == 1) {
                                    // A new local list is built on every response, so a fetch
                                    // caused by changed keys replaces the strip instead of adding
                                    // to it.
                                    ArrayList<YoutubeVideoModel> videoList = new ArrayList<>();
                                    JSONArray VideoArray = response.getJSONArray(KEY_DATA1);
                                    for (int i = 0; i < VideoArray.length(); i++) {
                                        // Every row must carry all six keys read below; one
                                        // missing key throws JSONException and drops the whole
                                        // response, not just that row.
                                        JSONObject object = VideoArray.getJSONObject(i);
                                        YoutubeVideoModel Mydata = new YoutubeVideoModel();
                                        String cID = object.getString(KEY_ID);
                                        String classId = object.getString(KEY_CLASSID);
                                        String title = object.getString(KEY_TITLE);
                                        String vId = object.getString(KEY_VIDEOID);
                                        String price = object.getString(KEY_PRICE);
                                        String time = object.getString(KEY_TIME);

                                        Mydata.setClassID(vId);
                                        Mydata.setVideoId(vId);
                                        Mydata.setTitle(title);
                                        // Every T in the time string becomes a space, so "01T02"
                                        // is shown as "01 02".
                                        Mydata.setDuration(time.replace('T',' '));
                                        Mydata.setVideoPrice(price);

                                        // The check compares against roomKeys as they stand when
                                        // the response arrives; with keys "abc" and "xyz", only
                                        // rows whose video_id is "abc" or "xyz" are kept.
                                        if (roomKeys.contains(vId)) {
                                            videoList.add(Mydata);
                                        }
                                    }
                                    // The placeholder is hidden and the strip shown even when no
                                    // row passed the filter, leaving an empty strip.
                                    mShimmerViewContainer.stopShimmerAnimation();
                                    mShimmerViewContainer.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                    YoutubeVideoAdapter recyclerAdapter = new YoutubeVideoAdapter(getActivity(), videoList);
                                    // Setting an adapter here is what makes the root listener's
                                    // null check pass, so later key changes trigger a new fetch.
                                    recyclerView.setAdapter(recyclerAdapter);
                                }
                            } else {
                                // A toast needs the activity context, so this runs only while the
                                // fragment is attached.
                                Toast.makeText(getActivity(), "Nothing Found", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
            }
        });
        // A new request queue is created on every call, built from the activity that getActivity()
        // returns at that moment.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);

    }

}
