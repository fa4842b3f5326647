/*
 * Runs a timed multiple-choice test for one paper. onCreate reads the paper and course details
 * from the launching intent and wires the answer buttons. JsonFetchQuestion posts paper_id to the
 * server and fills a set of parallel lists, one entry per question, then shows the first question
 * and starts the countdown. The Next and Skip buttons both record and score the current answer and
 * advance the shared index flag. Finishing the last question, quitting, or the timer running out
 * all open PResult with the lists and the user's answers, and the static counters carry the score.
 */
package com.sellanex.ooacademy;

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

public class PQuestion extends AppCompatActivity {

    /**
     * Created and shown in FetchQuestionAsyncTask.onPreExecute and dismissed in its onPostExecute;
     * the Volley path in JsonFetchQuestion never touches it.
     */
    private ProgressDialog pDialog;

    /**
     * JSON field names read from each item of the reply's data array; KEY_PAPERID is also the name
     * of the POST parameter that selects the paper.
     */
    private static final String KEY_DATA="data";
    private static final String KEY_PAPERID="paper_id";
    private static final String KEY_QUESTION="question";
    private static final String KEY_ANSWER="answer";
    private static final String KEY_OPTA="opt_A" ;
    private static final String KEY_OPTB="opt_B";
    private static final String KEY_OPTC="opt_C";
    private static final String KEY_OPTD="opt_D";
    private static final String KEY_DESC="description";
    private static final String KEY_FILENAME="file_name";

    /**
     * Top-level reply field; only the value 1 makes the loaders read the question list.
     */
    private static final String KEY_SUCCESS="success";


    /**
     * Folder that holds ListMockQuestion.php, which both loaders call with the same POST
     * parameter.
     */
    private static final String BASE_URL ="https://quiz-host.example/app/MockTest/";

    TouchImageView imgQUestion;
    /**
     * Copied from the launching intent's extras and passed on unchanged to PResult; time holds the
     * test length in minutes as text, which timer() parses.
     */
    String paperid,papername,courseid,coursename,marking_scheme,time;
    Button btnnext,btnSkip,btnquit;
    RadioGroup radio_g;
    RadioButton rb1,rb2,rb3,rb4;
    /**
     * txt_userans mirrors the text of the checked option, or "null" when nothing is checked, and
     * both buttons save its text as the user's answer for the current question.
     */
    TextView txtquestion,txtqno,txt_userans,txttname,txttimer;
    /**
     * Index of the question on screen, shared by both buttons and both loaders; it starts at 0 and
     * only ever moves forward by one per press.
     */
    int flag=0;
    /**
     * Size of the reply's data array, set after the loop in each loader and shown as the total in
     * the "n/N" label; it stays 0 until a load completes.
     */
    int noofquestion;
    /**
     * Static, so these values are shared by every instance and stay after finish(). onCreate sets
     * them back to zero as a test starts, the buttons increment them, and marks is copied from
     * correct; PResult only reads them.
     */
    public static int marks,correct,wrong,attempt;

    /**
     * Parallel lists: index i of each list describes the i-th item of the reply's data array, so
     * every list must grow by exactly one entry per question for lookups by flag to line up.
     */
    ArrayList<String> Lquestion=new ArrayList<String>();
    ArrayList<String> LAnswer=new ArrayList<String>();
    ArrayList<String> LoptA=new ArrayList<String>();
    ArrayList<String> LoptB=new ArrayList<String>();
    ArrayList<String> LoptD=new ArrayList<String>();
    ArrayList<String> LoptC=new ArrayList<String>();
    ArrayList<String> Desc=new ArrayList<String>();
    /**
     * Holds, per question, the option text the user had checked when leaving it, or the literal
     * string "null" when the user left no answer; the loaders fill it with "null" so the buttons
     * can set() by index.
     */
    ArrayList<String> UserAnss=new ArrayList<String>();
    ArrayList<String> FileName=new ArrayList<String>();

