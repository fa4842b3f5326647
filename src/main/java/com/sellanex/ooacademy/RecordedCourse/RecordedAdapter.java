/*
 * Shows a list of RecordedModel entries as recycler_item rows through RecordHolder, filling the
 * course id, name, validity, date and status text and a fixed drawable. A row's opacity follows
 * its status string. Tapping the row's image passes that row's id, name, validity and date to
 * confirm, which starts PurchasedRecordCourse with them as extras.
 */
package com.sellanex.ooacademy.RecordedCourse;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;

import java.util.ArrayList;
import java.util.Date;

public class RecordedAdapter extends RecyclerView.Adapter<RecordHolder> {

    private static final String TAG = RecordHolder.class.getSimpleName();
    private Context context;

    private ArrayList<RecordedModel> recyclerModelArrayList;
    Date current_time,start_time,end_time;
    int validt_till;
    String endtime;

    public RecordedAdapter(Context context, ArrayList<RecordedModel> recyclerModelArrayList) {
        this.context = context;
        this.recyclerModelArrayList = recyclerModelArrayList;
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_item, viewGroup, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordHolder holder, final int pos) {
      final RecordedModel recyclerModel = recyclerModelArrayList.get(pos);
        holder.course_id.setText(recyclerModel.getCourseId());
        holder.name.setText(recyclerModel.getCourseName());
        holder.validity.setText(recyclerModel.getValidity());
        holder.date.setText(recyclerModel.getDate());
        holder.status.setText(recyclerModel.getStatus());

        // getStatus must not be null. Only the exact strings "deactive" (half opacity) and
        // "active" (full) set alpha. Any other status keeps whatever alpha the reused view had
        // from its previous row.
        if(recyclerModel.getStatus().equals("deactive")){
            holder.lin_pack.setAlpha(0.5f);
        }else if(recyclerModel.getStatus().equals("active")){
            holder.lin_pack.setAlpha(1f);
        }

        // Every row gets the same drawable, whatever the course.
        holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.quizylog));


        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Reads the item by the position captured at bind time.
                    String cid = recyclerModelArrayList.get(pos).getCourseId();
                    String cname = recyclerModelArrayList.get(pos).getCourseName();
                    String valtill = recyclerModelArrayList.get(pos).getValidity();
                    String cdate = recyclerModelArrayList.get(pos).getDate();

                    confirm(context, cid, cname, valtill,cdate);
                }


        });
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so onBindViewHolder is never called and get is never reached.
        return (null != recyclerModelArrayList ? recyclerModelArrayList.size() : 0);
    }

    /**
     * Unlike the child adapter, this adds no FLAG_ACTIVITY_NEW_TASK, so context is expected to be
     * an Activity.
     */
    public void confirm(Context context,String cid,String cname,String vality,String date) {

        Intent i = new Intent(context, PurchasedRecordCourse.class).putExtra("course_id",cid).putExtra("course_name",cname).putExtra("validity",vality).putExtra("date",date);
        context.startActivity(i);

    }

}
