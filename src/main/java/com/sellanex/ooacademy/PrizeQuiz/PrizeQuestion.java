/*
 * Runs a timed multiple-choice quiz for one paper. onCreate reads the paper and timing extras and,
 * when a network is available, JsonFetchQuestion posts paper_id, fills parallel lists indexed by
 * question, shows question 0 and starts the countdown. Next and Skip store the chosen text in
 * UserAnss, score it into the static counters and advance flag. Passing the last question, the
 * timer running out or a confirmed quit sends the lists to PrizeResult in one bundle.
 * FetchQuestionAsyncTask is a second loader that fills the same lists through HttpJsonParser, and
 * onDestroy cancels the timer and the pending request.
 */
package com.sellanex.ooacademy.PrizeQuiz;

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

public class PrizeQuestion extends AppCompatActivity {
    Button btnnext, btnquit, btnSkip;
    /**
     * flag is the 0-based index of the shown question and of the UserAnss slot the next click
     * writes. noofquestion starts from the "totalquestion" extra and is replaced by the number of
     * entries the server returns.
     */
    int flag = 0, noofquestion;
    TextView txtqno, txtquestion, txttimer, txt_userans, txttname;
    RadioGroup radio_g;
    RadioButton rb1, rb2, rb3, rb4;
    TouchImageView imgQUestion;
    /**
     * These lists run in parallel, so index i holds question i's text, answer, options, image file
     * name and description. UserAnss holds "null" until an answer is recorded for that index.
     */
    ArrayList<String> Lquestion = new ArrayList<>();
    ArrayList<String> LAnswer = new ArrayList<>();
    ArrayList<String> LoptA = new ArrayList<>();
    ArrayList<String> LoptB = new ArrayList<>();
    ArrayList<String> LoptD = new ArrayList<>();
    ArrayList<String> LoptC = new ArrayList<>();
    ArrayList<String> UserAnss = new ArrayList<>();
    ArrayList<String> Desc = new ArrayList<>();
    ArrayList<String> Filename = new ArrayList<>();

    /**
     * These counters are static, so they outlive this screen and other classes can read them.
     * Within this class they are zeroed only in onBackPressed.
     */
    public static int pmarks, pcorrect, pwrong, pattempt;
    String quiz_id, quiz_name, time, papername, paperid, marking_scheme;
    /**
     * Created and dismissed only by FetchQuestionAsyncTask.
     */
    private ProgressDialog pDialog;
    private int success;
    /**
     * JSON keys read from the server reply. KEY_PAPERID is also the name of the single POST field.
     */
    private static final String KEY_DATA = "data";

    private static final String KEY_QUESTION = "question";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_OPTA = "opt_A";
    private static final String KEY_OPTB = "opt_B";
    private static final String KEY_OPTC = "opt_C";
    private static final String KEY_OPTD = "opt_D";
    private static final String KEY_PAPERID = "paper_id";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_DESC = "description";
    private static final String KEY_FILENAME = "file_name";

    /**
     * Stays null until the first question is shown, which is why cancelTimer checks for null.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Held so that onDestroy can cancel a request that is still in flight.
     */
    StringRequest req;

