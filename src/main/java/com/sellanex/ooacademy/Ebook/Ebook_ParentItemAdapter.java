/*
 * Renders one row per category: its title, its id and a nested horizontal RecyclerView of that
 * category's ebook cards. Each bind builds a new layout manager and a new Ebook_ChildItemAdapter
 * from the row's sub item list, so a recycled row view never keeps another category's books.
 */
package com.sellanex.ooacademy.Ebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;

import java.util.List;

public class Ebook_ParentItemAdapter extends RecyclerView.Adapter<Ebook_ParentItemAdapter.ParentItemViewHolder> {

    Context context;
    List<Ebook_ParentItem> itemList;
    /**
     * One pool is shared by every nested list, so card views that scroll out of one row can be
     * reused by another instead of being inflated again.
     */
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public Ebook_ParentItemAdapter(Context context, List<Ebook_ParentItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public ParentItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_parent, viewGroup, false);

        return new ParentItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ParentItemViewHolder parentItemViewHolder, int i) {
        Ebook_ParentItem parentItem = itemList.get(i);

        parentItemViewHolder.tvItemTitle.setText(parentItem.getItemTitle());
        // EbookActivity builds each item from two copies of the same category name.
        parentItemViewHolder.tvItemId.setText(parentItem.getItemId());

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                parentItemViewHolder.rvSubItem.getContext(),
                LinearLayoutManager.HORIZONTAL,
                false
        );

        //set initial item prefetch item count base on total sub item
        layoutManager.setInitialPrefetchItemCount(parentItem.getSubItemList().size());

        Ebook_ChildItemAdapter subItemAdapter = new Ebook_ChildItemAdapter(context,parentItem.getSubItemList());

        parentItemViewHolder.rvSubItem.setLayoutManager(layoutManager);
        parentItemViewHolder.rvSubItem.setAdapter(subItemAdapter);
        parentItemViewHolder.rvSubItem.setRecycledViewPool(viewPool);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class ParentItemViewHolder extends RecyclerView.ViewHolder{
        private TextView tvItemTitle;
        private RecyclerView rvSubItem;
        private TextView tvItemId;


        ParentItemViewHolder(View view){
            super(view);

            // EbookActivity.ViewAllEbookSet reads this same txt_category view to choose which
            // category to open.
            tvItemTitle = view.findViewById(R.id.txt_category);
            tvItemId = view.findViewById(R.id.txt_cid);
            rvSubItem = view.findViewById(R.id.recyclerview);
        }
    }
}
