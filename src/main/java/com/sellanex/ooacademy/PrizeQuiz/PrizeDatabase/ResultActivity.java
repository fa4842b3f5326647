/*
 * Shows the outcome of a prize quiz, either scoring a just-finished attempt or reloading a stored
 * one, and lets the user upload it or review answers. onCreate reads the quiz data from the intent
 * extras and sets button visibility from the quiz window held in PrizeRecyclerAdapter. It then
 * branches on noofquestion: zero triggers getTasks, which loads the stored row for the paper;
 * otherwise the score is computed from the static Question counters and saved through saveTask.
 * Both paths leave marks and totalmarks set for UploadResultAsyncTask, which posts them and
 * reports back through the shared success field.
 */
package com.sellanex.ooacademy.PrizeQuiz.PrizeDatabase;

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
import com.sellanex.ooacademy.MainActivity;
import com.sellanex.ooacademy.PrizeQuiz.PrizeRecyclerAdapter;
import com.sellanex.ooacademy.Question;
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

public class ResultActivity extends AppCompatActivity {
    TextView txt_papername, txt_totalques, txt_attempt, txt_rightq, txt_wrongq, txt_finalscore, txt_attempttime, txt_minusmark;
    String studentid, paperid, papername, marking_scheme, score, time, type, solvedqs, marks, totalmarks,attempt;
    /**
     * Question count from the extras. Bundle.getInt also yields 0 when the key is absent, and zero
     * is taken to mean there is no fresh attempt, so the stored result is loaded instead.
     */
    int noofquestion;
    Button btn_review, btnupload_result;
    /**
     * Written by the upload's background thread and read in onPostExecute: 1 means uploaded, 2
     * means already uploaded, and anything else means an error. It keeps its previous value if the
     * response has no readable success integer.
     */
    int success;

    ProgressDialog pDialog;
    /**
     * Built on the background thread in getTasks and read only afterwards in its onPostExecute.
     */
    private ArrayList<HashMap<String, String>> resultList;

    /**
     * Slice colors in entry order: the first goes to the Correct slice and the second to
     * Incorrect.
     */
    int[] colors = {Color.rgb(100, 221, 23), Color.rgb(255, 91, 71)};
    /**
     * These lists are replaced by the extras in onCreate, and the review button passes them on to
     * Answer.
     */
    ArrayList<String> Lquestion = new ArrayList<>();
    ArrayList<String> LAnswer = new ArrayList<>();
    ArrayList<String> LoptA = new ArrayList<>();
    ArrayList<String> LoptB = new ArrayList<>();
    ArrayList<String> LoptD = new ArrayList<>();
    ArrayList<String> LoptC = new ArrayList<>();
    ArrayList<String> Description = new ArrayList<>();
    ArrayList<String> UserAnss = new ArrayList<>();

    /**
     * Server root; each request appends a script name, such as UploadResult.php below.
     */
    private static final String BASE_URL = "https://quizserver.example/android_quizzone/";
    /**
     * KEY_SUCCESS is the only key read from the response.
     */
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_DATA = "data";
    private static final String KEY_QUIZID = "quiz_id";
    private static final String KEY_QUIZNAME = "quiz_name";
    private static final String KEY_SCORE = "score";
    private static final String KEY_MARK = "mark";
    private static final String KEY_ID = "studentid";
    private static final String KEY_TIME = "time";
    private static final String KEY_TOTALMARK = "totalmark";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // An empty studentid later makes the upload button open Login instead.
        User user = new User(this);
        studentid = user.getID();


        txt_papername = findViewById(R.id.txt_papername);
        txt_attempttime = findViewById(R.id.txt_attempttime);
        txt_totalques = findViewById(R.id.txt_totalquestion);
        txt_attempt = findViewById(R.id.txt_attempt);
        txt_rightq = findViewById(R.id.txt_rightq);
        txt_wrongq = findViewById(R.id.txt_wrongq);
        txt_minusmark = findViewById(R.id.txt_minus);
        txt_finalscore = findViewById(R.id.txt_finalscore);
        btnupload_result = findViewById(R.id.btnupload);
        btn_review = findViewById(R.id.btn_review);

        // getExtras is used directly, so this screen must be started with these extras in place.
        Bundle extras = getIntent().getExtras();
        paperid = extras.getString("paper_id");
        papername = extras.getString("paper_name");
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
        type = extras.getString("type");
        attempt = extras.getString("attempt");

