/*
 * Binds a list of child course items into course_item rows. Each row shows the item's title and id
 * and loads its icon with Glide from a fixed base URL joined to the item's icon name. Tapping a
 * row's layout collects that row's title, id and full icon URL and hands them to confirm, which
 * opens SelectRecordPack. The list is held by reference, so its contents at bind time decide what
 * each row shows.
 */
package com.sellanex.ooacademy.RecordedCourse;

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

import java.util.List;

public class RCourse_ChildItemAdapter extends RecyclerView.Adapter<RCourse_ChildItemAdapter.SubItemViewHolder> {

    private List<RCourse_ChildItem> subItemList;
    /**
     * Base prefixed to every icon name. The same joined string is loaded into the row and passed
     * to the next screen, so both use one image address.
     */
    private String link = "https://courses.example/android_app/web-app/RecordedVideo/imgicon/";
    Context context;

    public RCourse_ChildItemAdapter(Context context,List<RCourse_ChildItem> subItemList) {
        this.subItemList = subItemList;
        this.context = context;
    }

    @NonNull
    @Override
    public RCourse_ChildItemAdapter.SubItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.course_item, viewGroup, false);
        return new SubItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RCourse_ChildItemAdapter.SubItemViewHolder subItemViewHolder, final int position) {
        RCourse_ChildItem subItem = subItemList.get(position);
        subItemViewHolder.txt_Coursetitle.setText(subItem.getCourse_title());
        subItemViewHolder.txt_Courseid.setText(subItem.getCourse_id());

        // The URL is plain concatenation with no separator added, e.g. icon name "java.png"
        // becomes link + "java.png".
        Glide.with(context).load(link+subItemList.get(position).getCourse_icon()).into(subItemViewHolder.img_icon);

        subItemViewHolder.linear_Course.setOnClickListener(new View.OnClickListener()  {

            @Override
            public void onClick(View view) {
                // Looks the item up by the position captured when this row was bound, not by the
                // holder's current position.
                String ctitle = subItemList.get(position).getCourse_title();
                String cid = subItemList.get(position).getCourse_id();
                String cicon = link+subItemList.get(position).getCourse_icon();

                // ctitle is passed along, but confirm puts only the id and icon into the intent.
                confirm(context,ctitle, cid,cicon);

            }


        });
    }

    @Override
    public int getItemCount() {
        return subItemList.size();
    }

    public void confirm(Context context,String ctitle,String cid ,String cicon) {

        Intent intent = new Intent(context, SelectRecordPack.class);

        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity,
        // such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("courseid", cid);
        intent.putExtra("icon", cicon);
        context.startActivity(intent);

    }

    /**
     * Caches the row's views once per inflated layout so onBindViewHolder only sets values.
     */
    class SubItemViewHolder extends RecyclerView.ViewHolder {

        TextView txt_Coursetitle,txt_Courseid;
        ImageView img_icon;
        LinearLayout linear_Course;

        SubItemViewHolder(View itemView) {
            super(itemView);
            txt_Coursetitle = itemView.findViewById(R.id.txt_coursename);
            txt_Courseid = itemView.findViewById(R.id.txt_courseid);
            img_icon = itemView.findViewById(R.id.img_courseimg);
            linear_Course = itemView.findViewById(R.id.linear_course);
        }
    }
}
