/*
 * Builds the end-of-paper screen from the intent extras and from the counters on OldPaperQuestion.
 * onCreate fills the labels, derives the score from the marking scheme, and then draws the
 * correct-versus-incorrect pie with setPieChart. Its two buttons both leave the screen. One
 * returns to MainActivity; the other forwards the question lists and the user's answers to Answer
 * under the same keys they arrived with.
 */
package com.sellanex.ooacademy.OldPaper;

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
import com.sellanex.ooacademy.Answer;
import com.sellanex.ooacademy.MainActivity;
import com.sellanex.ooacademy.R;

import java.util.ArrayList;

/**
 * Shows the score summary and pie chart for a finished old paper. The counts come from static
 * counters on OldPaperQuestion, which OldPaperQuestion resets when the next paper starts, so a
 * re-created screen reads them again.
 */
public class OldPaperResult extends AppCompatActivity {


    //UI elements
    TextView txt_papername;
    TextView txt_totalques;
    TextView txt_attempt;
    TextView txt_rightq;
    TextView txt_wrongq;
    TextView txt_minusmark;
    TextView txt_finalscore;
    Button btnRestart;
    Button btnAnswer;

    //pie chart colours: correct, incorrect
    int[] colors = new int[] {
            Color.rgb(100, 221, 23),
            Color.rgb(255, 91, 71)
    };

    int noofquestion;
    /**
     * These empty lists are replaced by whatever the extras hold, and Bundle.getStringArrayList
     * returns null for a key that is absent.
     */
    ArrayList<String> Lquestion = new ArrayList<>();
    ArrayList<String> LAnswer = new ArrayList<>();
    ArrayList<String> LoptA = new ArrayList<>();
    ArrayList<String> LoptB = new ArrayList<>();
    ArrayList<String> LoptD = new ArrayList<>();
    ArrayList<String> LoptC = new ArrayList<>();
    ArrayList<String> Description = new ArrayList<>();
    ArrayList<String> UserAnss = new ArrayList<>();

    //questions parameters
    String marking_scheme;
    String papername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_paper_result);

        txt_papername = (TextView) findViewById(R.id.txt_papername);
        txt_totalques = (TextView) findViewById(R.id.txt_totalquestion) ;
        txt_attempt = (TextView) findViewById(R.id.txt_attempt);
        txt_rightq = (TextView) findViewById(R.id.txt_rightq);
        txt_wrongq = (TextView) findViewById(R.id.txt_wrongq);
        txt_minusmark = (TextView) findViewById(R.id.txt_minus);
        txt_finalscore = (TextView) findViewById(R.id.txt_finalscore);
        btnRestart = (Button) findViewById(R.id.btnRestart);
        btnAnswer = (Button) findViewById(R.id.btn_answer);

        // The screen needs extras, because getExtras returns null when none were put and the next
        // line would then throw.
        Bundle bundle = getIntent().getExtras();
        papername=bundle.getString("paper_name");
        noofquestion=bundle.getInt("noofquestion");
        Lquestion=bundle.getStringArrayList("questions");
        LAnswer=bundle.getStringArrayList("currect_ans");
        LoptA=bundle.getStringArrayList("opt_a");
        LoptB=bundle.getStringArrayList("opt_b");
        LoptC=bundle.getStringArrayList("opt_c");
        LoptD=bundle.getStringArrayList("opt_d");
        Description=bundle.getStringArrayList("description");
        UserAnss=bundle.getStringArrayList("user_ans");
        marking_scheme=bundle.getString("marking_scheme");

        txt_papername.setText(papername);
        txt_totalques.setText(String.valueOf(noofquestion));
        // Attempted, correct and wrong come from OldPaperQuestion's static fields, not from the
        // extras, so they show whatever those fields hold when this screen is created.
        txt_attempt.setText(String.valueOf(OldPaperQuestion.attempt));
        txt_rightq.setText(String.valueOf(OldPaperQuestion.correct));
        txt_wrongq.setText(String.valueOf(OldPaperQuestion.wrong));

        // marking_scheme is "<marks per correct>,<marks deducted per wrong>"
        float r_answer = OldPaperQuestion.correct * Float.parseFloat(marking_scheme.substring(0,marking_scheme.indexOf(",")));
        float w_answer = OldPaperQuestion.wrong * Float.parseFloat(marking_scheme.substring(marking_scheme.indexOf(",")+1,marking_scheme.length()));
        // The total is the best possible score, with every question correct and nothing deducted;
        // unattempted questions add nothing to the earned part.
        float total_mark = Float.parseFloat(String.valueOf(noofquestion)) * Float.parseFloat(marking_scheme.substring(0,marking_scheme.indexOf(",")));

        txt_minusmark.setText("-"+String.valueOf(w_answer));
        // The score can go below zero when deductions outweigh gains: 1 correct and 6 wrong at
        // "1,0.25" give 1.0 minus 1.5, shown as "-0.5/...".
        txt_finalscore.setText(String.valueOf(r_answer-w_answer)+"/"+String.valueOf(total_mark));


        setPieChart();


        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                // Finishing here keeps this result screen from reappearing when the user goes back
                // from MainActivity.
                finish();
            }
        });

        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Answer.class);
                Bundle bundle = new Bundle();
                // Forwards the data under the same keys it was received with, so Answer reads the
                // same names that this screen read.
                bundle.putInt("noofquestion",noofquestion);
                bundle.putStringArrayList("questions",Lquestion);
                bundle.putStringArrayList("currect_ans",LAnswer);
                bundle.putStringArrayList("opt_a",LoptA);
                bundle.putStringArrayList("opt_b",LoptB);
                bundle.putStringArrayList("opt_c",LoptC);
                bundle.putStringArrayList("opt_d",LoptD);
                bundle.putStringArrayList("description", Description);
                bundle.putStringArrayList("user_ans", UserAnss);

                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

    }

    public void setPieChart(){
        PieChart pieChart;
        pieChart = (PieChart) findViewById(R.id.piechart_1);
        // Percent mode shows each slice as a share of correct plus wrong only, so 10 correct and 4
        // wrong show about 71.4% and 28.6%; unattempted questions get no slice.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(true);
        pieChart.setExtraOffsets(5,10,5,5);
        pieChart.setDragDecelerationFrictionCoef(0.9f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.animateY(1000, Easing.EasingOption.EaseInOutCubic);

        ArrayList<PieEntry> value = new ArrayList<>();
        // A count of zero still adds an entry, which gives a slice with no size.
        value.add(new PieEntry(OldPaperQuestion.correct,"Correct"));
        value.add(new PieEntry(OldPaperQuestion.wrong,"Incorrect"));

        PieDataSet pieDataSet = new PieDataSet(value,"Quiz Question Solved");
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueTextSize(14f);
        pieData.setValueTextColor(Color.BLACK);

        // The data is attached before the final animateXY call, so that animation runs with both
        // slices in place.
        pieChart.setData(pieData);
        pieChart.animateXY(1400,1400);

    }
}
