/*
 * Runs a timed multiple-choice test for one paper. onCreate reads the paper id, name, marking
 * scheme and time limit from the intent extras, then posts the paper id with Volley. The reply
 * fills parallel lists indexed by question position, shows the first question and starts the
 * countdown. Next and Skip store the text last mirrored into txt_userans for the current index,
 * score any checked option, advance flag and redraw, or after the last question pass every list to
 * Result. Confirming Quit, or the countdown reaching zero, also opens Result with the same extras
 * and closes this screen.
 */
package com.sellanex.ooacademy;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.TouchImageView;
import com.sellanex.ooacademy.helper.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one attempt at one paper; all per-question state lives in the instance
 * fields below, while the score counters are static.
 */
public class Question extends AppCompatActivity {

    RadioGroup radio_g;
    RadioButton rb1,rb2,rb3,rb4;
    /**
     * txttimer is not bound in onCreate; every timer tick and the finish callback look it up again
     * inside the action bar's custom view.
     */
    TextView txtquestion, txtqno ,txttimer;
    Button btnnext, btnquit,btnSkip;
    /**
     * These counters are static, so every Question instance in the process shares them. onCreate
     * sets them back to zero as a test starts; Result only reads them.
     */
    public static int marks = 0, correct = 0, wrong = 0 , attempt = 0;

    TextView txttname;
    /**
     * All four come from the launching intent's extras; time holds the limit in whole minutes as
     * text and is parsed only when the countdown starts.
     */
    String paperid, papername,time,marking_scheme;
    TouchImageView imgQUestion;
    /**
     * Set to the length of the reply's data array, used as the total in the "n/total" counter and
     * passed to Result.
     */
    int noofquestion;
    //countdown Timer Defines
    CountDownTimer countDownTimer = null;


    /**
     * Zero-based index of the question on screen; every list is read at this index. Each Next or
     * Skip press adds one, and reaching Lquestion.size() ends the test.
     */
    int flag = 0;

    /**
     * These lists are parallel: entry i of each belongs to question i, in the order of the reply's
     * data array. The fetch loop appends to all of them together, so they keep equal lengths.
     */
    ArrayList<String> Lquestion  = new ArrayList<>();
    ArrayList<String> LAnswer  = new ArrayList<>();
    ArrayList<String> LoptA   = new ArrayList<>();
    ArrayList<String> LoptB = new ArrayList<>();
    ArrayList<String> LoptD = new ArrayList<>();
    ArrayList<String> LoptC = new ArrayList<>();
    ArrayList<String> Desc = new ArrayList<>();
    ArrayList<String> Filename = new ArrayList<>();
    /**
     * Per question, the text stored when it was left, or the placeholder "null" written by the
     * fetch if it never was.
     */
    ArrayList<String> UserAnss = new ArrayList<>();

    //JSON and API
    private static final String BASE_URL = "https://exam-host.example/android_ooacademy/";
    /**
     * Carries the checked option's text from the radio listener to the button handlers, which read
     * it back when a question is left.
     */
    TextView txt_userans;

    /**
     * JSON field names read from each reply; KEY_PAPERID is also the name of the POST parameter.
     */
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_DATA = "data";
    private static final String KEY_PAPERID = "paper_id";
    private static final String KEY_QUESTION = "question";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_OPTA = "opt_A";
    private static final String KEY_OPTB = "opt_B";
    private static final String KEY_OPTC = "opt_C";
    private static final String KEY_OPTD = "opt_D";
    private static final String KEY_FILENAME= "file_name";
    private static final String KEY_DESC = "description";

    private int success;
    private ProgressDialog pDialog;



