/*
 * Binds a horizontal row of course cards, where each card shows a course's title and id and loads
 * its icon by appending the icon file name to a fixed folder URL. Tapping a card calls confirm,
 * which opens SelectCoursePack with the course id and the full icon URL as extras.
 */
package com.sellanex.ooacademy.NewCourse;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.SelectCoursePack;

import java.util.List;

public class Course_ChildItemAdapter extends RecyclerView.Adapter<Course_ChildItemAdapter.SubItemViewHolder> {

    private List<Course_ChildItem> subItemList;
    /**
     * Folder URL; each item's icon file name is appended to it, both for Glide and for the icon
     * extra.
     */
    private String link="https://academy.example/android_ooacademy/web-ooacademy/premium/Courses/imgicon/";
    private Context context;


    /**
     * Keeps the list reference and reads it on every bind and count.
     */
    public Course_ChildItemAdapter(Context context,List<Course_ChildItem> subItemList) {

        this.subItemList = subItemList;
        this.context = context;
    }

    @NonNull
    @Override
    public SubItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item, parent, false);
        return new SubItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubItemViewHolder holder, final int position) {
        Course_ChildItem subItem = subItemList.get(position);
        holder.txt_Coursetitle.setText(subItem.getCourse_title());
        holder.txt_Courseid.setText(subItem.getCourse_id());
        // Glide is tied to the adapter's context, not to the view's.
        Glide.with(context).load(link+subItemList.get(position).getCourse_icon()).into(holder.img_icon);

        // The listener reads the item at the bound position again and passes the full icon URL,
        // not the bare file name.
        holder.linear_Course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String  title = subItemList.get(position).getCourse_title();
                String  id = subItemList.get(position).getCourse_id();
                String  img = link+subItemList.get(position).getCourse_icon();
                confirm(context,title,id,img);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subItemList.size();
    }

    class SubItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Coursetitle,txt_Courseid;
        ImageView img_icon;
        LinearLayout linear_Course;
        SubItemViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_Coursetitle = itemView.findViewById(R.id.txt_coursename);
            txt_Courseid = itemView.findViewById(R.id.txt_courseid);
            img_icon = itemView.findViewById(R.id.img_courseimg);
            linear_Course = itemView.findViewById(R.id.linear_course);

        }
    }
    /**
     * Opens SelectCoursePack from the given context with the extras "courseid" (the course id) and
     * "icon" (the full URL).
     */
    public void confirm(Context context,String title,String id,String img) {

        Intent i = new Intent(context,SelectCoursePack.class);
        i.putExtra("courseid",id);
        i.putExtra("icon",img);
        context.startActivity(i);
    }

    }
