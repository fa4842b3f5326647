/*
 * Binds each model to a youtube_custom card and decides at bind time where a tap goes: a non-empty
 * price shows a fee and leads to PayforClasses, an empty one shows none and leads to
 * YoutubePlayerActivity. The list is kept by reference, so changes to it show only after the
 * caller notifies the adapter.
 */
package com.sellanex.ooacademy.video_helper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.PayforClasses;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.YoutubePlayerActivity;

import java.util.ArrayList;

/**
 * A card per class (title, duration, price). A class with a price opens PayforClasses for its fee;
 * one without (bought, or part of a course) opens YoutubePlayerActivity with its chat room. Both
 * get the same five extras.
 */
public class YoutubeVideoAdapter extends RecyclerView.Adapter<YoutubeVideoAdapter.ClassHolder> {

    private final Context context;
    private final ArrayList<YoutubeVideoModel> classList;

    public YoutubeVideoAdapter(Context context, ArrayList<YoutubeVideoModel> classList) {
        this.context = context;
        this.classList = classList;
    }

    @Override
    public ClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // false leaves attaching the card to RecyclerView.
        return new ClassHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_custom, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassHolder holder, int position) {
        final YoutubeVideoModel model = classList.get(position);
        // A null price would throw here, so a free class needs "" rather than null.
        final boolean priced = !model.getVideoPrice().isEmpty();
        holder.title.setText(model.getTitle());
        holder.duration.setText(model.getDuration());
        // For example price "499" shows "Fee: 499 ₹"; the empty text also clears a fee left by a
        // recycled card.
        holder.price.setText(priced ? "Fee: " + model.getVideoPrice() + " ₹" : "");
        // The listener is set on every bind, so a recycled card opens the class now bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, priced ? PayforClasses.class : YoutubePlayerActivity.class)
                        .putExtra("video_id", model.getVideoId())
                        .putExtra("video_price", model.getVideoPrice())
                        .putExtra("video_title", model.getTitle())
                        .putExtra("video_time", model.getDuration())
                        .putExtra("class_id", model.getClassID()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return classList.size();
    }

    /**
     * Looks up the three TextViews once per inflated card, so binding does not repeat
     * findViewById.
     */
    static class ClassHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView duration;
        final TextView price;

        ClassHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_class_title);
            duration = itemView.findViewById(R.id.txt_class_time);
            price = itemView.findViewById(R.id.txt_class_price);
        }
    }
}
