/*
 * Looks up the row's five text views and its clickable layout once per inflated row. The adapter
 * can then set text and listeners on recycled rows without searching the view tree again.
 */
package com.sellanex.ooacademy.PrizeQuiz.Winner;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;

public class WinnerRecyclerHolder extends RecyclerView.ViewHolder {
    public LinearLayout linear1;
    public TextView paper_name,paper_time,paper_id,student_name,score;

    public WinnerRecyclerHolder(@NonNull View itemView) {
        super(itemView);
        paper_name = itemView.findViewById(R.id.txt_name);
        paper_time = itemView.findViewById(R.id.txt_time);
        paper_id = itemView.findViewById(R.id.txt_id);
        student_name = itemView.findViewById(R.id.txt_studentname);
        score = itemView.findViewById(R.id.txt_score);


        // This layout receives the adapter's click listener that opens the paper's PDF.
        linear1 = itemView.findViewById(R.id.linear_quiz1);
    }
}
