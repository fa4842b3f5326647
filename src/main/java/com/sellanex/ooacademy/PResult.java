/*
 * Shows the score of a finished practice paper and records it as an attempt in a local database.
 * Paper details and the per-question lists arrive in the intent bundle. The attempted, correct and
 * wrong counts are read from static fields of PQuestion. The marking scheme turns those counts
 * into a score string, and a pie chart splits correct against incorrect. checkInsertion then
 * replaces any saved attempt for the same paper id, and saveTask inserts the new one on a
 * background task, while the answer button hands the lists on to Answer unchanged.
 */
package com.sellanex.ooacademy;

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
import com.sellanex.ooacademy.AttemptedTest.AttemptDatabaseClient;
import com.sellanex.ooacademy.AttemptedTest.AttemptTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PResult extends AppCompatActivity {

    TextView txt_papername,txt_totalques,txt_attempt,txt_rightq,txt_wrongq,txt_minusmark,txt_finalscore;
    Button btnRestart,btnAnswer;

    /**
     * score, solvedqs and time are built in onCreate and are what the attempt row stores.
     */
    String courseid,coursename,paperid,papername,duration,marking_scheme,score,solvedqs,time;
    int noofquestion;



     /**
      * Order matches the pie entries: the first color, green, goes to the correct slice and the
      * second, red, to the incorrect one.
      */
     int[] colors= {
            Color.rgb(100,221,23),
            Color.rgb(255,91,71)
    };

    /**
     * Parallel per-question lists, indexed alike; onCreate replaces these empty lists with the
     * bundle's, and they are passed on to Answer as received.
     */
    ArrayList<String> Lquestion = new ArrayList<>();
    ArrayList<String> LAnswer = new ArrayList<>();
    ArrayList<String> LoptA = new ArrayList<>();
    ArrayList<String> LoptB = new ArrayList<>();
    ArrayList<String> LoptD = new ArrayList<>();
    ArrayList<String> LoptC = new ArrayList<>();
    ArrayList<String> Description = new ArrayList<>();
    ArrayList<String> UserAnss = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_result);

        txt_papername =  findViewById(R.id.txt_papername);
        txt_totalques =  findViewById(R.id.txt_totalquestion);
        txt_attempt =  findViewById(R.id.txt_attempt);
        txt_rightq =  findViewById(R.id.txt_rightq);
        txt_wrongq =  findViewById(R.id.txt_wrongq);
        txt_minusmark =  findViewById(R.id.txt_minus);
        txt_finalscore =  findViewById(R.id.txt_finalscore);
        btnRestart =  findViewById(R.id.btnRestart);
        btnAnswer =  findViewById(R.id.btn_answer);



        // Key spellings such as currect_ans must match the sending screen and Answer exactly.
        Bundle bundle = getIntent().getExtras();
        courseid = bundle.getString("course_id");
        coursename = bundle.getString("course_name");
        paperid = bundle.getString("paper_id");
        papername = bundle.getString("paper_name");
        noofquestion = bundle.getInt("noofquestion");
        duration = bundle.getString("duration");
        Lquestion = bundle.getStringArrayList("questions");
        LAnswer = bundle.getStringArrayList("currect_ans");
        LoptA = bundle.getStringArrayList("opt_a");
        LoptB = bundle.getStringArrayList("opt_b");
        LoptC = bundle.getStringArrayList("opt_c");
        LoptD = bundle.getStringArrayList("opt_d");
        Description = bundle.getStringArrayList("description");
        UserAnss = bundle.getStringArrayList("user_ans");
        marking_scheme = bundle.getString("marking_scheme");


        txt_papername.setText(papername);
        txt_totalques.setText(String.valueOf(noofquestion));
        txt_attempt.setText(String.valueOf(PQuestion.attempt));
        txt_rightq.setText(String.valueOf(PQuestion.correct));
        txt_wrongq.setText(String.valueOf(PQuestion.wrong));




        // marking_scheme is "positive,negative" split at its first comma, so it must contain one.
        // With "2,0.5", 10 correct and 4 wrong: 2 * 10 - 4 * 0.5 = 18. The negative mark is given
        // as a positive number and subtracted.
        float positve_mark = Float.parseFloat(marking_scheme.substring(0, marking_scheme.indexOf(",")));
        float negative_mark = Float.parseFloat(marking_scheme.substring(marking_scheme.indexOf(",") + 1, marking_scheme.length()));
        float rightque = positve_mark * PQuestion.correct;
        float wrongque = PQuestion.wrong * negative_mark;
        float totaqueresult = rightque - wrongque;

        // The maximum is the positive mark times the question count; for 25 questions the score
        // text is "18.0/50.0", with float formatting adding the .0.
        score = String.valueOf(totaqueresult)+"/"+String.valueOf(positve_mark * Float.parseFloat(String.valueOf(noofquestion)));

        // Built from the texts just set, e.g. "20/25" for 20 attempted out of 25.
        solvedqs = txt_attempt.getText().toString()+"/"+txt_totalques.getText().toString();

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Formatted in the device's default time zone and locale as day-month-year, and stored as
        // text.
        time = sdf.format(cal.getTime());

        // Shows the total deducted, e.g. "-2.0"; with no wrong answers it reads "-0.0".
        txt_minusmark.setText("-"+String.valueOf(wrongque));
        txt_finalscore.setText(String.valueOf(totaqueresult)+"/"+String.valueOf(positve_mark * Float.parseFloat(String.valueOf(noofquestion))));

        // setPieChart reads PQuestion.correct and PQuestion.wrong. PQuestion resets them when the
        // next attempt starts, so a re-created screen reads the same counts.
        setPieChart();


        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Restart only closes this screen, returning to whichever screen lies beneath it.
                finish();
            }
        });



        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), Answer.class);
                Bundle bundle = new Bundle();
                bundle.putInt("noofquestion",noofquestion);
                bundle.putStringArrayList("questions",Lquestion);
                bundle.putStringArrayList("currect_ans",LAnswer);
                bundle.putStringArrayList("opt_a",LoptA);
                bundle.putStringArrayList("opt_b",LoptB);
                bundle.putStringArrayList("opt_c",LoptC);
                bundle.putStringArrayList("opt_d",LoptD);
                bundle.putStringArrayList("description",Description);
                bundle.putStringArrayList("user_ans",UserAnss);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here means back from Answer skips the result screen.
                finish();
            }
        });
        // Runs on every onCreate, so a re-created screen saves the attempt again with a fresh
        // time.
        checkInsertion(paperid);

    }


    public void setPieChart(){
        PieChart pieChart_1 = findViewById(R.id.piechart_1);
        // With percent values the slices show shares of answered questions only: 10 correct and 4
        // wrong give about 71.4% and 28.6%; unanswered ones are left out.
        pieChart_1.setUsePercentValues(true);
        pieChart_1.getDescription().setEnabled(true);
        pieChart_1.setExtraOffsets(5, 10, 5, 5);

        pieChart_1.setDragDecelerationFrictionCoef(0.9f);

        pieChart_1.setTransparentCircleRadius(61f);

        pieChart_1.setHoleColor(Color.WHITE);
        pieChart_1.animateY(1000, Easing.EasingOption.EaseInOutCubic);



        ArrayList<PieEntry> yValues = new ArrayList<>();
        yValues.add(new PieEntry(PQuestion.correct,"Correct"));
        yValues.add(new PieEntry(PQuestion.wrong,"Incorrect"));


        PieDataSet dataSet = new PieDataSet(yValues, "Quiz Question Solved");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        PieData pieData = new PieData(dataSet);
        pieData.setValueTextSize(14);
        pieData.setValueTextColor(Color.BLACK);
        pieChart_1.setData(pieData);

        pieChart_1.animateXY(1400,1400);
    }

    private void checkInsertion(String paperid) {
        class checkInsertion extends AsyncTask<Void,Void,Void>{
            @Override
            protected Void doInBackground(Void... voids) {

                // The result is treated as a count, zero meaning no saved attempt for this paper.
                int isExist = AttemptDatabaseClient.getInstance(getApplicationContext()).getAppDatabase().attemptDatabaseDao().isDataExist(paperid);
                if (isExist == 0) {

                    saveTask(courseid,coursename,paperid,papername,score,solvedqs,time);
                } else {


                    // The earlier attempt for this paper is deleted before saving, so the newest
                    // score replaces it instead of being refused by saveTask's own check.
                    int deleted = AttemptDatabaseClient.getInstance(PResult.this).getAppDatabase().attemptDatabaseDao().isDataDelete(paperid);
                    System.out.println(deleted+"axist33  ...................");
                    saveTask(courseid,coursename,paperid,papername,score,solvedqs,time);
                }

                return null;
            }
        }
        new checkInsertion().execute();
    }

    /**
     * The first two parameters take the course id and name, which are stored in the quiz id and
     * quiz name fields.
     */
    private void saveTask(final String quiz_id, final String quiz_name,final String paperid,final String papername,final String finalscore,final String qssolved,final String time) {

        class SaveTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {

                //creating a task
                AttemptTask attemptTask = new AttemptTask();
                attemptTask.setQuiz_id(quiz_id);
                attemptTask.setQuiz_name(quiz_name);
                attemptTask.setPaper_id(paperid);
                attemptTask.setPaper_name(papername);
                attemptTask.setQuestion_solved(qssolved);
                attemptTask.setScore(finalscore);
                attemptTask.setTime(time);

                //adding to database
                int isExist = AttemptDatabaseClient.getInstance(PResult.this).getAppDatabase().attemptDatabaseDao().isDataExist(paperid);
                if (isExist == 0) {
                    AttemptDatabaseClient.getInstance(PResult.this).getAppDatabase().attemptDatabaseDao().insert(attemptTask);
                } else {
                    System.out.println("Already axist...................");
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The toast shows after either branch, whether or not a row was inserted.
                Toast.makeText(PResult.this, "Saved To Attempt", Toast.LENGTH_LONG).show();
            }
        }

        SaveTask st = new SaveTask();
        st.execute();
    }

}
