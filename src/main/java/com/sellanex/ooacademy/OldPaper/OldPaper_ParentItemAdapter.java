/*
 * Lists old-paper categories, each with a title, an id and a horizontal row of its exams built by
 * OldPaper_ChildItemAdapter. Binding a category fills its texts and gives its inner RecyclerView a
 * fresh horizontal layout manager, a child adapter over that category's sub-item list and the
 * shared view pool. Tapping the category header opens ViewAllOldPaper with the category_name and
 * category_id extras, which that activity reads in onCreate to set its heading and request the
 * category's papers.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;

import java.util.List;

public class OldPaper_ParentItemAdapter extends RecyclerView.Adapter<OldPaper_ParentItemAdapter.ParentItemViewHolder> {

    List<OldPaper_ParentItem> itemList;
    Context context;

    public OldPaper_ParentItemAdapter(Context context, List<OldPaper_ParentItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    /**
     * One pool shared by every inner RecyclerView, so exam rows scrolled out of one category can
     * be reused by another instead of being inflated again.
     */
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    @Override
    public ParentItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.oldpaper_parentitem, parent, false);
        return new ParentItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ParentItemViewHolder holder, final int position) {

        OldPaper_ParentItem parentItem = itemList.get(position);
        holder.tvItemTitle.setText(parentItem.getItemTitle());
        holder.tvItemId.setText(parentItem.getItemId());


        LinearLayoutManager layoutManager =
                new LinearLayoutManager(
                        holder.rvSubItem.getContext(), LinearLayout.HORIZONTAL, false);
        // Lets the inner list lay out that many exams ahead of time when the outer list prefetches
        // it; a category with 5 sub-items prefetches 5.
        layoutManager
                .setInitialPrefetchItemCount(parentItem.getSubItemList().size());

        holder.linear_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cat_id = itemList.get(position).getItemId();
                String cat_name = itemList.get(position).getItemTitle();

                ViewAllOldPaper(context, cat_name, cat_id);

            }
        });

        // A new child adapter is built on each bind, because a recycled holder may now show a
        // different category with a different sub-item list.
        OldPaper_ChildItemAdapter childItemAdapter =
                new OldPaper_ChildItemAdapter(context, parentItem.getSubItemList());


        holder.rvSubItem.setLayoutManager(layoutManager);
        holder.rvSubItem.setAdapter(childItemAdapter);
        holder.rvSubItem.setRecycledViewPool(viewPool);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class ParentItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemTitle,tvItemId;
        private RecyclerView rvSubItem;
        private LinearLayout linear_parent;

        ParentItemViewHolder(View itemView) {
            super(itemView);
            tvItemTitle = itemView.findViewById(R.id.txt_category);
            tvItemId = itemView.findViewById(R.id.txt_cid);
            linear_parent = itemView.findViewById(R.id.lin_parent);
            rvSubItem = itemView.findViewById(R.id.recyclerview);
        }
    }

    public void ViewAllOldPaper(Context context, String category_name, String category_id) {
        Intent intent = new Intent(context, ViewAllOldPaper.class);

        Bundle bundle = new Bundle();
        bundle.putString("category_name", category_name);
        bundle.putString("category_id", category_id);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
