/*
 * Shows purchased courses from a list of RecyclerModel in recycler_item rows. RecyclerHolder
 * supplies the views that onBindViewHolder fills in. Tapping a row's image calls confirm, which
 * opens PurchasedCourse with the course id, name, validity and date as extras; CmockSubject reads
 * these same keys from its activity's intent.
 */
package com.sellanex.ooacademy.helper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.courses.PurchasedCourse;

import java.util.ArrayList;
import java.util.Date;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    private static final String TAG = "RecyclerAdapter";

    private Context context;
    private ArrayList<RecyclerModel> recyclerModelArrayList;


    public RecyclerAdapter(Context context, ArrayList<RecyclerModel> recyclerModelArrayList) {
        this.context = context;
            this.recyclerModelArrayList = recyclerModelArrayList;
             }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item,parent,false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
       final RecyclerModel recyclerModel=recyclerModelArrayList.get(position);
        holder.course_id.setText(recyclerModel.getCourseId());
        holder.name.setText(recyclerModel.getCourseName());
        holder.validity.setText(recyclerModel.getValidity());
        holder.date.setText(recyclerModel.getDate());
        holder.status.setText(recyclerModel.getStatus());
        // "deactive" dims the row to half opacity and "active" restores full opacity; any other
        // status leaves whatever alpha the reused holder already had.
        if (recyclerModel.getStatus().equals("deactive")) {
            holder.lin_pack.setAlpha(.5f);
        } else if (recyclerModel.getStatus().equals("active")){
            holder.lin_pack.setAlpha(1f);
        }

        // Every row gets the same drawable, whatever the course.
        holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.quizylog));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the model at the position captured when this row was bound.
                String  course_id = recyclerModelArrayList.get(position).getCourseId();
                String course_name = recyclerModelArrayList.get(position).getCourseName();
                String active = recyclerModelArrayList.get(position).getValidity();
                String create_date = recyclerModelArrayList.get(position).getDate();

                confirm(context,course_id,course_name,active,create_date);
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list is shown as zero items.
        if (recyclerModelArrayList!=null) {
            return recyclerModelArrayList.size();
        }else {
            return 0;
        }
    }

    Date start_time,end_time,current_time;
    int validt_till;
    String endtime;
    /**
     * Opens PurchasedCourse straight away from the given context, with no confirmation step; the
     * extras are passed as strings under course_id, course_name, validity and date.
     */
    public void confirm(Context context, String cid, String cname, String active, String cdate) {
            context.startActivity(new Intent(context, PurchasedCourse.class)
                    .putExtra("course_id",cid)
                    .putExtra("course_name",cname)
                    .putExtra("validity",active)
                    .putExtra("date",cdate)
            );
       }
}
