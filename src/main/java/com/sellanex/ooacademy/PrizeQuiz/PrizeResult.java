/*
 * Shows the outcome of a finished prize quiz. The paper and its question lists come from the
 * launching intent's extras, and the score comes from the counters held as static fields on
 * PrizeQuestion together with a marking scheme string; a correct/incorrect pie chart is drawn from
 * the same counters. When attempt is "111", a background task stores the result once per paper id
 * through OResultDatabaseClient and then, if the current time lies inside the quiz window read
 * from PrizeRecyclerAdapter, posts it to the server. When attempt is "222", the stored row for the
 * paper is read back and replaces the figures on screen.
 */
package com.sellanex.ooacademy.PrizeQuiz;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.sellanex.ooacademy.Answer;
import com.sellanex.ooacademy.Login;
import com.sellanex.ooacademy.PrizeQuiz.PrizeDatabase.OResultDatabaseClient;
import com.sellanex.ooacademy.PrizeQuiz.PrizeDatabase.OResultTask;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeResult extends AppCompatActivity {

    TextView txt_papername, txt_attempttime, txt_totalques, txt_attempt, txt_rightq,
            txt_wrongq, txt_minusmark, txt_finalscore;
    Button btnupload_result,btn_review;
    String paperid, papername,score,attempt;
    String time;
    String totalmarks,marks;
    String studentid;
    String marking_scheme;
    String solvedqs;
    Date current_time,start_time,end_time;
    /**
     * Slice colours in entry order: the first is used for the "Correct" entry and the second for
     * "Incorrect", in both chart methods.
     */
    int colors[] = {Color.rgb(100, 221, 23), Color.rgb(255, 91, 71)};
    /**
     * Filled on a background thread by getTasks and read only in that task's onPostExecute, after
     * doInBackground has finished.
     */
    private ArrayList<HashMap<String, String>> resultList;

    ProgressDialog pDialog;
    /**
     * Status code from the most recent upload: 1 means uploaded, 2 means already uploaded, and
     * anything else is reported as an error. The field is never reset between uploads.
     */
    int success;

    private static final String BASE_URL = "https://quiz-server.example/app/RankingQuiz/";
    private static final String KEY_ID = "studentid";
    private static final String KEY_QUIZID = "exam_id";
    private static final String KEY_QUIZNAME = "exam_name";
    private static final String KEY_SCORE = "score";
    private static final String KEY_MARK = "mark";
    private static final String KEY_TOTALMARK = "totalmark";
    private static final String KEY_TIME = "time";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_DATA = "data";

    int noofquestion ;
    String type;
    ArrayList<String> Lquestion = new ArrayList<String>();
    ArrayList<String> LAnswer = new ArrayList<String>();
    ArrayList<String> LoptA = new ArrayList<String>();
    ArrayList<String> LoptB = new ArrayList<String>();
    ArrayList<String> LoptD = new ArrayList<String>();
    ArrayList<String> LoptC = new ArrayList<String>();
    ArrayList<String> Description = new ArrayList<String>();
    ArrayList<String> UserAnss= new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_result);

        // An empty id is read as "not logged in" by the upload button, which then sends the user
        // to Login instead of uploading.
        studentid = new User(this).getID();

        txt_papername = (TextView) findViewById(R.id.txt_papername);
        txt_attempttime = (TextView) findViewById(R.id.txt_attempttime);
        txt_totalques = (TextView) findViewById(R.id.txt_totalquestion);
        txt_attempt = (TextView) findViewById(R.id.txt_attempt);
        txt_rightq = (TextView) findViewById(R.id.txt_rightq);
        txt_wrongq = (TextView) findViewById(R.id.txt_wrongq);
        txt_minusmark = (TextView) findViewById(R.id.txt_minus);
        txt_finalscore = (TextView) findViewById(R.id.txt_finalscore);
        btnupload_result = (Button) findViewById(R.id.btnupload);
        btn_review = findViewById(R.id.btn_review);

        // The intent must carry extras and the "attempt" and "marking_scheme" strings, or the
        // lookups and comparisons below throw.
        final Bundle extras = getIntent().getExtras();
        paperid = extras.getString("paper_id");
        papername = extras.getString("paper_name");

        //Review Questions
        noofquestion = extras.getInt("noofquestion");
        Lquestion = extras.getStringArrayList("questions");
        LAnswer = extras.getStringArrayList("currect_ans");
        LoptA = extras.getStringArrayList("opt_a");
        LoptB = extras.getStringArrayList("opt_b");
        LoptC = extras.getStringArrayList("opt_c");
        LoptD = extras.getStringArrayList("opt_d");
        Description = extras.getStringArrayList("description");
        UserAnss = extras.getStringArrayList("user_ans");
        marking_scheme = extras.getString("marking_scheme");
        attempt = extras.getString("attempt");

        // The quiz window comes from static fields of PrizeRecyclerAdapter, so they must be set
        // before this screen opens. Otherwise the date comparisons below throw.
        current_time = PrizeRecyclerAdapter.curtime;
        start_time = PrizeRecyclerAdapter.starttime;
        end_time= PrizeRecyclerAdapter.endtime;

        // Comparisons are strict, so a current time exactly equal to start or end matches no
        // branch, and both buttons keep their layout visibility.
        if(current_time.after(start_time) && current_time.before(end_time)) {
            btnupload_result.setVisibility(View.VISIBLE);
            if(attempt.equals("111")) {
                btn_review.setVisibility(View.VISIBLE);
            }
            else{
                btn_review.setVisibility(View.GONE);
            }
        }
        else if (current_time.after(end_time)){
            Toast.makeText(this,"Quiz Expired",Toast.LENGTH_SHORT).show();
            btnupload_result.setVisibility(View.GONE);
            if(attempt.equals("111")) {
                btn_review.setVisibility(View.VISIBLE);
            }
            else{
                btn_review.setVisibility(View.GONE);
            }
        }
        else if(current_time.before(start_time)){
            Toast.makeText(this,"Quiz Will Start Soon",Toast.LENGTH_SHORT).show();
            btnupload_result.setVisibility(View.GONE);
            if(attempt.equals("111")) {
                btn_review.setVisibility(View.VISIBLE);
            }
            else{
                btn_review.setVisibility(View.GONE);
            }
        }
        // The stored-result read is asynchronous. Its onPostExecute runs after onCreate returns
        // and overwrites the text views filled in below.
        if(attempt.equals("222")) {
            getTasks(paperid);
        }

        txt_papername.setText(papername);
        txt_totalques.setText(String.valueOf(noofquestion));
        txt_attempt.setText(String.valueOf(PrizeQuestion.pattempt));
        txt_rightq.setText(String.valueOf(PrizeQuestion.pcorrect));
        txt_wrongq.setText(String.valueOf(PrizeQuestion.pwrong));

        float pmarks =0,pminusmarks=0,ppmarks=0,total_marks=0;

        // marking_scheme is "<mark per correct>,<minus per wrong>"
        pmarks= PrizeQuestion.pcorrect * Float.parseFloat(marking_scheme.substring(0, marking_scheme.indexOf(",")));

        // The text after the comma is the penalty per wrong answer. For example, with scheme
        // "2,0.5", 8 correct, 4 wrong and 12 questions, pmarks is 16, pminusmarks is 2 and ppmarks
        // is 14. A scheme with no comma makes indexOf return -1, and the substring calls then
        // throw.
        pminusmarks=PrizeQuestion.pwrong * Float.parseFloat(marking_scheme.substring(marking_scheme.indexOf(",") + 1, marking_scheme.length()));
        ppmarks=pmarks - pminusmarks;
        // The maximum is the question count times the per-correct mark only, so in the example
        // above it is 12 × 2 = 24 and the score text reads "14.0/24.0".
        total_marks=Float.parseFloat(String.valueOf(noofquestion)) * Float.parseFloat(marking_scheme.substring(0, marking_scheme.indexOf(",")));
        txt_minusmark.setText("-"+String.valueOf(pminusmarks));
        txt_finalscore.setText(String.valueOf(ppmarks) + "/" + String.valueOf(total_marks));
        setPieChart();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // This timestamp is shown, stored with the saved result and, through the text view, sent
        // as the upload time.
        time = simpleDateFormat.format(cal.getTime());
        txt_attempttime.setText(time);
        score=ppmarks + "/" + total_marks;
        marks=String.valueOf(ppmarks);
        totalmarks = String.valueOf(total_marks);
        // Built from the displayed attempt count, so 9 attempted out of 12 gives "9/12".
        solvedqs=txt_attempt.getText().toString()+"/"+noofquestion;
        String pminus_mark = String.valueOf(pminusmarks);
        // A net score above the maximum is treated as invalid: nothing is saved, and the screen
        // closes on either button. Only "Yes" zeroes the shared counters; "No" leaves them as they
        // are.
        if (ppmarks>total_marks) {
            new AlertDialog.Builder(this)
                    .setMessage("Something Went Wrong Please use Updated version.")
                    .setTitle("Try Again")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    PrizeQuestion.pcorrect = 0;
                                    PrizeQuestion.pwrong = 0;
                                    PrizeQuestion.pattempt = 0;
                                    PrizeQuestion.pmarks = 0;
                                    finish();
                                }
                            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
        else{
            setPieChart();
            // The counters are passed to saveTask by value before being zeroed, so the saved row
            // keeps them while the next quiz starts from zero.
            if(attempt.equals("111")) {
                saveTask(paperid, papername, score, marks, totalmarks, solvedqs, time, pminus_mark, String.valueOf(noofquestion), PrizeQuestion.pcorrect, PrizeQuestion.pwrong);
                PrizeQuestion.pcorrect = 0;
                PrizeQuestion.pwrong = 0;
                PrizeQuestion.pattempt = 0;
                PrizeQuestion.pmarks = 0;
            }
        }
        btnupload_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty student id sends the user to log in and closes this screen rather than
                // uploading.
                if("".equals(studentid)){
                    Intent i = new Intent(PrizeResult.this, Login.class);
                    startActivity(i);
                    finish();
                }else
                new UploadResultAsyncTask().execute();
            }
        });

        // Passes the review lists on under the same keys they arrived with, then closes this
        // screen.
        btn_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Answer.class);
                final Bundle b = new Bundle();
                b.putInt("noofquestion", noofquestion);
                b.putStringArrayList("questions", Lquestion);
                b.putStringArrayList("currect_ans", LAnswer);
                b.putStringArrayList("opt_a", LoptA);
                b.putStringArrayList("opt_b", LoptB);
                b.putStringArrayList("opt_c", LoptC);
                b.putStringArrayList("opt_d", LoptD);
                b.putStringArrayList("description", Description);
                b.putStringArrayList("user_ans", UserAnss);
                i.putExtras(b);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Builds an OResultTask from the computed figures and writes it off the UI thread, because the
     * database is accessed there. A row is inserted only when isDataExist reports 0 for the paper
     * id, so the first saved result for a paper is kept and later ones are dropped. After the
     * write, the result is uploaded automatically while the quiz window is still open.
     */
    private void saveTask(final String paperid, final String papername, final String finalscore, final String marks, final String totalmarks, final String solveq, final String time, final String minusmark, final String totalquestion, final int correctq, final int wrongq) {

        class SaveTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {

                //creating a task
                OResultTask task = new OResultTask();
                task.setPaper_id(paperid);
                task.setPaper_name(papername);
                task.setTotal_question(totalquestion);
                task.setQuestion_solved(solveq);
                task.setScore(finalscore);
                task.setMark(marks);
                task.setTotalmark(totalmarks);
                task.setRightQ(String.valueOf(correctq));
                task.setWrongQ(String.valueOf(wrongq));
                task.setMinus_mark(minusmark);
                task.setTime(time);

                //adding to database

                if (OResultDatabaseClient.getInstance(PrizeResult.this).getAppDatabase()
                        .oResultDatabaseDao()
                        .isDataExist(paperid) == 0) {

                    OResultDatabaseClient.getInstance(PrizeResult.this).getAppDatabase()
                            .oResultDatabaseDao()
                            .insert(task);
                } else {
                    System.out.println("Already axist...................");
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Runs on the UI thread after the insert attempt. The check repeats the window
                // test from onCreate, so the automatic upload happens only while the quiz is live.
                if(current_time.after(start_time) && current_time.before(end_time)) {
                    btnupload_result.setVisibility(View.VISIBLE);
                    if (attempt.equals("111")) {
                        // Uploads the values held in the fields, which onCreate set before
                        // saveTask was called.
                        new UploadResultAsyncTask().execute();
                    }
                }
            }
        }
        SaveTask st = new SaveTask();
        st.execute();
    }

    /**
     * Charts the static PrizeQuestion counters. Because percent values are on, each slice shows
     * its share of correct plus wrong rather than the raw count.
     */
    public void setPieChart() {
        PieChart pie = (PieChart) findViewById(R.id.piechart_1);
        pie.setUsePercentValues(true);
        pie.getDescription().setEnabled(true);
        pie.setExtraOffsets(5, 10, 5, 5);
        pie.setDragDecelerationFrictionCoef(.9f);
        pie.setTransparentCircleRadius(61f);
        pie.setHoleColor(Color.WHITE);
        pie.animateY(1000, Easing.EasingOption.EaseInOutCubic);

        ArrayList<PieEntry> values = new ArrayList<>();
        values.add(new PieEntry(PrizeQuestion.pcorrect, "Correct"));
        values.add(new PieEntry(PrizeQuestion.pwrong, "Incorrect"));

        PieDataSet dataSet = new PieDataSet(values, "Quiz Question Solved");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.BLACK);
        pie.setData(data);
        pie.animateXY(1400, 1400);
    }

    /**
     * Reads every stored row for the paper id on a background thread and copies each into a string
     * map. Because onPostExecute applies the maps in order, the last row's values end up on
     * screen. With no rows, the views keep the values computed in onCreate.
     */
    private void getTasks(final String paperid) {
        class getTasks extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                List<OResultTask> taskList = OResultDatabaseClient
                        .getInstance(PrizeResult.this)
                        .getAppDatabase()
                        .oResultDatabaseDao()
                        .getPapers(paperid);
                resultList = new ArrayList<>();
                for (OResultTask ot : taskList) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("paper_id", ot.getPaper_id());
                    map.put("paper_name", ot.getPaper_name());
                    map.put("total_question", ot.getTotal_question());
                    map.put("question_solved", ot.getQuestion_solved());
                    map.put("rightQ", ot.getRightQ());
                    map.put("wrongQ", ot.getWrongQ());
                    map.put("minus_mark", ot.getMinus_mark());
                    map.put("score", ot.getScore());
                    map.put("mark", ot.getMark());
                    map.put("totalmark", ot.getTotalmark());
                    map.put("time", ot.getTime());
                    resultList.add(map);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                for (int i = 0; i < resultList.size(); i++) {
                    HashMap<String, String> map;
                    map = resultList.get(i);
                    txt_papername.setText(map.get("paper_name"));
                    txt_rightq.setText(map.get("rightQ"));
                    txt_wrongq.setText(map.get("wrongQ"));
                    txt_finalscore.setText(map.get("score"));
                    txt_attempttime.setText(map.get("time"));
                    txt_attempt.setText(map.get("question_solved"));
                    txt_totalques.setText(map.get("total_question"));
                    txt_minusmark.setText(map.get("minus_mark"));
                    // These fields are what the upload sends, so after this read an upload sends
                    // the stored marks rather than the counters computed in onCreate.
                    marks=map.get("mark");
                    totalmarks=map.get("totalmark");
                    setPieChart2(map.get("rightQ"),map.get("wrongQ"));
                }
            }
        }
        new getTasks().execute();
    }

    /**
     * Same chart setup as setPieChart, but the slice sizes come from stored strings. A non-numeric
     * or null value makes Float.parseFloat throw.
     */
    public void setPieChart2(String correct, String incorrect) {
        PieChart pie = (PieChart) findViewById(R.id.piechart_1);
        pie.setUsePercentValues(true);
        pie.getDescription().setEnabled(true);
        pie.setExtraOffsets(5, 10, 5, 5);
        pie.setDragDecelerationFrictionCoef(.9f);
        pie.setTransparentCircleRadius(61f);
        pie.setHoleColor(Color.WHITE);
        pie.animateY(1000, Easing.EasingOption.EaseInOutCubic);

        ArrayList<PieEntry> values = new ArrayList<>();
        values.add(new PieEntry(Float.parseFloat(correct), "Correct"));
        values.add(new PieEntry(Float.parseFloat(incorrect), "Incorrect"));

        PieDataSet dataSet = new PieDataSet(values, "Quiz Question Solved");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.BLACK);
        pie.setData(data);
        pie.animateXY(1400, 1400);
    }

    /**
     * Posts the student id, paper, marks and time to UploadResult.php while a non-cancellable
     * progress dialog blocks the screen. It then reports the outcome from the success field.
     */
    private class UploadResultAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PrizeResult.this);
            pDialog.setMessage("Uploading Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put(KEY_ID,studentid);
            httpParams.put(KEY_QUIZID,paperid);
            httpParams.put(KEY_QUIZNAME,papername);
            httpParams.put(KEY_MARK,marks);
            httpParams.put(KEY_TOTALMARK,totalmarks);
            // The time is taken from the text view, so after getTasks has run it is the stored
            // attempt time rather than the time this screen opened.
            httpParams.put(KEY_TIME,txt_attempttime.getText().toString());
            JSONObject jsonObject = httpJsonParser.makeHttpRequest(
                    BASE_URL + "UploadResult.php", "POST", httpParams);
            try {
                // With no reply success keeps its value, 0 unless an upload succeeded before.
                if (jsonObject != null) {
                    success = jsonObject.getInt(KEY_SUCCESS);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the "already uploaded" reply closes the screen, and only when its
                    // button is tapped. Success and error both leave the user here.
                    if(success==1) {
                        new AlertDialog.Builder(PrizeResult.this)
                                .setMessage("Result Uploaded Successfully")
                                .setCancelable(false)
                                .setPositiveButton("Yes", null)
                                .show();
                    }
                    else if(success==2){
                        new AlertDialog.Builder(PrizeResult.this)
                                .setMessage("Result Already Uploaded")
                                .setCancelable(false)
                                .setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                finish();
                                            }
                                        })
                                .show();
                    }
                    else{
                        Toast.makeText(PrizeResult.this, "Some error occurred while updating", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