    /**
     * Stays null until timer() runs, which happens only after a non-empty question list is shown.
     */
    CountDownTimer countDownTimer =null;
    /**
     * The null check covers screens closed before questions loaded, when no timer was ever
     * created.
     */
    void cancelTimer() {
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    private int success;
      /**
       * Expects the launching intent to carry extras; without them getExtras() returns null and
       * the first getString call throws. The network request is sent before the listeners are
       * attached, which is fine because its reply is handled only after this method returns.
       */
      @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_p_question);
       // Counters are reset for each new test because, being static, they would otherwise carry
       // the previous run's totals.
       correct=0;
       wrong=0;
       attempt=0;

       // The toolbar shows a custom layout whose counttime view the timer looks up on every tick
       // to print the remaining time.
       getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
       getSupportActionBar().setDisplayShowCustomEnabled(true);
       getSupportActionBar().setCustomView(R.layout.custom_toolbar);
       getSupportActionBar().getCustomView();

       txt_userans=(TextView)findViewById(R.id.txt_userans);
       txttname=(TextView)findViewById(R.id.txt_tname);
       imgQUestion=(TouchImageView) findViewById(R.id.img_question);

       Bundle b=getIntent().getExtras();
       courseid=b.getString("course_id");
       coursename=b.getString("course_name");
       papername=b.getString("paper_name");
       paperid=b.getString("paper_id");
       marking_scheme=b.getString("marking_scheme");
       time=b.getString("time");
       // The Volley reply is posted to the main thread, so it runs only after onCreate returns and
       // the views below are assigned. It is sent once paper_id is read: Volley reads it in getParams
       // on its own thread.
       if(CheckNetworkStatus.isNetworkAvailable(PQuestion.this)) {
           JsonFetchQuestion();
       }else
           Toast.makeText(this,"Internet Not Found",Toast.LENGTH_SHORT).show();


       btnnext=(Button)findViewById(R.id.btn_next);
       btnquit=(Button)findViewById(R.id.btn_quit);
       btnSkip=(Button)findViewById(R.id.btn_skip);
       txtquestion=(TextView)findViewById(R.id.txt_question);