       // The current, start and end times come from static fields of PrizeRecyclerAdapter, so they
       // must be set before this screen opens.
       Date curtime=PrizeRecyclerAdapter.curtime;
       Date starttime=PrizeRecyclerAdapter.starttime;
       Date endtime=PrizeRecyclerAdapter.endtime;

       // Upload is offered only strictly inside the quiz window, while review depends only on
       // attempt equalling "111" in every branch. When curtime equals starttime or endtime
       // exactly, no branch runs and both buttons keep their layout visibility.
       if(curtime.after(starttime) && curtime.before(endtime))
       {
           btnupload_result.setVisibility(View.VISIBLE);
           if(attempt.equals("111")) {
               btn_review.setVisibility(View.VISIBLE);
           }
           else{ btn_review.setVisibility(View.GONE); }
       }
       else if(curtime.after(endtime))
       {
           Toast.makeText(ResultActivity.this,"Quiz Expired",Toast.LENGTH_SHORT).show();
           btnupload_result.setVisibility(View.GONE);
           if(attempt.equals("111")) {
               btn_review.setVisibility(View.VISIBLE);
           }
           else{ btn_review.setVisibility(View.GONE); }
       }
       else if(curtime.before(starttime)){
           Toast.makeText(ResultActivity.this,"Quiz Will Start Soon",Toast.LENGTH_SHORT).show();
           btnupload_result.setVisibility(View.GONE);
           if(attempt.equals("111")) {
               btn_review.setVisibility(View.VISIBLE);
           }
           else{ btn_review.setVisibility(View.GONE); }
       }

        // No fresh attempt: the stored result for paperid is loaded in the background and written
        // into the views later.
        if (noofquestion == 0) {
            getTasks(paperid);
        } else {
            txt_papername.setText(papername);
        txt_totalques.setText(String.valueOf(noofquestion));

        // The attempted, correct and wrong counts are read from static fields of Question.
        txt_attempt.setText(String.valueOf(Question.attempt));
        txt_rightq.setText(String.valueOf(Question.correct));
        txt_wrongq.setText(String.valueOf(Question.wrong));


        // marking scheme is "<marks per correct answer>,<penalty per wrong answer>"
        float s1 = Float.parseFloat(marking_scheme.substring(0, marking_scheme.indexOf(",")));
        float s2 = Float.parseFloat(marking_scheme.substring(marking_scheme.indexOf(",") + 1, marking_scheme.length()));

        // Example with scheme "4,1", 25 questions, 10 correct and 5 wrong: s1 becomes 40 and s2
        // becomes 5, so result is 35.0. no becomes 25 × 4 = 100.0, so the views show "-5.0" and
        // "35.0/100.0". The scheme must contain a comma for these substrings to parse.
        s1 = Question.correct * s1;
        s2 = Question.wrong * s2;
        float result = s1 - s2;
        // The maximum is the per-correct mark times the question count; the penalty does not lower
        // it.
        float no = Float.parseFloat(String.valueOf(noofquestion));
        no = no * Float.parseFloat(marking_scheme.substring(0, marking_scheme.indexOf(",")));

        txt_minusmark.setText("-" + String.valueOf(s2));
        txt_finalscore.setText(String.valueOf(result) + "/" + String.valueOf(no));
        // setPieChart reads Question.correct and Question.wrong, so it must run before those
        // counters are reset below.
        setPieChart();
        Calendar c = Calendar.getInstance();
        // The attempt time is the device clock as day-month-year with a 24-hour time; the same
        // text is later sent as the upload time.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        time=formattedDate;

        txt_attempttime.setText(formattedDate);
        // These are kept on the activity because UploadResultAsyncTask reads marks and totalmarks
        // when the upload button is pressed.
        score = result + "/" + no;
        marks = String.valueOf(result);
        totalmarks = String.valueOf(no);
        // Built from the view texts, e.g. "15/25" for 15 attempted out of 25.
        solvedqs = txt_attempt.getText().toString() + "/" + txt_totalques.getText().toString();

      String minus_mark=String.valueOf(s2);
          // correct and wrong are passed as int values, so the reset below does not change what
          // the background task stores.
          this.saveTask(paperid,papername,score,marks,totalmarks,solvedqs,time,minus_mark,txt_totalques.getText().toString(),Question.correct,Question.wrong);

            // Resets the shared counters to zero once this attempt has been shown and handed to
            // saveTask.
            Question.correct = 0;
            Question.wrong = 0;
           Question.attempt = 0;

        }


