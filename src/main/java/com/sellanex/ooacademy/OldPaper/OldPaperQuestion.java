/*
 * Runs a timed multiple-choice paper on one screen: it posts the paper id from the launching
 * intent to the server, keeps each returned question's text, options, answer, description and
 * image file name in parallel lists, and shows them one at a time. The RadioGroup listener copies
 * the picked option's text into txt_userans. Next or Skip then store that text in UserAnss at
 * index flag, score the pick against LAnswer and move flag forward. The paper ends when the last
 * question is passed, Quit is confirmed or the countdown started after loading runs out. Each of
 * these three endings bundles the lists into an intent for OldPaperResult and finishes this
 * screen.
 */
package com.sellanex.ooacademy.OldPaper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.TouchImageView;
import com.sellanex.ooacademy.helper.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldPaperQuestion extends AppCompatActivity {

    //JSON Node Names
    private static final String KEY_SUCCESS = "success";
    /**
     * Keys of the JSON reply. KEY_DATA holds an array of question objects and the keys below it
     * name fields read from each object. KEY_PAPERID is also the name of the POST parameter sent
     * to the server.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_PAPERID = "paper_id";
    private static final String KEY_QUESTION = "question";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_OPTA = "opt_A";
    private static final String KEY_OPTB = "opt_B";
    private static final String KEY_OPTC = "opt_C";
    private static final String KEY_OPTD = "opt_D";
    private static final String KEY_FILENAME = "file_name";
    private static final String KEY_DESC = "description";


    /**
     * Read from the launching intent's extras. time is a count of minutes parsed by timer(), and
     * paperid is both sent to the server and used as a folder in each question's image path.
     */
    String papername,paperid,marking_scheme,time;

    /**
     * Shown by FetchQuestionAsyncTask while it loads and dismissed in its onPostExecute.
     */
    private ProgressDialog pDialog;
    private int success;
    /**
     * flag is the 0-based index of the question on screen and the index into every list below.
     * noofquestion is the length of the server's data array and is used as the total in the
     * "n/total" label.
     */
    int noofquestion,flag = 0;
    TextView txtquestion,txttname,txtqno,txttimer,txt_userans;
    TouchImageView imgQUestion;
    RadioGroup radio_g;
    RadioButton rb1, rb2, rb3, rb4;
    Button btnnext,btnSkip,btnquit;
    /**
     * Parallel lists: index i in each holds the matching part of the i-th question in the reply,
     * so they must grow together in the same order. UserAnss gets a "null" entry per question on
     * load, which the Next and Skip handlers overwrite with the shown answer text.
     */
    ArrayList<String> Lquestion = new ArrayList<String>();
    ArrayList<String> LAnswer = new ArrayList<String>();
    ArrayList<String> LoptA = new ArrayList<String>();
    ArrayList<String> LoptB = new ArrayList<String>();
    ArrayList<String> LoptC = new ArrayList<String>();
    ArrayList<String> LoptD = new ArrayList<String>();
    ArrayList<String> Desc = new ArrayList<String>();
    ArrayList<String> FileName = new ArrayList<String>();
    ArrayList<String> UserAnss = new ArrayList<String>();

    /**
     * Static, so these counts belong to the class, not to one screen instance. onCreate sets
     * correct, wrong and attempt back to zero as a paper starts, and the Next and Skip handlers
     * change them; OldPaperResult only reads them.
     */
    public static int marks, correct, wrong, attempt;

    /**
     * Holds the countdown started by timer() once questions load. It stays null until then, which
     * is why cancelTimer checks it before cancelling.
     */
    CountDownTimer countDownTimer =null;
    /**
     * cancel stops both further ticks and onFinish, so after this call the countdown cannot open
     * OldPaperResult.
     */
    void cancelTimer(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running after the screen closes (Back, Quit or the result screen
        // opening) would otherwise reach onFinish and open OldPaperResult again.
        cancelTimer();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_paper_question);
        // The counters are static, so they are reset before each paper; otherwise they would keep
        // the totals of the previous run.
        correct = 0;
        wrong = 0;
        attempt = 0;
        //calling profile toolbar
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);
        // Replaces the action bar title with custom_toolbar, whose counttime view timer() fills
        // every second.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_toolbar);
        getSupportActionBar().getCustomView();

        txt_userans = (TextView) findViewById(R.id.txt_userans);

        // Linking view to XML
        txttname = (TextView) findViewById(R.id.txt_tname);
        imgQUestion =(TouchImageView)findViewById(R.id.img_question);

        // The launching screen must supply paper_name, paper_id, marking_scheme and time.
        // paper_name and marking_scheme are passed on to OldPaperResult, paper_id goes to the
        // server and time goes to timer().
        Bundle extras = getIntent().getExtras();
        papername = extras.getString("paper_name");
        paperid = extras.getString("paper_id");
        marking_scheme = extras.getString("marking_scheme");
        time = extras.getString("time");
        //Calling Web Service here
        if (CheckNetworkStatus.isNetworkAvailable(OldPaperQuestion.this)) {
            // The request is queued before txtquestion and the radio buttons are looked up below.
            // This works because Volley delivers the reply on the main thread, which runs only
            // after onCreate has returned.
            JsonFetchQuestion();

        } else {
            // With no network nothing is requested and the lists stay empty. The Next and Skip
            // handlers then return at once because UserAnss is empty.
            Toast.makeText(OldPaperQuestion.this,"Internet Not Found",Toast.LENGTH_SHORT).show();
        }
        btnnext = (Button) findViewById(R.id.btn_next);
        btnquit = (Button) findViewById(R.id.btn_quit);
        btnSkip = (Button) findViewById(R.id.btn_skip);
        txtquestion = (TextView) findViewById(R.id.txt_question);
        txtqno = (TextView) findViewById(R.id.txt_questionnumber);
        // Shows "1" before loading. After each move the label becomes "(flag+1)/noofquestion", for
        // example "2/10" after the first Next on a ten-question paper.
        txtqno.setText(String.valueOf(flag + 1));
        radio_g = (RadioGroup) findViewById(R.id.answersgrp);
        rb1 = (RadioButton) findViewById(R.id.radioButton);
        rb2 = (RadioButton) findViewById(R.id.radioButton2);
        rb3 = (RadioButton) findViewById(R.id.radioButton3);
        rb4 = (RadioButton) findViewById(R.id.radioButton4);
        // Keeps txt_userans equal to the text of the checked option. When a button was checked,
        // clearCheck after each move fires this listener with -1, so the default branch writes
        // "null", the same marker used for unanswered slots in UserAnss.
        radio_g.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        switch (checkedId){
                            case R.id.radioButton:
                            {
                                txt_userans.setText(rb1.getText().toString());
                                break;
                            }
                            case R.id.radioButton2:
                            {
                                txt_userans.setText(rb2.getText().toString());
                                break;
                            }
                            case R.id.radioButton3:
                            {
                                txt_userans.setText(rb3.getText().toString());
                                break;
                            }
                            case R.id.radioButton4:
                            {
                                txt_userans.setText(rb4.getText().toString());
                                break;
                            }
                            default:{
                                txt_userans.setText("null");
                                break;
                            }
                        }
                    }
                });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Until the questions load there is no slot to store into, so the press does
                // nothing.
                if (UserAnss.isEmpty()) return;
                // What is stored is whatever txt_userans shows: the checked option's text, or
                // "null" after a clearCheck.
                String answer = txt_userans.getText().toString();
                UserAnss.set(flag,answer);
              // Scoring compares the checked button's text with LAnswer at the same index by exact
              // string equality, so the reply's answer must match an option's text character for
              // character to count. With no button checked, neither counter moves.
              if (radio_g.getCheckedRadioButtonId() != -1) {
                    RadioButton btn = (RadioButton) findViewById(radio_g.getCheckedRadioButtonId());

                    if (btn.getText().toString().equals(LAnswer.get(flag))) {
                        correct = correct + 1;
                        attempt = attempt + 1;
                    }else{
                        wrong = wrong + 1;
                        attempt = attempt + 1;
                    }
                }

                // Worked case for three questions: from flag 1 a press makes flag 2, shows "3/3"
                // and hides Next, since 2+1 equals the size. A Skip press there makes flag 3,
                // which fails the size test and opens the result.
                flag++;
                if (flag < Lquestion.size()) {
                    txtqno.setText(flag+1+"/"+noofquestion);
                    txtquestion.setText(Lquestion.get(flag));
                    rb1.setText(LoptA.get(flag));
                    rb2.setText(LoptB.get(flag));
                    rb3.setText(LoptC.get(flag));
                    rb4.setText(LoptD.get(flag));
                    // The image path is a fixed folder plus paperid and this question's file name.
                    // Placeholder and error are null, so no other drawable is set while the image
                    // loads or when the load fails.
                    String img_path = "https://quiz.example/android_ooacademy/web-ooacademy/oldpaper/img_questions/"+paperid+"/"+FileName.get(flag);
                    // Initialize request options
                    // to place and error image for glide
                    RequestOptions options = new RequestOptions()
                            .placeholder(null)
                            .error(null);
                    // Load the image using glide
                    Glide.with(OldPaperQuestion.this)
                            .load(img_path)
                            .apply(options)
                            .into(imgQUestion);

                    // On the last question Next hides itself, so Skip is left to store and score
                    // the last pick and open the result. The Skip handler does the same in reverse.
                    if (flag+1 == Lquestion.size()) {
                        btnnext.setVisibility(View.GONE);
                    } else {
                        btnnext.setVisibility(View.VISIBLE);
                    }
                } else {

                    // marks is copied from correct, so it counts right answers only. The marking
                    // scheme travels separately as its own extra.
                    marks=correct;
                    Intent i = new Intent(getApplicationContext(),
                            OldPaperResult.class);
                    Bundle b = new Bundle();
                    b.putString("paper_name",papername);
                    b.putInt("noofquestion",noofquestion);
                    // The extra names here are shared by all four paths that open OldPaperResult,
                    // so renaming one means renaming it in each of them.
                    b.putStringArrayList("questions", Lquestion);
                    b.putStringArrayList("currect_ans", LAnswer);
                    b.putStringArrayList("opt_a", LoptA);
                    b.putStringArrayList("opt_b", LoptB);
                    b.putStringArrayList("opt_c", LoptC);
                    b.putStringArrayList("opt_d", LoptD);
                    b.putStringArrayList("description", Desc);
                    b.putStringArrayList("user_ans", UserAnss);
                    b.putString("marking_scheme",marking_scheme);
                    i.putExtras(b);
                    startActivity(i);
                    // finish removes this screen so Back from the result does not return to a
                    // half-done paper, and its onDestroy cancels the countdown.
                    finish();
                }

                // To uncheck the selected RadioButton
                radio_g.clearCheck();

            }
        });
        //skip on click event
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same steps as Next: store the shown answer, score any checked option, move
                // forward, and open the result after the last question. Only the button that is
                // hidden differs.
                if (UserAnss.isEmpty()) return;
                String answer = txt_userans.getText().toString();
                UserAnss.set(flag,answer);
                if (radio_g.getCheckedRadioButtonId() != -1) {
                    RadioButton btn = (RadioButton) findViewById(radio_g.getCheckedRadioButtonId());

                    if (btn.getText().toString().equals(LAnswer.get(flag))) {
                        correct = correct + 1;
                        attempt = attempt + 1;
                    }else{
                        wrong = wrong + 1;
                        attempt = attempt + 1;
                    }
                }

                flag++;
                if (flag < Lquestion.size()) {
                    txtqno.setText(flag+1+"/"+noofquestion);
                    txtquestion.setText(Lquestion.get(flag));
                    rb1.setText(LoptA.get(flag));
                    rb2.setText(LoptB.get(flag));
                    rb3.setText(LoptC.get(flag));
                    rb4.setText(LoptD.get(flag));

                    String img_path = "https://quiz.example/android_ooacademy/web-ooacademy/oldpaper/img_questions/"+paperid+"/"+FileName.get(flag);
                    // Initialize request options
                    // to place and error image for glide
                    RequestOptions options = new RequestOptions()
                            .placeholder(null)
                            .error(null);
                    // Load the image using glide
                    Glide.with(OldPaperQuestion.this)
                            .load(img_path)
                            .apply(options)
                            .into(imgQUestion);

                    // Mirrors the Next handler: on the last question only Skip hides itself.
                    if (flag+1 == Lquestion.size()) {
                        btnSkip.setVisibility(View.GONE);
                    } else {
                        btnSkip.setVisibility(View.VISIBLE);
                    }
                } else {

                    // Same extras and marks assignment as the Next path, so both buttons end a
                    // paper with identical results.
                    marks=correct;
                    Intent i = new Intent(getApplicationContext(),
                            OldPaperResult.class);
                    Bundle b = new Bundle();
                    b.putString("paper_name",papername);
                    b.putInt("noofquestion",noofquestion);
                    b.putStringArrayList("questions", Lquestion);
                    b.putStringArrayList("currect_ans", LAnswer);
                    b.putStringArrayList("opt_a", LoptA);
                    b.putStringArrayList("opt_b", LoptB);
                    b.putStringArrayList("opt_c", LoptC);
                    b.putStringArrayList("opt_d", LoptD);
                    b.putStringArrayList("description", Desc);
                    b.putStringArrayList("user_ans", UserAnss);
                    b.putString("marking_scheme",marking_scheme);
                    i.putExtras(b);
                    startActivity(i);
                    finish();
                }

                // To uncheck the selected RadioButton
                radio_g.clearCheck();

            }
        });

        //Quit on click event
       btnquit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Asks before leaving. setCancelable(false) means only Yes or No closes the dialog,
               // and No does nothing further.
               AlertDialog.Builder builder = new AlertDialog.Builder(OldPaperQuestion.this);
               builder.setMessage("Are you sure you want to Quit?")
                       .setCancelable(false)
                       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {

                               // Yes opens OldPaperResult with the lists as they stand: questions
                               // not reached keep "null" in UserAnss, and correct, wrong and
                               // attempt hold the counts so far. The option still checked on
                               // screen is not scored.
                               Intent i = new Intent(getApplicationContext(),
                                       OldPaperResult.class);
                               Bundle b = new Bundle();
                               b.putString("paper_name",papername);
                               b.putInt("noofquestion",noofquestion);
                               b.putStringArrayList("questions", Lquestion);
                               b.putStringArrayList("currect_ans", LAnswer);
                               b.putStringArrayList("opt_a", LoptA);
                               b.putStringArrayList("opt_b", LoptB);
                               b.putStringArrayList("opt_c", LoptC);
                               b.putStringArrayList("opt_d", LoptD);
                               b.putStringArrayList("description", Desc);
                               b.putStringArrayList("user_ans", UserAnss);
                               b.putString("marking_scheme",marking_scheme);
                               i.putExtras(b);
                               startActivity(i);
                               finish();

                           }
                       })
                       .setNegativeButton("No", null);
               AlertDialog alert = builder.create();
               alert.show();
           }
       });


    }
    //Timer
    public void timer(){
        // parseInt throws NumberFormatException if the time extra is absent or not a whole number,
        // and nothing here catches it.
        int totaltime = Integer.parseInt(time);
        // "time" is given in minutes
        countDownTimer = new CountDownTimer(totaltime*60*1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Example: 125,400 ms left gives 125 s, which splits into 2 minutes and 5 seconds
                // and is shown as "02:05".
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                // Update the TextView
                String timeRemaining = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);

                // The timer view lives in the custom action bar view set in onCreate, so it is
                // looked up there rather than in the activity layout. The paper name is also
                // rewritten on each tick.
                txttimer = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.counttime);
                txttimer.setText("" + timeRemaining);
                txttname.setText(papername);

            }

            // Time up ends the paper the same way as Quit: OldPaperResult opens with the current
            // lists, and the option still checked on screen is not scored.
            public void onFinish() {
                txttimer = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.counttime);
                txttimer.setText("done!");

                Intent i =new Intent(OldPaperQuestion.this, OldPaperResult.class);
                Bundle b = new Bundle();

                b.putString("paper_name",papername);
                b.putInt("noofquestion",noofquestion);
                b.putStringArrayList("questions", Lquestion);
                b.putStringArrayList("currect_ans", LAnswer);
                b.putStringArrayList("opt_a", LoptA);
                b.putStringArrayList("opt_b", LoptB);
                b.putStringArrayList("opt_c", LoptC);
                b.putStringArrayList("opt_d", LoptD);
                b.putStringArrayList("description", Desc);
                b.putStringArrayList("user_ans", UserAnss);
                b.putString("marking_scheme",marking_scheme);
                i.putExtras(b);

                startActivity(i);
                finish();
            }
        }.start();

    }
    /**
     * Posts paper_id to the question endpoint. The reply fills the lists, shows question 0 and
     * starts the countdown. Volley calls both listeners on the main thread, so they can update
     * views directly.
     */
    private void JsonFetchQuestion() {

        final String URL = "https://quiz.example/android_ooacademy/OldPaper/OldPaperQuestion.php";

        StringRequest req = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply to a screen already closed is dropped: it would load into a
                        // destroyed activity and start a timer that opens OldPaperResult.
                        if (isDestroyed()) return;

                        try {
                            JSONObject obj = new JSONObject(response);
                            System.out.println(obj);
                            // KEY_DATA is read before success is tested, so a reply without a data
                            // array goes straight to the catch whatever success holds.
                            int success = obj.getInt(KEY_SUCCESS);
                            JSONArray jsonArray = obj
                                    .getJSONArray(KEY_DATA);

                            if (success == 1) {

                                // Each element adds one entry to every parallel list in the same
                                // order, keeping index i aligned across them. UserAnss.add(i,
                                // "null") puts the unanswered marker at that same index.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    //to retrieve each json string value with respective tags into variable.
                                    jsonObject.getString(KEY_PAPERID);
                                    String question = jsonObject.getString(KEY_QUESTION);
                                    String answer = jsonObject.getString(KEY_ANSWER);
                                    String opCA = jsonObject.getString(KEY_OPTA);
                                    String opCB = jsonObject.getString(KEY_OPTB);
                                    String opCC = jsonObject.getString(KEY_OPTC);
                                    String opCD = jsonObject.getString(KEY_OPTD);
                                    String img_file= jsonObject.getString(KEY_FILENAME);
                                    String desc= jsonObject.getString(KEY_DESC);

                                    Lquestion.add(question);
                                    LAnswer.add(answer);
                                    LoptA.add(opCA);
                                    LoptB.add(opCB);
                                    LoptC.add(opCC);
                                    LoptD.add(opCD);
                                    FileName.add(img_file);
                                    Desc.add(desc);
                                    UserAnss.add(i,"null");

                                }
                                // If any element lacks one of the keys, getString throws and the
                                // catch skips the rest, including this count and timer(). Elements
                                // already added stay in the lists.
                                noofquestion = jsonArray.length();
                                // An empty array still has success 1. The dialog can only be
                                // closed with OK, which finishes the screen.
                                if(Lquestion.size()==0) {
                                    // No questions: show a dialog that closes the screen
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OldPaperQuestion.this);
                                    builder.setMessage("No Question found!!").setTitle("Coming Soon").setCancelable(false)
                                            .setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {


                                                            OldPaperQuestion.this.finish();
                                                        }
                                                    });
                                    builder.show();

                                    Toast.makeText(getApplicationContext(),"Question not uploaded", Toast.LENGTH_LONG).show();

                                } else {
                                    // flag is 0 on first load, so question 0 is shown. The
                                    // countdown starts only after this, so loading time does not
                                    // count against the paper.
                                    txtquestion.setText(Lquestion.get(flag));
                                    rb1.setText(LoptA.get(flag));
                                    rb2.setText(LoptB.get(flag));
                                    rb3.setText(LoptC.get(flag));
                                    rb4.setText(LoptD.get(flag));

                                    String imgpath = "https://quiz.example/android_ooacademy/web-ooacademy/oldpaper/img_questions/"+paperid+"/"+FileName.get(flag);
                                    // Initialize request options
                                    // to place and error image for glide
                                    RequestOptions options1 = new RequestOptions()
                                            .placeholder(null)
                                            .error(null);
                                    // Load the image using glide

                                    Glide.with(OldPaperQuestion.this)
                                            .load(imgpath)
                                            .apply(options1)
                                            .into(imgQUestion);

                                    timer();

                                }
                            }else{
                                // When success is not 1 this toast is the only result. No timer
                                // starts, and Next and Skip do nothing because UserAnss is empty.
                                Toast.makeText(getApplicationContext(),"Nothing Found", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            // Network or HTTP failures only toast Volley's message. The lists stay empty, so no
            // question or timer appears.
            @Override
            public void onErrorResponse(VolleyError error) {
                // If any error occurs then this block of code will run

                Toast.makeText(getApplicationContext(),error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley sends these as form-encoded POST body fields; paper_id is the only parameter.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put(KEY_PAPERID,paperid);
                return params;
            }
        };
        // Queues the request through VolleySingleton and returns at once. The listeners above run
        // when the reply arrives.
        VolleySingleton.getInstance(this).addToRequestQueue(req);
    }

    // Fetches the questions through HttpJsonParser
    private class FetchQuestionAsyncTask extends AsyncTask<String,String,String> {
        /**
         * Runs on the main thread before doInBackground. The dialog cannot be cancelled, so it
         * blocks the screen until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(OldPaperQuestion.this);
            pDialog.setMessage("Loading Info Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a background thread. makeHttpRequest blocks here and the lists are then
            // filled off the main thread, so no view is touched until onPostExecute.
            HttpJsonParser jsonParser = new HttpJsonParser();
            String url = "https://quiz.example/android_ooacademy/OldPaper/OldPaperQuestion.php";
            // Post params to be sent to the server
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(KEY_PAPERID,paperid);

            JSONObject obj = jsonParser.makeHttpRequest(url,"POST", params);



            try {
                // A null result leads to a toast, posted with runOnUiThread because a Toast must
                // be shown from the main thread.
                if (obj!= null) {

                    // With success not 1 nothing is added, so onPostExecute takes the empty-list
                    // branch and shows the "No Question found" dialog.
                    if (obj.getInt(KEY_SUCCESS) == 1) {
                        JSONArray jsonArray = obj
                                .getJSONArray(KEY_DATA);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            jsonObject.getString(KEY_PAPERID);
                            String question = jsonObject.getString(KEY_QUESTION);
                            String answer = jsonObject.getString(KEY_ANSWER);
                            String opCA = jsonObject.getString(KEY_OPTA);
                            String opCB = jsonObject.getString(KEY_OPTB);
                            String opCC = jsonObject.getString(KEY_OPTC);
                            String opCD = jsonObject.getString(KEY_OPTD);
                           String desc = jsonObject.getString(KEY_DESC);
                           String img_file= jsonObject.getString(KEY_FILENAME);

                            Lquestion.add(question);
                            LAnswer.add(answer);
                            LoptA.add(opCA);
                            LoptB.add(opCB);
                            LoptC.add(opCC);
                            LoptD.add(opCD);
                            Desc.add(desc);
                            FileName.add(img_file);
                            UserAnss.add(i,"null");

                        }
                        noofquestion = jsonArray.length();
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Nothing Found", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The return value is ignored; results reach onPostExecute through the shared lists.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            System.out.println("MY a"+FileName);
            // Runs on the main thread after doInBackground. From here it follows the Volley
            // onResponse branch: a dialog when there are no questions, otherwise question flag is
            // shown and timer() starts.
            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(Lquestion.size()==0) {
                        // No questions: show a dialog that closes the screen
                        AlertDialog.Builder builder = new AlertDialog.Builder(OldPaperQuestion.this);
                        builder.setMessage("No Question found!!").setTitle("Coming Soon").setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {


                                                OldPaperQuestion.this.finish();
                                            }
                                        });
                        builder.show();

                        Toast.makeText(getApplicationContext(),"Question not uploaded", Toast.LENGTH_LONG).show();

                    } else {
                        txtquestion.setText(Lquestion.get(flag));
                        rb1.setText(LoptA.get(flag));
                        rb2.setText(LoptB.get(flag));
                        rb3.setText(LoptC.get(flag));
                        rb4.setText(LoptD.get(flag));

                        String imgpath = "https://quiz.example/android_ooacademy/web-ooacademy/oldpaper/img_questions/"+paperid+"/"+FileName.get(flag);
                        // Initialize request options
                        // to place and error image for glide
                        RequestOptions options1 = new RequestOptions()
                                .placeholder(null)
                                .error(null);
                        // Load the image using glide

                        Glide.with(OldPaperQuestion.this)
                                .load(imgpath)
                                .apply(options1)
                                .into(imgQUestion);

                        timer();

                    }
                }
            });
        }
    }

    //when press back
    @Override
    public void onBackPressed() {
        // Replaces the default back action with a confirm dialog. Yes only finishes the screen, so
        // unlike Quit no result screen opens, and onDestroy stops the countdown.
        new android.app.AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        OldPaperQuestion.this.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