       txtqno=(TextView)findViewById(R.id.txt_questionnumber);
       // Before any press the label shows just "1"; the buttons later write the "current/total"
       // form.
       txtqno.setText(String.valueOf(flag+1));
       radio_g=(RadioGroup)findViewById(R.id.answersgrp);
       rb1=(RadioButton) findViewById(R.id.radioButton);
       rb2=(RadioButton) findViewById(R.id.radioButton2);
       rb3=(RadioButton) findViewById(R.id.radioButton3);
       rb4=(RadioButton) findViewById(R.id.radioButton4);
       // clearCheck() in the button handlers also fires this listener with id -1, which lands in
       // the default branch and resets the stored text to "null".
       radio_g.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
       {
           @Override
           public void onCheckedChanged(RadioGroup radiogrp, int i_id)
           {
               switch (i_id)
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
                       // "null" is the same marker the loaders put in UserAnss, so an unchecked
                       // question is saved as unanswered.
                       txt_userans.setText("null");
                       break;
               }
           }
       });

       btnnext.setOnClickListener(new View.OnClickListener()
       {
          @Override
          public void onClick(View v)
          {

              // The shown answer is stored before flag moves, so it lands in the slot of the
              // question just answered. Until the questions load there is no slot, and the press
              // does nothing.
              if (UserAnss.isEmpty()) return;
              String set_text = txt_userans.getText().toString();
              UserAnss.set(flag, set_text);
              // Only a checked option is scored; with none checked, correct, wrong and attempt
              // stay unchanged, so attempt always equals correct plus wrong.
              if (radio_g.getCheckedRadioButtonId() != -1)
              {
                  RadioButton checked_rb = (RadioButton) findViewById(radio_g.getCheckedRadioButtonId());
                  String check_text = checked_rb.getText().toString();

                  // Scoring compares the option's display text to the answer string, so the
                  // server's answer must be the full option text; for example, answer "Paris"
                  // matches only if one of rb1 to rb4 reads "Paris" exactly.
                  if (check_text.equals(LAnswer.get(flag)))
                  {
                      correct++;
                      attempt++;
                   }
                   else
                   {
                        wrong++;
                        attempt++;
                   }
               }

               // After the increment, flag equals the list size only when the question just
               // answered was the last, which sends control to the result branch.
               flag++;
               if (flag < Lquestion.size())
               {
                   // The label is 1-based: flag 2 with 10 questions reads "3/10".
                   txtqno.setText((flag + 1) + "/" + noofquestion);
                   txtquestion.setText(Lquestion.get(flag));
                   rb1.setText(LoptA.get(flag));
                   rb2.setText(LoptB.get(flag));
                   rb3.setText(LoptC.get(flag));
                   rb4.setText(LoptD.get(flag));

                   // Each question's image sits under the paper's folder using the file_name from
                   // that question's item.
                   String img_url = "https://quiz-host.example/app/premium/img_questions/" + paperid + "/" + FileName.get(flag);

                   RequestOptions options = new RequestOptions()
                           .placeholder(null)
                           .error(null);

                   Glide.with(PQuestion.this)
                           .load(img_url)
                           .apply(options)
                           .into(imgQUestion);
                   // flag + 1 equals the size when the last question is on screen, so the button
                   // then reads Submit, and the next press goes to the result branch.
                   if(flag+1==Lquestion.size()){
                       btnnext.setText("Submit");
                   }else {
                       btnnext.setText("Next");
                   }

               } else {
                   // One mark per correct answer; marks is simply the count of correct ones.
                   marks = correct;
                   // The bundle carries the test identity received in the extras, the total, and
                   // every parallel list, including the user's answers just completed.
                   Intent intent = new Intent(getApplicationContext(), PResult.class);
                   Bundle b = new Bundle();
                   b.putString("course_id", courseid);
                   b.putString("course_name", coursename);
                   b.putString("paper_id", paperid);
                   b.putString("paper_name", papername);
                   b.putInt("noofquestion", noofquestion);
                   b.putString("duration", time);
                   b.putStringArrayList("questions", Lquestion);
                   b.putStringArrayList("currect_ans", LAnswer);
                   b.putStringArrayList("opt_a", LoptA);
                   b.putStringArrayList("opt_b", LoptB);
                   b.putStringArrayList("opt_c", LoptC);
                   b.putStringArrayList("opt_d", LoptD);
                   b.putStringArrayList("description", Desc);
                   b.putStringArrayList("user_ans", UserAnss);
                   b.putString("marking_scheme", marking_scheme);
                   intent.putExtras(b);
                   startActivity(intent);
                   // finish() leads to onDestroy, which cancels the countdown so it cannot open a
                   // second result screen.
                   finish();
               }

               // This runs on both branches, so the next question opens with nothing checked and
               // txt_userans back at "null".
               radio_g.clearCheck();

           }
       });

       //Skip button click event
       btnSkip.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Skip follows the same steps as Next, so a checked option is still saved and
               // scored; it differs only in how it treats its own button on the last question.
               if (UserAnss.isEmpty()) return;
               String set_text = txt_userans.getText().toString();
               UserAnss.set(flag, set_text);
               if (radio_g.getCheckedRadioButtonId() != -1)
               {
                   RadioButton checked_rb = (RadioButton) findViewById(radio_g.getCheckedRadioButtonId());
                   String check_text = checked_rb.getText().toString();

                   if (check_text.equals(LAnswer.get(flag)))
                   {
                       correct++;
                       attempt++;
                   }
                   else
                   {
                       wrong++;
                       attempt++;
                   }
               }

               flag++;
               if (flag < Lquestion.size())
               {
                   txtqno.setText((flag + 1) + "/" + noofquestion);
                   txtquestion.setText(Lquestion.get(flag));
                   rb1.setText(LoptA.get(flag));
                   rb2.setText(LoptB.get(flag));
                   rb3.setText(LoptC.get(flag));
                   rb4.setText(LoptD.get(flag));

                   String img_url = "https://quiz-host.example/app/premium/img_questions/" + paperid + "/" + FileName.get(flag);

                   RequestOptions options = new RequestOptions()
                           .placeholder(null)
                           .error(null);

                   Glide.with(PQuestion.this)
                           .load(img_url)
                           .apply(options)
                           .into(imgQUestion);
                   // On the last question Skip is hidden, so the test can only be ended there
                   // through Next, Quit, Back or the timer.
                   if(flag+1==Lquestion.size()){
                       btnSkip.setVisibility(View.GONE);
                   }else {
                       btnSkip.setVisibility(View.VISIBLE);
                   }

               } else {
                   marks = correct;
                   Intent intent = new Intent(getApplicationContext(), PResult.class);
                   Bundle b = new Bundle();
                   b.putString("course_id", courseid);
                   b.putString("course_name", coursename);
                   b.putString("paper_id", paperid);
                   b.putString("paper_name", papername);
                   b.putInt("noofquestion", noofquestion);
                   b.putString("duration", time);
                   b.putStringArrayList("questions", Lquestion);
                   b.putStringArrayList("currect_ans", LAnswer);
                   b.putStringArrayList("opt_a", LoptA);
                   b.putStringArrayList("opt_b", LoptB);
                   b.putStringArrayList("opt_c", LoptC);
                   b.putStringArrayList("opt_d", LoptD);
                   b.putStringArrayList("description", Desc);
                   b.putStringArrayList("user_ans", UserAnss);
                   b.putString("marking_scheme", marking_scheme);
                   intent.putExtras(b);
                   startActivity(intent);
                   finish();
               }

               radio_g.clearCheck();
           }
       });

       // The confirmation dialog cannot be dismissed by tapping outside, so the user must choose
       // Yes or No.
       btnquit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               new AlertDialog.Builder(PQuestion.this)
                       .setMessage("Are you sure you want to Quit?")
                       .setCancelable(false)
                       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               // Quitting goes to the results with the counters as they stand; the
                               // answer checked on the current question is neither saved to
                               // UserAnss nor scored.
                               Intent intent=new Intent(getApplicationContext(),PResult.class);
                               Bundle b = new Bundle();
                               b.putString("course_id",courseid);
                               b.putString("course_name",coursename);
                               b.putString("paper_id", paperid);
                               b.putString("paper_name",papername);
                               b.putInt("noofquestion",noofquestion);
                               b.putString("duration",time);
                               b.putStringArrayList("questions",Lquestion);
                               b.putStringArrayList("currect_ans",LAnswer);
                               b.putStringArrayList("opt_a",LoptA);
                               b.putStringArrayList("opt_b",LoptB);
                               b.putStringArrayList("opt_c",LoptC);
                               b.putStringArrayList("opt_d",LoptD);
                               b.putStringArrayList("description",Desc);
                               b.putStringArrayList("user_ans",UserAnss);
                               b.putString("marking_scheme",marking_scheme);
                               intent.putExtras(b);
                               startActivity(intent);
                               finish();
                           }
                       })
                       .setNegativeButton("No", null)
                       .show();
           }
       });

    }

    /**
     * Called once per load, after the first question is shown. time must be a whole number of
     * minutes; any other text, or null, makes parseInt throw NumberFormatException.
     */
    public void timer() {
        int time1 = Integer.parseInt(time);
        // Minutes to milliseconds: "30" gives 30 × 60 × 1000 = 1,800,000. The int product
        // overflows for more than 35791 minutes.
        int mtime = time1*60*1000;

        countDownTimer= new CountDownTimer(mtime, 1000) {



            // Fires about once a second. For 125,400 ms left: seconds = 125, minutes = 2, seconds
            // % 60 = 5, shown as "02:05".
            public void onTick(long millisUntilFinished) {

                int seconds = (int)(millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                String current_time=String.format(Locale.getDefault(), "%02d", minutes) + ":" + String.format(Locale.getDefault(), "%02d", seconds);

                // The view is looked up again on each tick from the custom toolbar set in
                // onCreate; the paper name is rewritten on each tick as well.
                txttimer = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.counttime);
                txttimer.setText(current_time);
                txttname.setText(papername);


            }
            // When time runs out the test ends as if submitted, with every question not yet
            // reached still marked "null" in UserAnss.
            public void onFinish() {
                txttimer = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.counttime);
                txttimer.setText("done!");
                final Intent intent= new Intent(PQuestion.this, PResult.class);
                Bundle bundle = new Bundle();
                bundle.putString("course_id", courseid);
                bundle.putString("course_name", coursename);
                bundle.putString("paper_id", paperid);
                bundle.putString("paper_name", papername);
                bundle.putInt("noofquestion",noofquestion);
                bundle.putStringArrayList("questions",Lquestion);
                bundle.putStringArrayList("currect_ans",LAnswer);
                bundle.putStringArrayList("opt_a",LoptA);
                bundle.putStringArrayList("opt_b",LoptB);
                bundle.putStringArrayList("opt_c",LoptC);
                bundle.putStringArrayList("opt_d",LoptD);
                bundle.putStringArrayList("description",Desc);
                bundle.putStringArrayList("user_ans",UserAnss);
                bundle.putString("marking_scheme",marking_scheme);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();

            }
        }.start();
    }
    /**
     * Posts paper_id to ListMockQuestion.php through Volley; the listener fills the lists, shows
     * question 0 and starts the timer, and the error listener only shows a toast.
     */
    private void JsonFetchQuestion() {

        StringRequest stringRequest=new StringRequest(Request.Method.POST,BASE_URL+"ListMockQuestion.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply to a screen already closed is dropped: it would load into a
                        // destroyed activity and start a timer that opens PResult.
                        if (isDestroyed()) return;
                        try {
                            // The reply is printed to standard output before it is read.
                            JSONObject json=new JSONObject(response);
                            System.out.println(json);
                            int success=json.getInt(KEY_SUCCESS);
                            // data is read before success is checked, so a reply without a data
                            // array throws JSONException and shows neither a question nor a toast.
                            JSONArray jsonArray=json.getJSONArray(KEY_DATA);

                            if(success==1){

                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject questions=jsonArray.getJSONObject(i);
                                    // The value is discarded, but getString throws if an item
                                    // lacks paper_id. Because each getString runs before any add,
                                    // a bad item stops the loop with all lists still the same
                                    // length.
                                    questions.getString(KEY_PAPERID);
                                    String q=questions.getString(KEY_QUESTION);
                                    String ans=questions.getString(KEY_ANSWER);
                                    String opta=questions.getString(KEY_OPTA);
                                    String optb=questions.getString(KEY_OPTB);
                                    String optc=questions.getString(KEY_OPTC);
                                    String optd=questions.getString(KEY_OPTD);
                                    String filename=questions.getString(KEY_FILENAME);
                                    String des=questions.getString(KEY_DESC);
                                    Lquestion.add(q);
                                    LAnswer.add(ans);
                                    LoptA.add(opta);
                                    LoptB.add(optb);
                                    LoptC.add(optc);
                                    LoptD.add(optd);
                                    FileName.add(filename);
                                    Desc.add(des);
                                    // Since i always equals the current list size here, add(i,
                                    // ...) appends, giving one "null" answer slot per question.
                                    UserAnss.add(i,"null");
                                }
                                noofquestion=jsonArray.length();

                                // An empty data array with success 1 shows a dialog whose only
                                // button closes the screen; no timer is started.
                                if (Lquestion.size()==0){
                                    new AlertDialog.Builder(PQuestion.this)
                                            .setMessage("No Question found!!")
                                            .setTitle("Coming Soon")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    finish();
                                                }
                                            })

                                            .show();
                                    Toast.makeText(getApplicationContext(),"Question not uploaded",Toast.LENGTH_LONG).show();
                                }else {
                                    // flag is still 0 here, so the first question is shown,
                                    // filling the same views the buttons later update.
                                    txtquestion.setText(Lquestion.get(flag));
                                    rb1.setText(LoptA.get(flag));
                                    rb2.setText(LoptB.get(flag));
                                    rb3.setText(LoptC.get(flag));
                                    rb4.setText(LoptD.get(flag));

                                    String img_url="https://quiz-host.example/app/premium/img_questions/"+paperid+"/"+FileName.get(flag);

                                    RequestOptions options = new RequestOptions()
                                            .placeholder(null)
                                            .error(null);

                                    Glide.with(PQuestion.this)
                                            .load(img_url)
                                            .apply(options)
                                            .into(imgQUestion);
                                    // The countdown starts only once content is on screen, so the
                                    // test length never includes the loading time.
                                    timer();
                                }

                            }else{
                                // Any success value other than 1 leaves the lists empty, and the
                                // buttons do nothing because UserAnss is empty.
                                Toast.makeText(getApplicationContext(),"Nothing Found",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server failure only shows the error message; the lists stay
                        // empty and no timer starts.
                        Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_SHORT).show();

                    }
                })



        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put(KEY_PAPERID,paperid);
                return params;
            }
        };
        // The request goes to the queue held by VolleySingleton, which runs it off the main thread
        // and delivers the listeners on it.
        VolleySingleton.getInstance(PQuestion.this).addToRequestQueue(stringRequest);

    }


    //Fetch Question Method using "Async"
    private class FetchQuestionAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Shows a modal progress dialog on the main thread before the background load; it cannot
         * be cancelled by the user.
         */
        protected void onPreExecute(){
            super.onPreExecute();
            pDialog = new ProgressDialog(PQuestion.this);
            pDialog.setMessage("Loading Info Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread: it sends the same POST as JsonFetchQuestion through
            // HttpJsonParser and fills the same lists in the same way, but does not touch any
            // view.
            HttpJsonParser httpJsonParser=new HttpJsonParser();
            Map<String, String> httpParams= new HashMap<>();

            httpParams.put(KEY_PAPERID,paperid);

            JSONObject jsonObject=httpJsonParser.makeHttpRequest(BASE_URL+"ListMockQuestion.php","POST",httpParams);
            try {
                // A null result from makeHttpRequest is treated as an empty reply; the toast is
                // posted to the main thread because a toast must be shown from there.
                if(jsonObject!=null) {
                    int success = jsonObject.getInt(KEY_SUCCESS);
                    if (success == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray(KEY_DATA);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject questions = jsonArray.getJSONObject(i);
                            questions.getString(KEY_PAPERID);
                            String q = questions.getString(KEY_QUESTION);
                            String ans = questions.getString(KEY_ANSWER);
                            String opta = questions.getString(KEY_OPTA);
                            String optb = questions.getString(KEY_OPTB);
                            String optc = questions.getString(KEY_OPTC);
                            String optd = questions.getString(KEY_OPTD);
                            String des = questions.getString(KEY_DESC);
                            String filename = questions.getString(KEY_FILENAME);
                            Lquestion.add(q);
                            LAnswer.add(ans);
                            LoptA.add(opta);
                            LoptB.add(optb);
                            LoptC.add(optc);
                            LoptD.add(optd);
                            Desc.add(des);
                            FileName.add(filename);
                            UserAnss.add(i, "null");


                        }
                        noofquestion = jsonArray.length();

                    }
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Nothing Found",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }
     /**
      * Runs after doInBackground returns, dismissing the progress dialog and then taking the same
      * empty-or-show-first-question branch as the Volley listener, including starting the timer.
      */
     protected void onPostExecute(String result) {
         pDialog.dismiss();
         runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 if (Lquestion.size() == 0) {
                     new AlertDialog.Builder(PQuestion.this)
                             .setMessage("No Question found!!")
                             .setTitle("Coming Soon")
                             .setCancelable(false)
                             .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                 public void onClick(DialogInterface dialog, int id) {
                                     finish();
                                 }
                             })

                             .show();
                     Toast.makeText(getApplicationContext(), "Question not uploaded", Toast.LENGTH_LONG).show();
                 } else {
                     txtquestion.setText(Lquestion.get(flag));
                     rb1.setText(LoptA.get(flag));
                     rb2.setText(LoptB.get(flag));
                     rb3.setText(LoptC.get(flag));
                     rb4.setText(LoptD.get(flag));

                     String img_url = "https://quiz-host.example/app/premium/img_questions/" + paperid + "/" + FileName.get(flag);

                     RequestOptions options = new RequestOptions()
                             .placeholder(null)
                             .error(null);

                     Glide.with(PQuestion.this)
                             .load(img_url)
                             .apply(options)
                             .into(imgQUestion);
                     timer();
                 }
             }
         });
     }
    }

    /**
     * Back asks for confirmation instead of closing at once; Yes closes the screen without opening
     * PResult, and onDestroy then stops the timer.
     */
    @Override
    public void onBackPressed() {

        // No only dismisses the dialog, leaving the test and its timer running.
        new android.app.AlertDialog.Builder(this)

                .setMessage("Are you sure you want to exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();


    }

}
