/*
 * Binds WinnerRecyclerModel rows to the views of WinnerRecyclerHolder and opens a PDF for a tapped
 * row. The fragment supplies the context and model list through the constructor.
 * onCreateViewHolder inflates one row layout, and onBindViewHolder copies five model fields into
 * its text views and sets the row's click listener. confirm separately builds a dialog whose only
 * filled field is the set name.
 */
package com.sellanex.ooacademy.PrizeQuiz.Winner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;

import java.util.ArrayList;

public class WinnerRecyclerAdapter  extends RecyclerView.Adapter<WinnerRecyclerHolder> {
    private static final String TAG = "WinnerRecyclerAdapter";
    private Context context;
    private ArrayList<WinnerRecyclerModel> recyclerModelArrayList;
    AlertDialog alertDialog;

    public WinnerRecyclerAdapter(Context context, ArrayList<WinnerRecyclerModel> recyclerModelArrayList) {
        this.context = context;
        this.recyclerModelArrayList = recyclerModelArrayList;
    }



    @NonNull
    @Override
    public WinnerRecyclerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleritem_winner, viewGroup, false);
        return new WinnerRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WinnerRecyclerHolder winnerRecyclerHolder, int position) {
        WinnerRecyclerModel recyclerModel = recyclerModelArrayList.get(position);
        winnerRecyclerHolder.paper_id.setText(recyclerModel.getPaperId());
        winnerRecyclerHolder.paper_name.setText(recyclerModel.getPaperName());
        winnerRecyclerHolder.paper_time.setText(recyclerModel.getPaperTime());
        winnerRecyclerHolder.student_name.setText(recyclerModel.getStudentName());
        winnerRecyclerHolder.score.setText(recyclerModel.getScore());

        winnerRecyclerHolder.linear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name joins paper id, an underscore and paper name, for example id "12"
                // and name "Maths" give ".../pdf_files/12_Maths.pdf". The name is inserted as is,
                // with no encoding.
                String pdf_url = "https://www.quizhost.example/android_ooacademy/web-ooacademy/oldpaper/PDF/pdf_files/"+recyclerModelArrayList.get(position).getPaperId()+"_"+recyclerModelArrayList.get(position).getPaperName()+".pdf";
                // ACTION_VIEW passes the URL to whichever installed app handles it, usually a
                // browser or PDF viewer.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdf_url));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
        return recyclerModelArrayList != null ? recyclerModelArrayList.size() : 0;
    }

    public void confirm(Context context, String msg, String setname, String price, String noque) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.confirmlayout, null);

        TextView txt_name = view.findViewById(R.id.txt_setname);

        txt_name.setText(setname);

        mBuilder.setView(view);

        // Each call overwrites the stored dialog reference with the newest one.
        alertDialog = mBuilder.create();
        alertDialog.show();

    }
}
