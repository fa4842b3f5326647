/*
 * Caches the icon and four text views of one recycler_ebook row so that EbookAdapter can fill them
 * on each bind. It matches ENotesHolder field for field because both adapters inflate the same
 * layout.
 */
package com.sellanex.ooacademy.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;

public class EbookHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView title_ebook, filename, price, date;

    public EbookHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.img_item);
        filename = (TextView) itemView.findViewById(R.id.txt_filename);
        title_ebook = (TextView) itemView.findViewById(R.id.txt_title);
        price = (TextView) itemView.findViewById(R.id.txt_price);
        date = (TextView) itemView.findViewById(R.id.txt_date);
    }


}