        btnupload_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                   // An empty id sends the user to Login and closes this screen. A null id does
                   // not match this check and goes on to upload.
                   if("".equals(studentid))
                   {
                       Intent intent = new Intent(ResultActivity.this, Login.class);
                       startActivity(intent);
                       finish();
                   }
                   else {
                       new UploadResultAsyncTask().execute();
                   }
            }
        });

        btn_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Review hands Answer the question count, questions, options, correct answers and
                // user answers, then finishes this screen so Back does not return here.
                Intent i=new Intent(getApplicationContext(),Answer.class);

                Bundle values=new Bundle();
                values.putInt("noofquestion",noofquestion);
                values.putStringArrayList("questions",Lquestion);
                values.putStringArrayList("currect_ans",LAnswer);
                values.putStringArrayList("opt_a",LoptA);
                values.putStringArrayList("opt_b",LoptB);
                values.putStringArrayList("opt_c",LoptC);
                values.putStringArrayList("opt_d",LoptD);
                values.putStringArrayList("user_ans",UserAnss);

                i.putExtras(values);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Builds an OResultTask from the computed values and stores it off the main thread, at most
     * once per paper id.
     */
    private void saveTask(String paperid, String papername,String finalscore,String marks,String totalmarks,String solveq, String timee,String minusmark,String totalquestion,int correct,int wrong) {
        //creating a task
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
                task.setRightQ(String.valueOf(correct));
                task.setWrongQ(String.valueOf(wrong));
                task.setMinus_mark(minusmark);
                task.setTime(timee);
                //adding to database
                if(OResultDatabaseClient.getInstance(ResultActivity.this).getAppDatabase()
                        .oResultDatabaseDao().isDataExist(paperid)==0) {
                    // The insert runs only when isDataExist reports 0 for paperid, so a later
                    // attempt at the same paper leaves the first stored row as it was.
                    OResultDatabaseClient.getInstance(ResultActivity.this).getAppDatabase()
                            .oResultDatabaseDao()
                            .insert(task);
                }
                else{
                    System.out.println("Already axist...................");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The toast appears whether the row was inserted or already existed.
                Toast.makeText(ResultActivity.this, "Result Saved Successfully", Toast.LENGTH_LONG).show();
            }
        }

        SaveTask st = new SaveTask();
        st.execute();
    }

    /**
     * Draws the correct/incorrect split from the live Question counters. Percent mode turns 10
     * correct and 5 wrong into about 66.7% and 33.3%.
     */
    public void setPieChart() {
        PieChart pieChart = findViewById(R.id.piechart_1);

        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(true);

        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.9f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.animateY(1000, Easing.EasingOption.EaseInOutCubic);

        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(Question.correct, "Correct"));
        entries.add(new PieEntry(Question.wrong, "Incorrect"));

        PieDataSet dataSet = new PieDataSet(entries, "Quiz Question Solved");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);


        PieData data = new PieData((dataSet));
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);

        pieChart.animateXY(1400, 1400);
    }

    /**
     * Loads the stored rows for paper_id on a background thread, copying each into a string map,
     * then fills the views on the UI thread.
     */
    private void getTasks(String paper_id) {
        class getTasks extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                List<OResultTask> paperList = OResultDatabaseClient.getInstance(ResultActivity.this).getAppDatabase()
                        .oResultDatabaseDao().getPapers(paper_id);
                resultList = new ArrayList();
                for (OResultTask a : paperList) {
                    HashMap<String, String> map = new HashMap();
                    map.put("paper_id", a.getPaper_id());
                    map.put("paper_name", a.getPaper_name());
                    map.put("total_question", a.getTotal_question());
                    map.put("question_solved", a.getQuestion_solved());
                    map.put("rightQ", a.getRightQ());
                    map.put("wrongQ", a.getWrongQ());
                    map.put("minus_mark", a.getMinus_mark());
                    map.put("score", a.getScore());
                    map.put("mark", a.getMark());
                    map.put("totalmark", a.getTotalmark());
                    map.put("time", a.getTime());
                    resultList.add(map);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Each row overwrites the same views, so with several rows the last one is shown.
                // With no rows, the views keep their layout text and marks and totalmarks stay
                // null.
                for (int i = 0; i < resultList.size(); i++) {
                    HashMap<String, String> m = resultList.get(i);

                    txt_papername.setText(m.get("paper_name"));
                    txt_rightq.setText(m.get("rightQ"));
                    txt_wrongq.setText(m.get("wrongQ"));
                    txt_finalscore.setText(m.get("score"));
                    txt_attempttime.setText(m.get("time"));
                    txt_attempt.setText(m.get("question_solved"));
                    txt_totalques.setText(m.get("total_question"));
                    txt_minusmark.setText(m.get("minus_mark"));
                    // Restored here so an upload from a reloaded result sends the stored marks.
                    marks = m.get("mark");
                    totalmarks = m.get("totalmark");
                    setPieChart2(m.get("rightQ"),m.get("wrongQ"));
                }
            }
        }
        getTasks gt = new getTasks();
        gt.execute();
    }
    /**
     * Same chart as setPieChart but fed from stored text. rightQ and wrongQ were written with
     * String.valueOf(int), so Float.parseFloat reads them back, e.g. "10" becomes 10.0.
     */
    public void setPieChart2(String correct,String incorrect) {
        PieChart pieChart = findViewById(R.id.piechart_1);

        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(true);

        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.9f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.animateY(1000, Easing.EasingOption.EaseInOutCubic);

        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(Float.parseFloat(correct), "Correct"));
        entries.add(new PieEntry(Float.parseFloat(incorrect), "Incorrect"));

        PieDataSet dataSet = new PieDataSet(entries, "Quiz Question Solved");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);


        PieData data = new PieData((dataSet));
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);

        pieChart.animateXY(1400, 1400);
    }
    //asynctask
    private class UploadResultAsyncTask extends AsyncTask<String, String, String> {
        /**
         * Shows a progress dialog that cannot be cancelled and stays up until onPostExecute
         * dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ResultActivity.this.pDialog = new ProgressDialog(ResultActivity.this);
            ResultActivity.this.pDialog.setMessage("Uploading Please wait...");
            ResultActivity.this.pDialog.setIndeterminate(false);
            ResultActivity.this.pDialog.setCancelable(false);
            ResultActivity.this.pDialog.show();
        }

        /**
         * Posts the student id, paper id and name, marks, totalmarks and the displayed attempt
         * time to UploadResult.php, then stores the response's success integer in the activity
         * field.
         */
        protected String doInBackground(String... args) {
            JSONObject json;
            HttpJsonParser jsonParser = new HttpJsonParser();
            Map<String, String> params = new HashMap();
            params.put(KEY_ID, studentid);
            params.put(KEY_QUIZID, paperid);
            params.put(KEY_QUIZNAME, papername);
            params.put(KEY_MARK, marks);
            params.put(KEY_TOTALMARK, totalmarks);
            // The time is read from the view, so it is the attempt time whether it was computed in
            // onCreate or loaded by getTasks.
            params.put(KEY_TIME, txt_attempttime.getText().toString());
            json = jsonParser.makeHttpRequest(BASE_URL + "UploadResult.php", "POST", params);

            try {
                // On a JSONException, success is left unchanged and onPostExecute decides from its
                // earlier value.
                success = json.getInt(KEY_SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String result) {
            // The dialog is dismissed before the outcome is shown; both success codes go to
            // MainActivity only after the user taps Yes.
            ResultActivity.this.pDialog.dismiss();
            ResultActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // 1 means stored now and 2 means the server already had it. Any other value
                    // only shows a toast and keeps this screen open.
                    if (ResultActivity.this.success == 1) {

                        new AlertDialog.Builder(ResultActivity.this)
                                .setMessage("Result Uploaded Successfully")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(ResultActivity.this, MainActivity.class);
                                        ResultActivity.this.startActivity(intent);
                                        ResultActivity.this.finish();
                                    }
                                }).show();
                    }

                    else if (success == 2) {

                        new AlertDialog.Builder(ResultActivity.this)
                                .setMessage("Result Already Uploaded")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(ResultActivity.this, MainActivity.class);
                                        ResultActivity.this.startActivity(intent);
                                        ResultActivity.this.finish();
                                    }
                                }).show();
                    } else {
                        Toast.makeText(ResultActivity.this, "Some error occurred while updating", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }
}
