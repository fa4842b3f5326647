/*
 * Holds the views of one recycler_item row: a course image, text fields for name, validity, course
 * id, date and status, and the row's outer layout. Each view is looked up once here so
 * RecordedAdapter can set them on every bind.
 */
package com.sellanex.ooacademy.RecordedCourse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;

public class RecordHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView  name, validity,  date, course_id, status;
    public LinearLayout lin_pack;

    public RecordHolder(View view) {

        super(view);

        imageView = (ImageView) view.findViewById(R.id.img_item);
        name = (TextView) view.findViewById(R.id.txt_coursename);
        validity = (TextView) view.findViewById(R.id.txt_validity);
        course_id = (TextView) view.findViewById(R.id.txt_courseid);
        date = (TextView) view.findViewById(R.id.txt_pdate);
        status = (TextView) view.findViewById(R.id.txt_status);
        // RecordedAdapter changes this layout's alpha by status.
        lin_pack = view.findViewById(R.id.lin_pack);
    }
}
