/*
 * Binds a list of course categories, each showing a title and id above its own horizontal
 * RecyclerView of child courses. On every bind it builds a fresh horizontal LinearLayoutManager
 * and a new RCourse_ChildItemAdapter over that category's sub-item list. It then attaches the one
 * RecycledViewPool held by this adapter, so child rows from all categories draw from a common pool
 * of reusable views. The context given here is passed down to each child adapter, which uses it to
 * load icons and start the next screen.
 */
package com.sellanex.ooacademy.RecordedCourse;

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

public class RCourse_ParentItemAdapter extends RecyclerView.Adapter<RCourse_ParentItemAdapter.ParentItemViewHolder> {

        List<RCourse_ParentItem> itemList;
        Context context;

        public RCourse_ParentItemAdapter(Context context,List<RCourse_ParentItem> itemList) {
            this.context = context;
            this.itemList = itemList;
        }


        @NonNull
        @Override
        public ParentItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.course_item_parent, viewGroup, false);
            return new ParentItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ParentItemViewHolder parentItemViewHolder, int i) {
            RCourse_ParentItem parentItem = itemList.get(i);
            parentItemViewHolder.tvItemTitle.setText(parentItem.getItemTitle());
            parentItemViewHolder.tvItemId.setText(parentItem.getItemId());



            // A new manager and adapter are made on each bind because a recycled parent row may
            // now show a different category.
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    parentItemViewHolder.rvSubItem.getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false);

            // The prefetch count equals the number of children, e.g. 5 sub-items lets the manager
            // prepare all 5 as the nested list nears the screen. getSubItemList must not be null
            // here or on the next line.
            layoutManager.setInitialPrefetchItemCount(parentItem.getSubItemList().size());
            RCourse_ChildItemAdapter subItemAdapter = new RCourse_ChildItemAdapter(context,parentItem.getSubItemList());
            parentItemViewHolder.rvSubItem.setLayoutManager(layoutManager);
            parentItemViewHolder.rvSubItem.setAdapter(subItemAdapter);
            // viewPool is a field initializer, so it exists before the constructor body runs and
            // before any bind.
            parentItemViewHolder.rvSubItem.setRecycledViewPool(viewPool);

        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        // Shared by all nested lists so their item views can be reused
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

        class ParentItemViewHolder extends RecyclerView.ViewHolder {

            private TextView tvItemTitle;
            private TextView tvItemId;
            private RecyclerView rvSubItem;

            ParentItemViewHolder(View itemView) {
                super(itemView);
                tvItemTitle = itemView.findViewById(R.id.txt_category);
                tvItemId = itemView.findViewById(R.id.txt_cid);

                // A nested list whose manager and adapter are replaced on every bind.
                rvSubItem = itemView.findViewById(
                        R.id.recyclerview);
            }

        }
    }