    /**
     * Cancelling stops onFinish from opening the result screen after this screen has gone.
     */
    void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelTimer();
        // A reply after this would load its image into the destroyed screen and start the timer.
        if (req != null)
            req.cancel();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_question);
        // Setting the options to DISPLAY_SHOW_CUSTOM alone clears the other display flags, so the
        // bar shows only the custom toolbar, which holds the counttime view used by timer.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_toolbar);
        getSupportActionBar().getCustomView();


        txt_userans = findViewById(R.id.txt_userans);

        txttname = findViewById(R.id.txt_tname);
        imgQUestion = findViewById(R.id.img_question);

        // The launching intent must carry extras. getExtras returns null when there are none, and
        // the next line would then throw a NullPointerException.
        Bundle extras = getIntent().getExtras();
        quiz_id = extras.getString("quiz_id");
        quiz_name = extras.getString("quiz_name");
        papername = extras.getString("paper_name");
        paperid = extras.getString("paper_id");
        marking_scheme = extras.getString("marking_scheme");
        time = extras.getString("time");
        // Bundle.getInt returns 0 when the key is missing, but the count is overwritten once
        // questions load.
        noofquestion = extras.getInt("totalquestion");
        // paperid is read in getParams when Volley builds the request body on its own thread, so
        // it is set above, before the request is queued.
        if (CheckNetworkStatus.isNetworkAvailable(PrizeQuestion.this)) {

            // Volley delivers the reply on the main thread after onCreate returns, so the views
            // looked up below are assigned by the time onResponse uses them.
            this.JsonFetchQuestion();

        } else {

            // Without a network nothing is queued, so the lists stay empty, Next and Skip return
            // at their guard, and the timer never starts.
            Toast.makeText(this, "Internet Not Found", Toast.LENGTH_SHORT).show();

        }

        btnnext = findViewById(R.id.btn_next);
        btnquit = findViewById(R.id.btn_quit);
        btnSkip = findViewById(R.id.btn_skip);
        txtquestion = findViewById(R.id.txt_question);
        txtqno = findViewById(R.id.txt_questionnumber);
        // The first label is just "1". Later labels include the total, so flag 1 of 10 questions
        // shows "2/10".
        txtqno.setText(String.valueOf(flag + 1));
        radio_g = findViewById(R.id.answersgrp);
        rb1 = findViewById(R.id.radioButton);
        rb2 = findViewById(R.id.radioButton2);
        rb3 = findViewById(R.id.radioButton3);
        rb4 = findViewById(R.id.radioButton4);
        radio_g.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // txt_userans mirrors the text of the checked option. clearCheck reports checkedId
                // -1, which falls to the default branch and writes "null", the same text as the
                // UserAnss placeholders.
                switch (checkedId) {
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
                // Before the questions have loaded (or with none) there is no answer to record.
                if (flag >= Lquestion.size()) {
                    return;
                }
                String uans = txt_userans.getText().toString();

                // ArrayList.set needs the index to exist already. The loaders add a "null"
                // placeholder per question, and the guard above covers the case before loading.
                UserAnss.set(flag, uans);
                // Counters change only when an option is checked. With none checked, UserAnss gets
                // whatever txt_userans holds, which is "null" after a clearCheck.
                if (radio_g.getCheckedRadioButtonId() != -1) {

                    RadioButton uansr = findViewById(radio_g.getCheckedRadioButtonId());
                    String uans_get = uansr.getText().toString();
                    // The check is an exact string comparison, so the answer field must equal the
                    // option text character for character, including case and spaces.
                    if (uans_get.equals(LAnswer.get(flag))) {
                        pcorrect++;
                        pattempt++;
                    } else {
                        pwrong++;
                        pattempt++;
                    }
                }
                flag++;
                // When flag reaches the list size, the last question has been answered and the
                // else branch opens the results.
                if (flag < Lquestion.size()) {
                    txtqno.setText((flag + 1) + "/" + noofquestion);
                    txtquestion.setText(Lquestion.get(flag));
                    rb1.setText(LoptA.get(flag));
                    rb2.setText(LoptB.get(flag));
                    rb3.setText(LoptC.get(flag));
                    rb4.setText(LoptD.get(flag));
                    // The image URL is the fixed folder, then paperid, then the per-question file
                    // name from the server.
                    String filepath = "https://quizserver.example/android_ooacademy/web-ooacademy/oldpaper/img_questions/" + paperid + "/" + Filename.get(flag);

                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(null)
                            .error(null);
                    Glide.with(PrizeQuestion.this).load(filepath).apply(requestOptions).into(imgQUestion);
                    // With 3 questions, Next moves flag to 1 and stays visible, then to 2, where 3
                    // == 3 hides it. Skip is not touched here, so it remains the way to finish.
                    if (flag + 1 == Lquestion.size()) {
                        btnnext.setVisibility(View.GONE);
                    } else {
                        btnnext.setVisibility(View.VISIBLE);
                    }
                } else {
                    // One mark is given per correct answer. marking_scheme is only passed on and
                    // is not applied here.
                    pmarks = pcorrect;
                    // Next, Skip, Quit and timer end build bundles with the same keys, so a key
                    // change must be made in all four places.
                    Intent in = new Intent(getApplicationContext(), PrizeResult.class);
                    Bundle b = new Bundle();
                    b.putString("paper_id", paperid);
                    b.putString("paper_name",papername);

                    b.putInt("noofquestion", noofquestion);
                    b.putStringArrayList("questions", Lquestion);
                    b.putStringArrayList("currect_ans", LAnswer);
                    b.putStringArrayList("opt_a", LoptA);
                    b.putStringArrayList("opt_b", LoptB);
                    b.putStringArrayList("opt_c", LoptC);
                    b.putStringArrayList("opt_d", LoptD);
                    b.putStringArrayList("description", Desc);
                    b.putStringArrayList("user_ans", UserAnss);
                    b.putString("marking_scheme",marking_scheme);
                    b.putString("type", "prize");
                    b.putString("attempt","111");
                    in.putExtras(b);
                    startActivity(in);
                    // finish removes this screen from the back stack, so Back from the results
                    // does not return to the quiz.
                    finish();

                }
                // Clearing fires the listener with -1, which resets txt_userans to "null" for the
                // next question.
                radio_g.clearCheck();


            }
        });
        // Records, scores and advances exactly as Next does, but toggles only its own visibility.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the questions have loaded (or with none) there is no answer to record.
                if (flag >= Lquestion.size()) {
                    return;
                }
                String uans = txt_userans.getText().toString();

                UserAnss.set(flag, uans);
                if (radio_g.getCheckedRadioButtonId() != -1) {

                    RadioButton uansr = findViewById(radio_g.getCheckedRadioButtonId());
                    String uans_get = uansr.getText().toString();
                    if (uans_get.equals(LAnswer.get(flag))) {
                        pcorrect++;
                        pattempt++;
                    } else {
                        pwrong++;
                        pattempt++;
                    }
                }
                flag++;
                if (flag < Lquestion.size()) {
                    txtqno.setText((flag + 1) + "/" + noofquestion);
                    txtquestion.setText(Lquestion.get(flag));
                    rb1.setText(LoptA.get(flag));
                    rb2.setText(LoptB.get(flag));
                    rb3.setText(LoptC.get(flag));
                    rb4.setText(LoptD.get(flag));
                    String filepath = "https://quizserver.example/android_ooacademy/web-ooacademy/oldpaper/img_questions/" + paperid + "/" + Filename.get(flag);

                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(null)
                            .error(null);
                    Glide.with(PrizeQuestion.this).load(filepath).apply(requestOptions).into(imgQUestion);
                    // On the last question Skip hides itself. Next, if still visible, then
                    // finishes the quiz because flag + 1 equals the list size.
                    if (flag + 1 == Lquestion.size()) {
                        btnSkip.setVisibility(View.GONE);
                    } else {
                        btnSkip.setVisibility(View.VISIBLE);
                    }
                } else {
                    pmarks = pcorrect;
                    Intent in = new Intent(getApplicationContext(), PrizeResult.class);
                    Bundle b = new Bundle();
                    b.putString("paper_id", paperid);
                    b.putString("paper_name",papername);
                    b.putInt("noofquestion", noofquestion);
                    b.putStringArrayList("questions", Lquestion);
                    b.putStringArrayList("currect_ans", LAnswer);
                    b.putStringArrayList("opt_a", LoptA);
                    b.putStringArrayList("opt_b", LoptB);
                    b.putStringArrayList("opt_c", LoptC);
                    b.putStringArrayList("opt_d", LoptD);
                    b.putStringArrayList("description", Desc);
                    b.putStringArrayList("user_ans", UserAnss);
                    b.putString("marking_scheme",marking_scheme);
                    b.putString("type", "prize");
                    b.putString("attempt","111");
                    in.putExtras(b);
                    startActivity(in);
                    finish();

                }
                radio_g.clearCheck();


            }
        });
        // Quitting asks for confirmation, and "No" simply closes the dialog.
        btnquit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PrizeQuestion.this);
                alertDialogBuilder.setMessage("Are you sure you want to Quit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unlike the other three exits, this path does not assign pmarks,
                                // so it keeps whatever value it last had.
                                Intent in = new Intent(getApplicationContext(), PrizeResult.class);
                                Bundle b = new Bundle();
                                b.putString("paper_id", paperid);
                                b.putString("paper_name",papername);

                                b.putInt("noofquestion", noofquestion);
                                b.putStringArrayList("questions", Lquestion);
                                b.putStringArrayList("currect_ans", LAnswer);

                                b.putStringArrayList("opt_a", LoptA);
                                b.putStringArrayList("opt_b", LoptB);
                                b.putStringArrayList("opt_c", LoptC);
                                b.putStringArrayList("opt_d", LoptD);
                                b.putStringArrayList("description", Desc);
                                b.putStringArrayList("user_ans", UserAnss);
                                b.putString("marking_scheme",marking_scheme);
                                b.putString("type", "prize");
                                b.putString("attempt","111");
                                in.putExtras(b);
                                startActivity(in);
                                finish();
                            }
                        })
                        .setNegativeButton("No", null);
                alertDialogBuilder.show();

            }
        });
    }



    /**
     * Builds a Volley POST and queues it. The reply is parsed into the shared lists, and the first
     * question and timer are set up only when at least one entry arrives.
     */
    private void JsonFetchQuestion() {
        req = new StringRequest(Request.Method.POST, "https://quizserver.example/android_ooacademy/OldPaper/OldPaperQuestion.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject result = new JSONObject(response);
                            System.out.println(result);
                            int success = result.getInt(KEY_SUCCESS);
                            // data is read before success is tested, so a reply without that key
                            // throws JSONException and skips the UI setup entirely.
                            JSONArray completearray = result.getJSONArray(KEY_DATA);

                            if (success == 1) {

                                for (int i = 0; i < completearray.length(); i++) {
                                    JSONObject feedback = completearray.getJSONObject(i);

                                    // The value is discarded, but getString throws JSONException
                                    // when the key is absent, which stops the parse at that entry.
                                    feedback.getString(KEY_PAPERID);
                                    String question = feedback.getString(KEY_QUESTION);
                                    String answer = feedback.getString(KEY_ANSWER);
                                    String optA = feedback.getString(KEY_OPTA);
                                    String optB = feedback.getString(KEY_OPTB);
                                    String optC = feedback.getString(KEY_OPTC);
                                    String optD = feedback.getString(KEY_OPTD);
                                    String filename = feedback.getString(KEY_FILENAME);
                                    String description = feedback.getString(KEY_DESC);


                                    Lquestion.add(question);
                                    LAnswer.add(answer);
                                    LoptA.add(optA);
                                    LoptB.add(optB);
                                    LoptC.add(optC);
                                    LoptD.add(optD);
                                    Filename.add(filename);
                                    Desc.add(description);
                                    // Because the lists start empty, i equals UserAnss's current
                                    // size here, so add(i, ...) appends.
                                    UserAnss.add(i, "null");

                                }
                                // The server's count replaces the extra's count, so progress
                                // labels and the result bundle use the real number of questions.
                                noofquestion = completearray.length();
                                // An empty data array shows a non-cancelable dialog whose OK
                                // button closes the screen, and the timer is never started.
                                if (Lquestion.size() == 0) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PrizeQuestion.this);
                                    alertDialogBuilder.setMessage("No Question found!!")
                                            .setTitle("Coming Soon")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    finish();

                                                }
                                            });
                                    alertDialogBuilder.show();
                                    Toast.makeText(getApplicationContext(), "Question not uploaded", Toast.LENGTH_LONG).show();
                                } else {

                                    // flag is still 0 here, so this shows the first question.
                                    txtquestion.setText(Lquestion.get(flag));
                                    rb1.setText(LoptA.get(flag));
                                    rb2.setText(LoptB.get(flag));
                                    rb3.setText(LoptC.get(flag));
                                    rb4.setText(LoptD.get(flag));

                                    String filepath = "https://quizserver.example/android_ooacademy/web-ooacademy/oldpaper/img_questions/" + paperid + "/" + Filename.get(flag);

                                    RequestOptions requestOptions = new RequestOptions()
                                            .placeholder(null)
                                            .error(null);
                                    Glide.with(PrizeQuestion.this).load(filepath).apply(requestOptions).into(imgQUestion);
                                    // The countdown starts only after the first question is on
                                    // screen, so loading time is not charged against the quiz
                                    // time.
                                    timer();
                                }
                            } else {

                                // A reply with success other than 1 only shows a toast. The lists
                                // stay empty, so the buttons do nothing and no timer runs.
                                Toast.makeText(getApplicationContext(), "Nothing Found", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // Entries parsed before the failure stay in the lists, but no question
                            // is shown and no timer starts.
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only show the error message, and the screen stays
                // empty.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body is form-encoded with paper_id as the only field.
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_PAPERID, paperid);
                return params;


            }
        };
        // The request goes on the queue shared through VolleySingleton, which runs it off the main
        // thread.
        VolleySingleton.getInstance(PrizeQuestion.this).addToRequestQueue(req);


    }

    /**
     * time is in minutes. The screen updates once a second, and at zero the results open with
     * whatever has been scored so far.
     */
    public void timer() {
        // parseInt throws NumberFormatException when time is null or not a whole number.
        int tt = Integer.parseInt(time);
        // The duration is int arithmetic, so it stays correct up to 35791 minutes. For example,
        // "30" gives 1,800,000 ms with a tick every 1000 ms.
        countDownTimer = new CountDownTimer((tt) * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With 125000 ms left, this gives 125 seconds, which becomes 2 minutes and 5
                // seconds and is shown as "02:05".
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                // The counter view is looked up again on every tick inside the action bar's custom
                // view set in onCreate.
                txttimer = getSupportActionBar().getCustomView().findViewById(R.id.counttime);
                txttimer.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
                // The paper name is shown only once the timer runs, and it is rewritten on every
                // tick.
                txttname.setText(papername);
            }

            @Override
            public void onFinish() {
                txttimer = getSupportActionBar().getCustomView().findViewById(R.id.counttime);
                txttimer.setText("done!");
                // Unanswered questions keep their "null" placeholders in user_ans.
                pmarks = pcorrect;
                Intent in = new Intent(getApplicationContext(), PrizeResult.class);
                Bundle b = new Bundle();
                b.putString("paper_id", paperid);
                b.putString("paper_name",papername);

                b.putInt("noofquestion", noofquestion);
                b.putStringArrayList("questions", Lquestion);
                b.putStringArrayList("currect_ans", LAnswer);

                b.putStringArrayList("opt_a", LoptA);
                b.putStringArrayList("opt_b", LoptB);
                b.putStringArrayList("opt_c", LoptC);
                b.putStringArrayList("opt_d", LoptD);
                b.putStringArrayList("description", Desc);
                b.putStringArrayList("user_ans", UserAnss);
                b.putString("marking_scheme",marking_scheme);
                b.putString("type", "prize");
                b.putString("attempt","111");
                in.putExtras(b);
                startActivity(in);
                finish();
            }
        }.start();
    }

    /**
     * Leaving by Back discards the attempt instead of opening the results.
     */
    @Override
    public void onBackPressed() {
        new android.app.AlertDialog.Builder(PrizeQuestion.this)
                .setMessage("Are you sure you want to exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {


                        // Zeroing the static counters here keeps this attempt's scores out of the
                        // next quiz screen.
                        pcorrect = 0;
                        pwrong = 0;
                        pattempt = 0;
                        pmarks = 0;

                        finish();

                    }
                })
                .setNegativeButton("No", null)
                .show();

    }

    /**
     * Loads the same data over HttpJsonParser on a background thread. It then shows the first
     * question and starts the timer, or shows the empty dialog, in onPostExecute.
     */
    private class FetchQuestionAsyncTask extends AsyncTask<String, String, String> {

        /**
         * The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(PrizeQuestion.this);
            pDialog.setMessage("Loading Info Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            HttpJsonParser httpJsonParser = new HttpJsonParser();

            Map<String, String> httpParams = new HashMap<>();

            //Populating request parameters
            httpParams.put(KEY_PAPERID, paperid);

            // The parser's JSONObject, or null, decides the branch below.
            JSONObject jsonObj = httpJsonParser.makeHttpRequest(
                    "https://quizserver.example/android_ooacademy/OldPaper/OldPaperQuestion.php", "POST", httpParams);
            try {

                // A null reply shows a toast. A reply with success other than 1 does nothing here,
                // and in both cases onPostExecute then finds empty lists and shows the "No
                // Question found" dialog.
                if (jsonObj != null) {
                    if (jsonObj.getInt(KEY_SUCCESS) == 1) {
                        JSONArray completearray = jsonObj.getJSONArray(KEY_DATA);
                        for (int i = 0; i < completearray.length(); i++) {
                            JSONObject feedback = completearray.getJSONObject(i);

                            feedback.getString(KEY_PAPERID);
                            String question = feedback.getString(KEY_QUESTION);
                            String answer = feedback.getString(KEY_ANSWER);
                            String optA = feedback.getString(KEY_OPTA);
                            String optB = feedback.getString(KEY_OPTB);
                            String optC = feedback.getString(KEY_OPTC);
                            String optD = feedback.getString(KEY_OPTD);
                            String description = feedback.getString(KEY_DESC);
                            String filename = feedback.getString(KEY_FILENAME);

                            // These are the same lists JsonFetchQuestion fills, so running both
                            // loaders for one screen would append every question twice.
                            Lquestion.add(question);
                            LAnswer.add(answer);
                            LoptA.add(optA);
                            LoptB.add(optB);
                            LoptC.add(optC);
                            LoptD.add(optD);
                            Desc.add(description);
                            Filename.add(filename);
                            UserAnss.add(i, "null");

                        }
                        noofquestion = completearray.length();

                    }
                } else {
                    // doInBackground is off the main thread, so the Toast is posted to it.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Nothing Found", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The return value is unused, because onPostExecute reads the shared lists instead.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog
            pDialog.dismiss();

            // update the UI on the main thread
            runOnUiThread(new Runnable() {
                // onPostExecute already runs on the main thread, so runOnUiThread runs this block
                // at once.
                public void run() {

                    // With nothing loaded, the dialog's OK button closes the screen, just as in
                    // onResponse.
                    if (Lquestion.size() == 0) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PrizeQuestion.this);
                        alertDialogBuilder.setMessage("No Question found!!")
                                .setTitle("Coming Soon")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        finish();

                                    }
                                });
                        alertDialogBuilder.show();
                        Toast.makeText(getApplicationContext(), "Question not uploaded", Toast.LENGTH_LONG).show();
                    } else {

                        txtquestion.setText(Lquestion.get(flag));
                        rb1.setText(LoptA.get(flag));
                        rb2.setText(LoptB.get(flag));
                        rb3.setText(LoptC.get(flag));
                        rb4.setText(LoptD.get(flag));

                        String filepath = "https://quizserver.example/android_ooacademy/web-ooacademy/oldpaper/img_questions/" + paperid + "/" + Filename.get(flag);
                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(null)
                                .error(null);
                        Glide.with(PrizeQuestion.this).load(filepath).apply(requestOptions).into(imgQUestion);
                        // The timer starts only when the first question is on screen, just as it
                        // does after the Volley reply.
                        timer();
                    }

                }
            });

        }

    }


}
