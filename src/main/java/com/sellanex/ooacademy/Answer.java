/*
 * Shows a finished quiz for review, one question at a time, using parallel lists passed in the
 * launching Intent's extras. Each screen puts the four option texts on radio buttons, tints the
 * user's pick and the correct option, and shows the explanation. One index, flag, is shared by
 * onCreate and the Next and Previous listeners and picks which entry of every list is drawn.
 * Pressing Next past the last question, or pressing Back, opens a confirmation dialog, and only
 * its Yes button finishes the activity.
 */
package com.sellanex.ooacademy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class Answer extends AppCompatActivity {

    Context context=this;

    /**
     * These empty lists are replaced in onCreate by the lists from the extras. In every L list,
     * index i describes question i, so all of them must be at least as long as the number of
     * questions stepped through.
     */
    ArrayList<String> Lquestion1 = new ArrayList<String>();
    ArrayList<String> LCorrectAns = new ArrayList<String>();

    /**
     * Option texts for the four radio buttons in order, rb1 to rb4. Answers are matched by
     * comparing strings, so a user or correct answer highlights a button only when it equals one
     * of these texts exactly.
     */
    ArrayList<String> LoptA1 = new ArrayList<String>();
    ArrayList<String> LoptA2 = new ArrayList<String>();
    ArrayList<String> LoptA3 = new ArrayList<String>();
    ArrayList<String> LoptA4 = new ArrayList<String>();

    ArrayList<String> LDescription = new ArrayList<String>();
    /**
     * Holds the option text the user chose for each question, or the literal string "null" when
     * the question was left unanswered.
     */
    ArrayList<String> LUserAns = new ArrayList<String>();

    String[] newquestion;
    String[] newanswer;
    SimpleAdapter myadapter;

    TextView txtquestion, txtqno, txtans, txtdesc, txt_qname;
    Button btnnext, btnprevious;
    RadioGroup radio_g;
    RadioButton rb1, rb2, rb3, rb4;

    /**
     * Zero-based index of the question on screen. It starts at 0 so onCreate draws the first
     * question. Next and Previous move it by one, and it can sit at -1 after Previous is pressed
     * on the first question.
     */
    int flag = 0;
    /**
     * This count drives the "n/N" label and the bound checked by Next, while the Quit label is
     * decided from Lquestion1.size() instead.
     */
    int noofquestion;

    private ArrayList<HashMap<String, String>> questionList;
    private ListView QListView;
    private static final String KEY_QUESTION = "questions";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_OPTA = "opt_A";
    private static final String KEY_OPTB = "opt_B";
    private static final String KEY_OPTC = "opt_C";
    private static final String KEY_OPTD = "opt_D";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);

        // These keys, including the spelling "currect_ans", must match the ones the launching
        // activity puts into the Intent, or the lists come back missing.
        Bundle extras = getIntent().getExtras();
        noofquestion = extras.getInt("noofquestion");
        Lquestion1 = extras.getStringArrayList("questions");
        LCorrectAns = extras.getStringArrayList("currect_ans");
        LoptA1 = extras.getStringArrayList("opt_a");
        LoptA2 = extras.getStringArrayList("opt_b");
        LoptA3 = extras.getStringArrayList("opt_c");
        LoptA4 = extras.getStringArrayList("opt_d");
        LDescription = extras.getStringArrayList("description");
        LUserAns = extras.getStringArrayList("user_ans");
        // A paper quit before its questions loaded has none to review.
        if (Lquestion1.isEmpty()) {
            // The return is needed because finish() does not stop this method, and every step
            // below reads index 0.
            finish();
            return;
        }

        btnnext = (Button) findViewById(R.id.btn_next);
        btnprevious = (Button) findViewById(R.id.btn_previous);

        txtquestion = (TextView) findViewById(R.id.txt_question);
        txtdesc = (TextView) findViewById(R.id.txt_description);
        txtqno = (TextView) findViewById(R.id.txt_questionnumber);
        txtans = (TextView) findViewById(R.id.txt_ans);

        txtqno.setText(flag + 1 + "/" + noofquestion);

        radio_g = (RadioGroup) findViewById(R.id.answersgrp);
        rb1 = (RadioButton) findViewById(R.id.radioButton);
        rb2 = (RadioButton) findViewById(R.id.radioButton2);
        rb3 = (RadioButton) findViewById(R.id.radioButton3);
        rb4 = (RadioButton) findViewById(R.id.radioButton4);


        // This overwrites the label set just above with the same text, "1/N", since flag is still
        // 0 here.
        txtqno.setText("1" + "/" + noofquestion);
        // Only this first screen joins the user's answer and the correct one with "+". For
        // example, a user answer "B" and a correct answer "C" show "B+C".
        txtans.setText(LUserAns.get(0) + "+" + LCorrectAns.get(0));
            txtquestion.setText(Lquestion1.get(0));


        rb1.setText(LoptA1.get(0));
        rb2.setText(LoptA2.get(0));
        rb3.setText(LoptA3.get(0));
        rb4.setText(LoptA4.get(0));

            txtdesc.setText(LDescription.get(0));
            // Each of these four checks compares the user's answer with one option. A match checks
            // that button, tints it #f98da5 and resets the other three to white. If two options
            // share the same text, the later block wins, because it repaints the earlier button
            // white.
            if (LUserAns.get(0).equals(LoptA1.get(0))) {
                rb1.setChecked(true);
                rb1.setBackgroundColor(Color.parseColor("#f98da5"));
                rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                rb4.setBackgroundColor(Color.parseColor("#ffffff"));

            }

            if (LUserAns.get(0).equals(LoptA2.get(0))) {
                rb2.setChecked(true);
                rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                rb2.setBackgroundColor(Color.parseColor("#f98da5"));
                rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                rb4.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            if (LUserAns.get(0).equals(LoptA3.get(0))) {
                rb3.setChecked(true);
                rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                rb3.setBackgroundColor(Color.parseColor("#f98da5"));
                rb4.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            if (LUserAns.get(0).equals(LoptA4.get(0))) {
                rb4.setChecked(true);
                rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                rb4.setBackgroundColor(Color.parseColor("#f98da5"));
            }

 // If no option was picked, the check is cleared, and then the correct option is checked and
 // tinted, so the radio group never shows an empty selection.
 if (LUserAns.get(0).equals("null")) {
  radio_g.clearCheck();

                if (LCorrectAns.get(0).equals(LoptA1.get(0))) {
                    rb1.setChecked(true);
                    rb1.setBackgroundColor(Color.parseColor("#A0D468"));
                    rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                    rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                    rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                }
                if (LCorrectAns.get(0).equals(LoptA2.get(0))) {
                    rb2.setChecked(true);
                    rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                    rb2.setBackgroundColor(Color.parseColor("#A0D468"));
                    rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                    rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                }
                if (LCorrectAns.get(0).equals(LoptA3.get(0))) {
                    rb3.setChecked(true);
                    rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                    rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                    rb3.setBackgroundColor(Color.parseColor("#A0D468"));
                    rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                }
                if (LCorrectAns.get(0).equals(LoptA4.get(0))) {
                    rb4.setChecked(true);
                    rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                    rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                    rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                    rb4.setBackgroundColor(Color.parseColor("#A0D468"));
                }
            }

            // This pass always runs after the user pass and repaints the correct option #A0D468,
            // overriding the user tint when the two coincide. Example: the user chose B and C is
            // correct, so B stays #f98da5, C turns #A0D468, and A and D stay white. If the user
            // chose C, C ends up checked and #A0D468.
            if (LCorrectAns.get(0).equals(LoptA1.get(0))) {
                rb1.setBackgroundColor(Color.parseColor("#A0D468"));

            }
            if (LCorrectAns.get(0).equals(LoptA2.get(0))) {
                rb2.setBackgroundColor(Color.parseColor("#A0D468"));

            }
            if (LCorrectAns.get(0).equals(LoptA3.get(0))) {
                rb3.setBackgroundColor(Color.parseColor("#A0D468"));

            }
            if (LCorrectAns.get(0).equals(LoptA4.get(0))) {
                rb4.setBackgroundColor(Color.parseColor("#A0D468"));

            }



        // Next increments flag before testing it, so the test sees the index of the question it is
        // about to draw.
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                flag++;
                // For noofquestion = 10, flag runs 0..9 and the label shows "1/10".."10/10". At
                // flag 10 nothing is redrawn: the press is Quit, which steps flag back to the last
                // question and asks to exit.
                if (flag < noofquestion) {
                    txtqno.setText(flag + 1 + "/" + noofquestion);

                // The redraw repeats onCreate's steps for index flag, except that txtans gets only
                // the user's answer.
                txtans.setText(LUserAns.get(flag));
                txtquestion.setText(Lquestion1.get(flag));
                rb1.setText(LoptA1.get(flag));
                rb2.setText(LoptA2.get(flag));
                rb3.setText(LoptA3.get(flag));
                    rb4.setText(LoptA4.get(flag));
                    txtdesc.setText(LDescription.get(flag));

                    // The same order as in onCreate applies here: the user's pick first, then the
                    // unanswered case, then the correct-answer repaint, so the #A0D468 tint always
                    // ends on top.
                    if (LUserAns.get(flag).equals(LoptA1.get(flag))) {
                        rb1.setChecked(true);
                        rb1.setBackgroundColor(Color.parseColor("#f98da5"));
                        rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                    }
                    if (LUserAns.get(flag).equals(LoptA2.get(flag))) {
                        rb2.setChecked(true);
                        rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb2.setBackgroundColor(Color.parseColor("#f98da5"));
                        rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                    }
                    if (LUserAns.get(flag).equals(LoptA3.get(flag))) {
                        rb3.setChecked(true);
                        rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb3.setBackgroundColor(Color.parseColor("#f98da5"));
                        rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                    }
                    if (LUserAns.get(flag).equals(LoptA4.get(flag))) {
                        rb4.setChecked(true);
                        rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb4.setBackgroundColor(Color.parseColor("#f98da5"));

                    }
                    // unanswered question: show only the correct option
                    if (LUserAns.get(flag).equals("null")) {
                        radio_g.clearCheck();

                        if (LCorrectAns.get(flag).equals(LoptA1.get(flag))) {
                            rb1.setChecked(true);
                            rb1.setBackgroundColor(Color.parseColor("#A0D468"));
                            rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                        }
                        if (LCorrectAns.get(flag).equals(LoptA2.get(flag))) {
                            rb2.setChecked(true);
                            rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb2.setBackgroundColor(Color.parseColor("#A0D468"));
                            rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                        }
                        if (LCorrectAns.get(flag).equals(LoptA3.get(flag))) {
                            rb3.setChecked(true);
                            rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb3.setBackgroundColor(Color.parseColor("#A0D468"));
                            rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                        }
                        if (LCorrectAns.get(flag).equals(LoptA4.get(flag))) {
                            rb4.setChecked(true);
                            rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb4.setBackgroundColor(Color.parseColor("#A0D468"));
                        }
                    }

                    if (LCorrectAns.get(flag).equals(LoptA1.get(flag))) {
                        rb1.setBackgroundColor(Color.parseColor("#A0D468"));

                    }
                    if (LCorrectAns.get(flag).equals(LoptA2.get(flag))) {
                        rb2.setBackgroundColor(Color.parseColor("#A0D468"));

                    }
                    if (LCorrectAns.get(flag).equals(LoptA3.get(flag))) {
                        rb3.setBackgroundColor(Color.parseColor("#A0D468"));

                    }
                    if (LCorrectAns.get(flag).equals(LoptA4.get(flag))) {
                        rb4.setBackgroundColor(Color.parseColor("#A0D468"));

                    }


                    // Shows Previous again, since Previous hides itself once flag reaches -1.
                    btnprevious.setVisibility(View.VISIBLE);
                    // This compares against the list size, not noofquestion. With 10 questions,
                    // drawing flag 9 relabels the button "Quit", and the press after that takes
                    // the else branch below.
                    if (flag + 1 == Lquestion1.size()) {
                        // The exit confirmation opens on a further press of Quit, so the last
                        // question can be reviewed first.
                        btnnext.setText("Quit");

                    } else {

                        // Moving forward from any question except the last keeps the label "Next".
                        btnnext.setText("Next");

                    }
                } else {
                    // Undoing the increment keeps flag on the last question while the dialog is
                    // open. If the user answers No, the screen still matches flag, and the next
                    // Quit press goes through this branch again.
                    flag--;
                    onBackPressed();
                }
            }
        });

        // This is the mirror of Next, and like Next it shows only the user's answer in txtans.
        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Previous decrements flag before testing it, mirroring Next.
                flag--;
                // The range 0 <= flag < noofquestion is the only case that redraws. Below zero the
                // button hides itself.
                if (flag < noofquestion && flag >= 0) {

                    // This redraw uses the same steps as Next for the now lower index.
                    txtqno.setText(flag + 1 + "/" + noofquestion);
                    txtans.setText(LUserAns.get(flag));
                    txtquestion.setText(Lquestion1.get(flag));
                    rb1.setText(LoptA1.get(flag));
                    rb2.setText(LoptA2.get(flag));
                    rb3.setText(LoptA3.get(flag));
                    rb4.setText(LoptA4.get(flag));
                    txtdesc.setText(LDescription.get(flag));

                    // The blocks below follow the same paint order as in Next: the user's pick,
                    // then the unanswered case, then the correct option last.
                    if (LUserAns.get(flag).equals(LoptA1.get(flag))) {
                        rb1.setChecked(true);
                        rb1.setBackgroundColor(Color.parseColor("#f98da5"));
                        rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                    }
                    if (LUserAns.get(flag).equals(LoptA2.get(flag))) {
                        rb2.setChecked(true);
                        rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb2.setBackgroundColor(Color.parseColor("#f98da5"));
                        rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                    }
                    if (LUserAns.get(flag).equals(LoptA3.get(flag))) {
                        rb3.setChecked(true);
                        rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb3.setBackgroundColor(Color.parseColor("#f98da5"));
                        rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                    }
                    if (LUserAns.get(flag).equals(LoptA4.get(flag))) {
                        rb4.setChecked(true);
                        rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                        rb4.setBackgroundColor(Color.parseColor("#f98da5"));

                    }

                    // unanswered question: show only the correct option
                    if (LUserAns.get(flag).equals("null")) {
                        radio_g.clearCheck();

                        if (LCorrectAns.get(flag).equals(LoptA1.get(flag))) {
                            rb1.setChecked(true);
                            rb1.setBackgroundColor(Color.parseColor("#A0D468"));
                            rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                        }
                        if (LCorrectAns.get(flag).equals(LoptA2.get(flag))) {
                            rb2.setChecked(true);
                            rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb2.setBackgroundColor(Color.parseColor("#A0D468"));
                            rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                        }
                        if (LCorrectAns.get(flag).equals(LoptA3.get(flag))) {
                            rb3.setChecked(true);
                            rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb3.setBackgroundColor(Color.parseColor("#A0D468"));
                            rb4.setBackgroundColor(Color.parseColor("#ffffff"));

                        }
                        if (LCorrectAns.get(flag).equals(LoptA4.get(flag))) {
                            rb4.setChecked(true);
                            rb1.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb2.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb3.setBackgroundColor(Color.parseColor("#ffffff"));
                            rb4.setBackgroundColor(Color.parseColor("#A0D468"));
                        }
                    }
                    // The final repaint of the correct option, as in Next, ensures it is tinted
                    // whether or not the user picked it.
                    if (LCorrectAns.get(flag).equals(LoptA1.get(flag))) {
                        rb1.setBackgroundColor(Color.parseColor("#A0D468"));

                    }
                    if (LCorrectAns.get(flag).equals(LoptA2.get(flag))) {
                        rb2.setBackgroundColor(Color.parseColor("#A0D468"));

                    }
                    if (LCorrectAns.get(flag).equals(LoptA3.get(flag))) {
                        rb3.setBackgroundColor(Color.parseColor("#A0D468"));
                    }
                    if (LCorrectAns.get(flag).equals(LoptA4.get(flag))) {
                        rb4.setBackgroundColor(Color.parseColor("#A0D468"));
                    }

                    // After stepping back, the screen can never be on the last question, so any
                    // "Quit" label left by Next is reset here.
                    btnnext.setText("Next");
                    btnprevious.setVisibility(View.VISIBLE);
                } else if (flag < 0) {

                    // Example: on question 1, with flag at 0, pressing Previous sets flag to -1.
                    // Question 1 stays on screen and this button hides. The next Next press brings
                    // flag to 0, redraws question 1 and makes Previous visible again.
                    btnprevious.setText("Previous");
                    btnprevious.setVisibility(View.GONE);
                } else {
                    // Reached only if flag were still at or above noofquestion after
                    // decrementing; Next keeps it on the last question, so this does not happen.
                    onBackPressed();

                }

            }
        });

    }

    /**
     * Both the system Back key and the Quit path from Next arrive here, so the activity only
     * closes after the user confirms.
     */
    @Override
    public void onBackPressed() {
        // setCancelable(false) stops Back and touches outside the dialog from dismissing it, so
        // only the Yes or No buttons close it. A No button with a null listener just dismisses the
        // dialog and leaves the review open.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit Review?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The call is qualified with Answer.this because, inside the anonymous
                        // listener, plain this refers to the listener and not to the activity.
                        Answer.this.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

}
