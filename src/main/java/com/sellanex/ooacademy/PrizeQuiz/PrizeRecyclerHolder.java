/*
 * Holds the views of one prize_recycler_item row: the image, which PrizeRecyclerAdapter makes the
 * tap target, and the id, name and time text views it fills on bind. The views are looked up once
 * per holder.
 */
package com.sellanex.ooacademy.PrizeQuiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;

public class PrizeRecyclerHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView paper_id, paper_name, paper_time;

    public PrizeRecyclerHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.img_item);
        paper_name = itemView.findViewById(R.id.txt_name);
        paper_time = itemView.findViewById(R.id.txt_time);
        paper_id = itemView.findViewById(R.id.txt_id);
    }
}
