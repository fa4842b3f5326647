/*
 * Holds the views of one recycler_item row, looked up once per holder so that RecyclerAdapter's
 * onBindViewHolder can fill them without searching the layout again. lin_pack is the container
 * whose opacity marks a course as active or deactive.
 */
package com.sellanex.ooacademy.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;

public class RecyclerHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView course_id;
    public TextView date;
    public TextView status;
    public TextView validity;
    public TextView name;
    public LinearLayout lin_pack;


    /**
     * Each id must exist in recycler_item; otherwise findViewById returns null and binding that
     * field fails.
     */
    public RecyclerHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.img_item);
        name = (TextView) itemView.findViewById(R.id.txt_coursename);
        validity = (TextView) itemView.findViewById(R.id.txt_validity);
        course_id = (TextView) itemView.findViewById(R.id.txt_courseid);
        date = (TextView) itemView.findViewById(R.id.txt_pdate);
        status = (TextView) itemView.findViewById(R.id.txt_status);
        lin_pack=(LinearLayout) itemView.findViewById(R.id.lin_pack);
    }
}
