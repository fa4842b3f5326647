/*
 * Shows the outcome of a finished paper. The paper name and question count come from intent
 * extras, while the attempted, correct and wrong counts are read from Question's static fields.
 * onCreate turns the "right,wrong" marking scheme into positive marks, negative marks and a
 * maximum, fills the text views, then calls setPieChart to draw correct against incorrect. The
 * question, option, answer, description and user-answer lists are only carried through to the
 * Answer screen; Restart returns to MainActivity.
 */
package com.sellanex.ooacademy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

/**
 * Shows the score for a finished paper. The counts come from Question's static counters, which
 * Question resets when the next test starts, so a re-created screen reads them again.
 */
public class Result extends AppCompatActivity {

    TextView txt_papername;
    TextView txt_totalques;
    TextView txt_attempt;
    TextView txt_rightq;
    TextView txt_wrongq;
    TextView txt_minusmark;
    TextView txt_finalscore;
    Button btnRestart;
    Button btnAnswer;
    int noofquestion;
    String marking_scheme;
    String papername;

    /**
     * Slice colors in entry order: the first goes to Correct and the second to Incorrect.
     */
    int[] colors = new int[]{
            Color.rgb(100, 221, 23),
            Color.rgb(255, 91, 71)
    };

    /**
     * Replaced in onCreate by the lists from the intent and forwarded unchanged to Answer.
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
        setContentView(R.layout.activity_result);

        // set id

        txt_papername =(TextView)findViewById(R.id.txt_papername);
        txt_totalques = (TextView)findViewById(R.id.txt_totalquestion);
        txt_attempt =(TextView)findViewById(R.id.txt_attempt);
        txt_rightq = (TextView)findViewById(R.id.txt_rightq);
        txt_wrongq = (TextView)findViewById(R.id.txt_wrongq);
        txt_minusmark = (TextView)findViewById(R.id.txt_minus);
        txt_finalscore = (TextView)findViewById(R.id.txt_finalscore);
        btnRestart =(Button)findViewById(R.id.btnRestart);
        btnAnswer =(Button)findViewById(R.id.btn_answer);

        // Every extra read here is expected to be present; marking_scheme in particular is parsed
        // below.
        Bundle extras = getIntent().getExtras();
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

        txt_papername.setText(papername);
        txt_totalques.setText(String.valueOf(noofquestion));
        txt_attempt.setText(String.valueOf(Question.attempt));
        txt_rightq.setText(String.valueOf(Question.correct));
        txt_wrongq.setText(String.valueOf(Question.wrong));

        // marking_scheme has the form "marksPerRight,marksPerWrong" and must contain a comma. For
        // example, "2,0.5" with 8 correct, 4 wrong and 20 questions gives right 16, wrong 2 and
        // total 40, so the score shows 14.0/40.0 and the minus mark shows -2.0.
        float right = Question.correct * Float.parseFloat(marking_scheme.substring(0,marking_scheme.indexOf(",")));
        float wrong = Question.wrong * Float.parseFloat(marking_scheme.substring(marking_scheme.indexOf(",")+1, marking_scheme.length()));
        // The maximum multiplies the per-right mark by all questions, not just the attempted ones.
        float totalmark = Float.parseFloat(String.valueOf(noofquestion)) * Float.parseFloat(marking_scheme.substring(0,marking_scheme.indexOf(",")));

        // The penalty is shown with a leading minus sign, so a zero penalty shows as -0.0.
        txt_minusmark.setText("-"+String.valueOf(wrong));
        txt_finalscore.setText(String.valueOf(right - wrong)+"/"+String.valueOf(totalmark));

        setPieChart();

        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Restart opens MainActivity and closes the result screen.
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the lists under the same keys they arrived with; the paper name and
                // marking scheme are not forwarded.
                Intent intent = new Intent(getApplicationContext(),Answer.class);
                Bundle b = new Bundle();
                b.putInt("noofquestion",noofquestion);
                b.putStringArrayList("questions",Lquestion);
                b.putStringArrayList("currect_ans",LAnswer);
                b.putStringArrayList("opt_a",LoptA);
                b.putStringArrayList("opt_b",LoptB);
                b.putStringArrayList("opt_c",LoptC);
                b.putStringArrayList("opt_d",LoptD);
                b.putStringArrayList("description",Description);
                b.putStringArrayList("user_ans",UserAnss);

                intent.putExtras(b);
                startActivity(intent);
                finish();
            }
        });
    }

    public void setPieChart(){
        PieChart chart = (PieChart) findViewById(R.id.piechart_1);
        // Percent values show each slice as its share of correct plus wrong, so unanswered
        // questions do not appear in the chart.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(true);
        chart.setExtraOffsets(5, 10, 5, 5);
        chart.setDragDecelerationFrictionCoef(0.9f);

        chart.setTransparentCircleRadius(61f);
        chart.setHoleColor(Color.WHITE);
        chart.animateY(1000, Easing.EasingOption.EaseInOutCubic);
        ArrayList<PieEntry> yValues = new ArrayList<>();
        yValues.add(new PieEntry(Question.correct,"Correct"));
        yValues.add(new PieEntry(Question.wrong,"Incorrect"));

        PieDataSet dataSet = new PieDataSet(yValues,"Quiz Question Solved");
        dataSet.setSliceSpace(3);
        dataSet.setSelectionShift(5);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.BLACK);

        chart.setData(data);
        chart.animateXY(1400, 1400);
    }
}
