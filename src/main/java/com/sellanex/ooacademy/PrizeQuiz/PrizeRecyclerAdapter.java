/*
 * Binds PrizeRecyclerModel papers to item views and gates entry to each paper by its start time.
 * Tapping an item's image parses the paper's start time. If the current time is earlier, it shows
 * an alert; otherwise it opens confirm2_start, a dialog with the question count, total marks and
 * marking scheme. That dialog's start button calls getTasks, which asks the local result database
 * whether this paper is already recorded. It then opens PrizeQuestion for a new attempt or
 * PrizeResult otherwise. The dialog is kept in the alertDialog field so both the cancel button and
 * getTasks can dismiss it.
 */
package com.sellanex.ooacademy.PrizeQuiz;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellanex.ooacademy.PrizeQuiz.PrizeDatabase.OResultDatabaseClient;
import com.sellanex.ooacademy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PrizeRecyclerAdapter extends RecyclerView.Adapter<PrizeRecyclerHolder> {


    private Context context;
    private ArrayList<PrizeRecyclerModel> recyclerModelArrayList;
    private static final String TAG = "PrizeRecyclerAdapter";
    /**
     * Written by getTasks on a background thread and read in its onPostExecute; it holds the int
     * returned by isDataExist.
     */
    int checker;
    public PrizeRecyclerAdapter(Context context, ArrayList<PrizeRecyclerModel> recyclerModelArrayList) {
        this.context = context;
        this.recyclerModelArrayList = recyclerModelArrayList;
    }

    AlertDialog alertDialog;
    Date start_time, current_time, end_time;
    /**
     * Public static copies of the start, current and end times of the last clicked paper,
     * overwritten on every image click.
     */
    public static Date starttime, curtime, endtime;
    String end_timee;

    @NonNull
    @Override
    public PrizeRecyclerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PrizeRecyclerHolder viewHolder = null;
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            View mainGroup = mInflater.inflate(R.layout.prize_recycler_item, viewGroup, false);
            viewHolder = new PrizeRecyclerHolder(mainGroup);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PrizeRecyclerHolder holder, final int position) {
        final PrizeRecyclerModel recyclerModel = recyclerModelArrayList.get(position);
        holder.paper_id.setText(recyclerModel.getPaperId());
        holder.paper_name.setText(recyclerModel.getPaperName());
        holder.paper_time.setText(recyclerModel.getPaperTime());
        // Every row shows the same bundled drawable, loaded through Glide.
        Glide.with(context).load(R.drawable.quizylog).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads by the position captured at bind time. This adapter never changes the
                // list, so the position still points to the bound item.
                final String paperId = recyclerModelArrayList.get(position).getPaperId();
                final String paperName = recyclerModelArrayList.get(position).getPaperName();
                String paperTime = recyclerModelArrayList.get(position).getPaperTime();
                String paper_duration  = recyclerModelArrayList.get(position).getPaperDuration();
                String paper_questions  = recyclerModelArrayList.get(position).getPaperQuestions();
                String paper_scheme  = recyclerModelArrayList.get(position).getPaperScheme();

                Date cd = Calendar.getInstance().getTime();

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The current time is formatted here and parsed back with the same pattern below.
                // This drops milliseconds, so it compares with start_time at whole seconds.
                String date = df.format(cd);

                try {
                    // paperTime must match yyyy-MM-dd HH:mm:ss. Because start_time is a field, a
                    // failed parse leaves the value from an earlier click, or null on the first
                    // click.
                    start_time = df.parse(paperTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }



                //ending date
                // start_time + duration + 60 minutes
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(start_time);
                // paper_duration must be a whole number of minutes, or parseInt throws. Example: a
                // start at 10:00:00 with duration "30" gives an end of 11:30:00.
                calendar.add(Calendar.MINUTE, Integer.parseInt(paper_duration)+60);
                java.util.Date currentDatePlusOne = calendar.getTime();
                SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                end_timee = df1.format(currentDatePlusOne);


                try {
                    current_time = df.parse(date);
                    end_time = df.parse(end_timee);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                System.out.println(start_time);
                System.out.println(cd);
                System.out.println(end_time);
                starttime = start_time;
                curtime = current_time;
                endtime = end_time;
                // Only a click strictly before start_time is refused. At or after it, including
                // past end_time, the confirmation dialog opens.
                if (current_time.before(start_time)){
                    new android.app.AlertDialog.Builder(context)
                            .setTitle("Alert!")
                            .setMessage("Quiz will start on "+paperTime)
                            .setCancelable(false)
                            .setNegativeButton("OK", null)
                            .show();
                }else{
                    confirm2_start(context, paperId, paperName, paperTime, paper_duration, paper_questions , paper_scheme);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return recyclerModelArrayList != null ? recyclerModelArrayList.size() : 0;
    }




    /**
     * Shows the start dialog for one paper. questions must parse as an int, and scheme must hold a
     * comma with a number on each side, as in "4,1". Without a comma, indexOf returns -1 and
     * substring throws.
     */
    public void confirm2_start(Context context, final String paperid, final String papername, final String paperTime, final String duration, final String questions, final String scheme) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.confirmlayout2, null);
        builder.setView(view);
        builder.setView(view);
        Button btnstart = view.findViewById(R.id.btnstart);

        TextView txt_setname, txt_qno, txt_time, txt_mark, txt_mar_schem, txt_positive;

        txt_setname = view.findViewById(R.id.txt_setname);
        txt_qno = view.findViewById(R.id.txt_qno);
        txt_time = view.findViewById(R.id.txt_time);
        txt_mark = view.findViewById(R.id.txt_mark);
        txt_mar_schem = view.findViewById(R.id.txt_markscheme);
        txt_positive = view.findViewById(R.id.txt_correctans);
        TextView txt_netagive = view.findViewById(R.id.txt_wrongans);

        txt_setname.setText(papername);
        txt_qno.setText(questions);
        txt_time.setText(duration);
        int quest = Integer.parseInt(questions);
        // Total marks are the question count times the scheme's part before the comma. Example:
        // "4,1" with 25 questions gives 100, and "0.5,0" gives 12.5.
        BigDecimal schemecv = new BigDecimal(scheme.substring(0, scheme.indexOf(",")));
        txt_mark.setText(new BigDecimal(quest).multiply(schemecv).toPlainString());

        String positive = scheme.substring(0, scheme.indexOf(","));
        float p = Float.parseFloat(positive);


        String negative = scheme.substring(scheme.indexOf(",")+1, scheme.length());
        final float n = Float.parseFloat(negative);

        // A zero negative mark labels the scheme NA and any other value labels it Negative. The
        // wrong-answer box still shows the value with a leading minus: "4,1" gives "- 1.0", and
        // "0.5,0" gives "- 0.0".
        if (n==0){
            txt_mar_schem.setText("NA");
        }
        else if (n!=0){
            txt_mar_schem.setText("Negative");
        }

        txt_positive.setText(String.valueOf(p));
        txt_netagive.setText("- "+String.valueOf(n));



        btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type argument "prize" is only used on the PrizeResult path; the
                // PrizeQuestion bundle sets its own fixed quiz_id.
                getTasks(paperid, papername, scheme, duration, questions, "prize");
            }
        });

        Button btncancel = view.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is assigned below before the dialog is shown, so it is set by the
                // time either button can be tapped.
                alertDialog.dismiss();
            }
        });

        // Stored in a field so getTasks' onPostExecute can dismiss this dialog after opening the
        // next screen. Each newer dialog overwrites it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Checks the local result database off the main thread, then picks the next screen on the main
     * thread in onPostExecute.
     */
    private void getTasks(final String paperid, final String papername,final String scheme, final String duration, final String questions, final String type) {
        class getTasks extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                checker = OResultDatabaseClient
                        .getInstance(context)
                        .getAppDatabase()
                        .oResultDatabaseDao()
                        .isDataExist(paperid);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Zero means no saved result for this paper, so a fresh attempt starts with the
                // paper's scheme, duration and question count. Any other value opens the result
                // screen.
                if (checker==0){
                    Intent intent = new Intent(context, PrizeQuestion.class);
                    Bundle bundle = new Bundle();

                    bundle.putString("quiz_id", "prize");
                    bundle.putString("quiz_name", "PrizeQuiz");
                    bundle.putString("paper_name", papername);
                    bundle.putString("paper_id", paperid);
                    bundle.putString("marking_scheme", scheme);
                    bundle.putString("time", duration);
                    // The question count is sent as an int on both paths, so questions must parse
                    // as an integer here too.
                    bundle.putInt("totalquestion", Integer.parseInt(questions));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    alertDialog.dismiss();
                }else{
                    Intent intent = new Intent(context, PrizeResult.class);
                    Bundle b = new Bundle();
                    b.putString("paper_id", paperid);
                    b.putString("paper_name", papername);
                    b.putInt("noofquestion", Integer.parseInt(questions));
                    // The answer lists are sent as null. PrizeResult receives only the paper id,
                    // name, question count, scheme, type and an attempt value of "222".
                    b.putStringArrayList("questions", null);
                    b.putStringArrayList("currect_ans", null);
                    b.putStringArrayList("opt_a", null);
                    b.putStringArrayList("opt_b", null);
                    b.putStringArrayList("opt_c", null);
                    b.putStringArrayList("opt_d", null);
                    b.putStringArrayList("user_ans", null);
                    b.putString("marking_scheme", scheme);
                    b.putString("type", type);
                    b.putString("attempt", "222");
                    intent.putExtras(b);
                    context.startActivity(intent);
                    alertDialog.dismiss();
                }

            }
        }

        getTasks gt = new getTasks();
        gt.execute();

    }


}