    /**
     * The null check covers a screen closed before a successful fetch, when no countdown was ever
     * created.
     */
    void cancelTimer() {
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a running countdown from ticking into this finished screen or opening
        // Result after it has gone.
        cancelTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // marks is not reset with the others; it is written only when a test ends through Next or
        // Skip, copied from correct.
        correct = 0;
        wrong = 0;
        attempt = 0;

        // The custom toolbar replaces the default title; the timer finds its counttime view inside
        // it on each tick.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(R.layout.custom_toolbar);
        getSupportActionBar().getCustomView();

        txt_userans = (TextView) findViewById(R.id.txt_userans);

        // The launching intent must carry these extras, and time must be digits only, because
        // timer() passes it to Integer.parseInt.
        Bundle b = getIntent().getExtras();
        papername = b.getString("paper_name");
        paperid = b.getString("paper_id");
        marking_scheme = b.getString("marking_scheme");
        time = b.getString("time");
        // paperid is read in getParams when Volley builds the request body on its own thread, so
        // it is set above, before the request is queued.
        if (CheckNetworkStatus.isNetworkAvailable(this)) {
            JsonFetchQuestion();
        } else {
            // Without a network nothing is fetched: the lists stay empty, Next and Skip return at
            // once and no countdown starts.
            Toast.makeText(this, "Internet Not Found", Toast.LENGTH_SHORT).show();
        }

        txttname = (TextView) findViewById(R.id.txt_tname);
        btnnext = (Button) findViewById(R.id.btn_next);


        btnquit= (Button) findViewById(R.id.btn_quit);
        btnSkip = (Button) findViewById(R.id.btn_skip);

        imgQUestion = (TouchImageView) findViewById(R.id.img_question);


        txtquestion = (TextView) findViewById(R.id.txt_question);
        txtqno  = (TextView)findViewById(R.id.txt_questionnumber);
        // Shows just "1", since the total is unknown before the fetch; the first Next or Skip
        // press switches it to the "n/total" form.
        txtqno.setText(String.valueOf(flag + 1));

        radio_g = (RadioGroup) findViewById(R.id.answersgrp);

        rb1 = (RadioButton) findViewById(R.id.radioButton);
        rb2 = (RadioButton) findViewById(R.id.radioButton2);
        rb3 = (RadioButton) findViewById(R.id.radioButton3);
        rb4 = (RadioButton) findViewById(R.id.radioButton4);




        // Mirrors the checked option's text into txt_userans. clearCheck after each advance calls
        // this with -1, so the default branch writes "null", and a question left without a choice
        // stores the same marker the fetch put there.
        radio_g.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                switch(checkedId)
                {

                    case R.id.radioButton:
                        txt_userans.setText(rb1.getText().toString());
                        break;

                    case R.id.radioButton2:
                        txt_userans.setText(rb2.getText().toString());
                        break;

                    case R.id.radioButton3:
                        txt_userans.setText(rb3.getText().toString());
                        break;

                    case R.id.radioButton4:
                        txt_userans.setText(rb4.getText().toString());
                        break;
                    default:
                        txt_userans.setText("null");
                }


            }
        });



        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whatever the radio listener last wrote is stored for this question, either the
                // checked option's text or "null". UserAnss must already hold an entry at flag;
                // the fetch fills one "null" per question, so until then the press does nothing.
                if (UserAnss.isEmpty()) return;
                String utans=txt_userans.getText().toString();
                UserAnss.set(flag,utans);

                // -1 means no option is checked, and then the question counts as neither correct,
                // wrong nor attempted.
                int selectedId = radio_g.getCheckedRadioButtonId();

                if (selectedId != -1) {
                    RadioButton answerbtn = (RadioButton) findViewById(radio_g.getCheckedRadioButtonId());


                    String ans=answerbtn.getText().toString();

                    // An exact string comparison of the option's text with the answer field, so
                    // the answer must hold the full option text. For example, options "Paris" and
                    // "Rome" with answer "Paris": checking Paris adds one to correct and attempt.
                    if(ans.equals(LAnswer.get(flag))) {
                        correct++;
                        attempt++;
                    } else {
                        wrong++;
                        attempt++;
                    }
                }
                    // The index advances whether or not an option was checked.
                    flag++;

                    // With 3 questions, a press while flag is 2 makes it 3, which equals the size,
                    // so the else branch ends the test.
                    if (flag < Lquestion.size()) {

                        // For example, flag 1 of 5 questions shows "2/5".
                        txtqno.setText(flag + 1 + "/" + noofquestion);
                        txtquestion.setText(Lquestion.get(flag));

                        rb1.setText(LoptA.get(flag));
                        rb2.setText(LoptB.get(flag));
                        rb3.setText(LoptC.get(flag));
                        rb4.setText(LoptD.get(flag));

                        // Images live under a folder named by the paper id, one file name per
                        // question, taken from the reply's file_name field.
                        String url = "https://exam-host.example/android_ooacademy/web_ooacademy/img_questions/"+paperid+"/"+Filename.get(flag);

                        RequestOptions options = new RequestOptions()
                                .placeholder(null)
                                .error(null);

                        Glide.with(Question.this).load(url).apply(options).into(imgQUestion);
                        // Next and Skip each hide only themselves on the last question. Whichever
                        // button led there is hidden, and the other stays visible to end the test.
                        if (flag + 1 == Lquestion.size()) {
                            btnnext.setVisibility(View.GONE);
                        } else {
                            btnnext.setVisibility(View.VISIBLE);
                        }

                    } else {

                        // Each correct answer is worth one here; the marking scheme is only passed
                        // on to Result.
                        marks = correct;
                        // The same set of extras is built in four places (Next, Skip, Quit and the
                        // timer's finish), so a key change must be made in all four.
                        Intent in = new Intent(getApplicationContext(), Result.class);
                        Bundle bd = new Bundle();
                        bd.putString("paper_name", papername);
                        bd.putInt("noofquestion", noofquestion);
                        bd.putStringArrayList("questions", Lquestion);
                        bd.putStringArrayList("currect_ans",LAnswer);
                        bd.putStringArrayList("opt_a",LoptA);
                        bd.putStringArrayList("opt_b",LoptB);
                        bd.putStringArrayList("opt_c",LoptC);
                        bd.putStringArrayList("opt_d",LoptD);
                        bd.putStringArrayList("description",Desc);
                        bd.putStringArrayList("user_ans",UserAnss);
                        bd.putString("marking_scheme",marking_scheme);
                        in.putExtras(bd);
                        startActivity(in);
                        // Finishing removes the test from the back stack; onDestroy then cancels
                        // the countdown.
                        finish();
                }


                // Clears the choice for the question now on screen; the listener responds by
                // writing "null" into txt_userans.
                radio_g.clearCheck();

            }
        });

        //btnSkip
        btnSkip.setOnClickListener(new View.OnClickListener() {
            // Skip runs the same steps as Next, including scoring a checked option; the difference
            // is which button it hides on the last question.
            @Override
            public void onClick(View v) {
                // Same guard as Next: before the fetch fills UserAnss there is no entry at flag to
                // set.
                if (UserAnss.isEmpty()) return;
                String utans=txt_userans.getText().toString();
                UserAnss.set(flag,utans);

                int selectedId = radio_g.getCheckedRadioButtonId();

                if (selectedId != -1) {
                    RadioButton answerbtn = (RadioButton) findViewById(radio_g.getCheckedRadioButtonId());
                String ans=answerbtn.getText().toString();

                if(ans.equals(LAnswer.get(flag))) {
                    correct++;
                    attempt++;
                } else {
                    wrong++;
                    attempt++;
                }
                }
                flag++;

                if (flag < Lquestion.size()) {

                    txtqno.setText(flag + 1 + "/" + noofquestion);
                    txtquestion.setText(Lquestion.get(flag));

                    rb1.setText(LoptA.get(flag));
                    rb2.setText(LoptB.get(flag));
                    rb3.setText(LoptC.get(flag));
                    rb4.setText(LoptD.get(flag));

                    String url = "https://exam-host.example/android_ooacademy/web_ooacademy/img_questions/"+paperid+"/"+Filename.get(flag);

                    RequestOptions options = new RequestOptions()
                            .placeholder(null)
                            .error(null);

                    Glide.with(Question.this).load(url).apply(options).into(imgQUestion);

                    // Hiding Skip here leaves Next, whose visibility only its own handler changes,
                    // to finish the test.
                    if (flag + 1 == Lquestion.size()) {
                        btnSkip.setVisibility(View.GONE);
                    } else {
                        btnSkip.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Same end-of-test hand-off as in Next.
                    marks = correct;
                    Intent in = new Intent(getApplicationContext(), Result.class);
                    Bundle bd = new Bundle();
                    bd.putString("paper_name", papername);
                    bd.putInt("noofquestion", noofquestion);
                    bd.putStringArrayList("questions", Lquestion);
                    bd.putStringArrayList("currect_ans",LAnswer);
                    bd.putStringArrayList("opt_a",LoptA);
                    bd.putStringArrayList("opt_b",LoptB);
                    bd.putStringArrayList("opt_c",LoptC);
                    bd.putStringArrayList("opt_d",LoptD);
                    bd.putStringArrayList("description",Desc);
                    bd.putStringArrayList("user_ans",UserAnss);
                    bd.putString("marking_scheme",marking_scheme);
                    in.putExtras(bd);
                    startActivity(in);
                    finish();
                }

                radio_g.clearCheck();
            }
        });

        // On Yes, Result opens with the lists as they stand: the current question's answer is not
        // stored, and the counters are left unchanged.
        btnquit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(Question.this)
                        .setMessage("Are you sure you want to Quit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent in = new Intent(getApplicationContext(), Result.class);
                                Bundle bd = new Bundle();
                                bd.putString("paper_name", papername);
                                bd.putInt("noofquestion", noofquestion);
                                bd.putStringArrayList("questions", Lquestion);
                                bd.putStringArrayList("currect_ans",LAnswer);
                                bd.putStringArrayList("opt_a",LoptA);
                                bd.putStringArrayList("opt_b",LoptB);
                                bd.putStringArrayList("opt_c",LoptC);
                                bd.putStringArrayList("opt_d",LoptD);
                                bd.putStringArrayList("description",Desc);
                                bd.putStringArrayList("user_ans",UserAnss);
                                bd.putString("marking_scheme",marking_scheme);
                                in.putExtras(bd);
                                startActivity(in);
                                finish();
                            }
                        })
                        .setNegativeButton("No", null).show();
            }
        });

    }
    /**
     * The duration is minutes times 60,000 ms. For example, time "30" gives 1,800,000 ms, ticking
     * once a second.
     */
    public void timer(){
        int totaltime = Integer.parseInt(time);
        countDownTimer= new CountDownTimer(totaltime*60*1000, 1000) {
            // onTick is called every 1000 ms (1 second); totaltime is in minutes
            public void onTick(long millisUntilFinished) {
                // For example, 754,300 ms left gives 754 s, then 12 min and 34 s, shown as
                // "12:34".
                int secs = (int) (millisUntilFinished / 1000);
                int mins = secs/60;
                secs= secs%60;
                String diff = String.format(Locale.getDefault(), "%02d:%02d",
                        mins, secs);
                txttimer = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.counttime);
                txttimer.setText(diff); // set text

                // The paper name is set on every tick, so it appears only once the countdown is
                // running.
                txttname.setText(papername);
            }
            // At zero the test ends just as it does through Quit: the current question's answer is
            // not stored and the counters are left as they are.
            public void onFinish() {
                txttimer = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.counttime);
                txttimer.setText("done!");
                //Go to result page

                Intent in = new Intent(Question.this, Result.class);
                Bundle bd = new Bundle();
                bd.putString("paper_name", papername);
                bd.putInt("noofquestion", noofquestion);
                bd.putStringArrayList("questions", Lquestion);
                bd.putStringArrayList("currect_ans",LAnswer);
                bd.putStringArrayList("opt_a",LoptA);
                bd.putStringArrayList("opt_b",LoptB);
                bd.putStringArrayList("opt_c",LoptC);
                bd.putStringArrayList("opt_d",LoptD);
                bd.putStringArrayList("description",Desc);
                bd.putStringArrayList("user_ans",UserAnss);
                bd.putString("marking_scheme",marking_scheme);
                in.putExtras(bd);
                startActivity(in);
                finish();
            }
        }.start();


    }


    /**
     * Posts paper_id to Questions.php and expects a JSON object with an integer success and a data
     * array whose elements each carry the string fields listed in the keys above. Volley delivers
     * the reply on the main thread, so views are updated directly.
     */
    private void JsonFetchQuestion() {
        StringRequest stringrequest = new StringRequest(Request.Method.POST, BASE_URL + "Questions.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply to a screen already closed is dropped: it would load into a destroyed
                // activity and start a timer that opens Result.
                if (isDestroyed()) return;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    System.out.println(jsonObject);
                    // data is read before success is checked, so a reply without that array throws
                    // and goes to the catch, with no Toast.
                    int success = jsonObject.getInt(KEY_SUCCESS);

                    JSONArray jsonarray = jsonObject.getJSONArray(KEY_DATA);

                    if (success == 1) {

                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject object = jsonarray.getJSONObject(i);

                            // The value is discarded, but reading it makes an element without
                            // paper_id raise JSONException like any other missing field.
                            object.getString(KEY_PAPERID);
                            String question = object.getString(KEY_QUESTION);
                            String answer = object.getString(KEY_ANSWER);
                            String opt_A   = object.getString(KEY_OPTA);
                            String opt_B = object.getString(KEY_OPTB);
                            String opt_C = object.getString(KEY_OPTC);
                            String opt_D = object.getString(KEY_OPTD);
                            String file_name = object.getString(KEY_FILENAME);
                            String description = object.getString(KEY_DESC);

                            Lquestion.add(question);
                            LAnswer.add(answer);
                            LoptA.add(opt_A);
                            LoptB.add(opt_B);
                            LoptC.add(opt_C);
                            LoptD.add(opt_D);
                            Filename.add(file_name);
                            Desc.add(description);
                            // The list starts empty and grows by one per pass, so inserting at i
                            // is the same as appending.
                            UserAnss.add(i,"null");
                        }
                        noofquestion = jsonarray.length();
                        // A success reply with an empty array shows a dialog whose OK closes the
                        // screen, plus a Toast, and no countdown starts.
                        if(Lquestion.size() == 0) {
                            new AlertDialog.Builder(Question.this)
                                    .setMessage("No Question found!!")
                                    .setTitle("Coming Soon")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    }).show();

                            Toast.makeText(getApplicationContext(), "Question not uploaded", Toast.LENGTH_LONG).show();
                        } else {
                            // flag is still 0 here, so the first question is drawn.
                            txtquestion.setText(Lquestion.get(flag));
                            rb1.setText(LoptA.get(flag));
                            rb2.setText(LoptB.get(flag));
                            rb3.setText(LoptC.get(flag));
                            rb4.setText(LoptD.get(flag));

                            String url = "https://exam-host.example/android_ooacademy/web_ooacademy/img_questions/"+paperid+"/"+Filename.get(flag);

                            RequestOptions options = new RequestOptions()
                                    .placeholder(null)
                                    .error(null);

                            Glide.with(Question.this).load(url).apply(options).into(imgQUestion);

                            // The countdown starts only after the first question is on screen.
                            timer();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Nothing Found", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A parse failure only logs. If it happens partway through the loop, the
                    // earlier elements stay in the lists, nothing is drawn and no countdown
                    // starts.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<>();
                params.put(KEY_PAPERID,paperid );
                return params;
            }
        };
        // Queued through the shared request queue, whose callbacks run after onCreate has bound
        // every view.
        VolleySingleton.getInstance(this).addToRequestQueue(stringrequest);
    }



    /**
     * On Yes the screen closes without opening Result, and onDestroy stops the countdown.
     */
    @Override
    public void onBackPressed() {
        new android.app.AlertDialog.Builder(Question.this)
                .setMessage("Are you sure you want to exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", null).show();
    }

}
