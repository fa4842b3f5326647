/*
 * Binds one row per category, where each row shows the category title and id and holds a
 * horizontal RecyclerView of that category's courses. On every bind it gives the inner list a new
 * layout manager and a new Course_ChildItemAdapter over the category's course list, while all the
 * inner lists share one view pool.
 */
package com.sellanex.ooacademy.NewCourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;

import java.util.List;

public class Course_ParentItemAdapter extends RecyclerView.Adapter<Course_ParentItemAdapter.ParentItemViewHolder> {

    List<Course_ParentItem> itemList;
    Context context;
    /**
     * Shared by every inner RecyclerView, so course cards that scroll out of one row can be reused
     * in another.
     */
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public Course_ParentItemAdapter (Context context,List<Course_ParentItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public ParentItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item_parent, parent, false);
        return new ParentItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ParentItemViewHolder holder, final int position) {
        Course_ParentItem parentItem = itemList.get(position);
        holder.tvItemTitle.setText(parentItem.getItemTitle());
        holder.tvItemId.setText(parentItem.getItemId());
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.rvSubItem.getContext(),LinearLayoutManager.HORIZONTAL, false);
        // Lets nested prefetch lay out as many cards as the category has courses when the row
        // nears the screen.
        layoutManager.setInitialPrefetchItemCount(parentItem.getSubItemList().size());
        // A new adapter on each bind, so a recycled row never keeps the previous category's
        // courses.
        Course_ChildItemAdapter subItemAdapter = new Course_ChildItemAdapter(context,parentItem.getSubItemList());
        holder.rvSubItem.setLayoutManager(layoutManager);
        holder.rvSubItem.setAdapter(subItemAdapter);
        holder.rvSubItem.setRecycledViewPool(viewPool);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class ParentItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemTitle,tvItemId;
        private RecyclerView rvSubItem;
        ParentItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemTitle = itemView.findViewById(R.id.txt_category);
            tvItemId = itemView.findViewById(R.id.txt_cid);
            rvSubItem = itemView.findViewById(R.id.recyclerview);
        }
    }
}
