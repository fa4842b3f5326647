/*
 * Shows the exams of one category as a row of tappable items and opens the sub-category screen for
 * the tapped exam. onCreateViewHolder inflates a row, the view holder looks up its views once, and
 * onBindViewHolder fills the exam name and id and sets a click listener that passes that exam's id
 * and name to confirm. confirm hands them on as the quiz_name and quiz_id extras, the same keys
 * ViewAllOldPaper uses when it opens that screen.
 */
package com.sellanex.ooacademy.OldPaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;

import java.util.List;

public class OldPaper_ChildItemAdapter extends RecyclerView.Adapter<OldPaper_ChildItemAdapter.SubItemViewHolder> {

    private Context context;
    /**
     * Supplied by the parent adapter from one category's sub-item list; getItemCount and every
     * bind read it, so it must not be null.
     */
    private List<OldPaper_ChildItem> subItemList;

    public OldPaper_ChildItemAdapter(Context context, List<OldPaper_ChildItem> subItemList) {
        this.subItemList = subItemList;
        this.context = context;

    }

    @Override
    public SubItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.oldpaper_item, parent, false);
        return new SubItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubItemViewHolder holder, final int position) {
        final OldPaper_ChildItem subItem = subItemList.get(position);
        holder.txt_examname.setText(subItem.getExam_name());
        holder.txt_examid.setText(subItem.getExam_id());

        holder.linear_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String exam_id = subItemList.get(position).getExam_id();
                String exam_name = subItemList.get(position).getExam_name();

                confirm(context, exam_id, exam_name);
            }
        });
    }


    @Override
    public int getItemCount() {
        return subItemList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so each later bind only sets the texts and
     * the click listener.
     */
    class SubItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_examid, txt_examname;
        LinearLayout linear_exam;

        SubItemViewHolder(View itemView) {
            super(itemView);
            txt_examid = itemView.findViewById(R.id.txt_examid);
            txt_examname = itemView.findViewById(R.id.txt_examname);
            linear_exam = itemView.findViewById(R.id.linear_exam);

        }
    }

    public void confirm(Context context, String exam_id, String exam_name) {
        Intent intent = new Intent(context, OldPaperSubCategory.class);

        Bundle bundle = new Bundle();
        bundle.putString("quiz_name", exam_name);
        bundle.putString("quiz_id", exam_id);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
