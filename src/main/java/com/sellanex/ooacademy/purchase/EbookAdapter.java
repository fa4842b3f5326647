/*
 * Binds EbookModel entries into recycler_ebook rows the same way the e-note list does, with four
 * text views and one fixed book icon per row. A tap on the icon opens the app's own NewPDF screen
 * instead of an outside viewer. It passes the bare filename as the "filename" extra and the full
 * URL, built from a fixed base plus that filename, as the "file" extra.
 */
package com.sellanex.ooacademy.purchase;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.NewPDF;
import com.sellanex.ooacademy.R;

import java.util.ArrayList;

public class EbookAdapter extends RecyclerView.Adapter<EbookHolder> {
    private Context context;
    private static final String TAG = "EbookAdapter";
    private ArrayList<EbookModel> recyclerModelArrayList;

    /**
     * Stores the list reference as given; a null list yields zero rows through getItemCount.
     */
    public EbookAdapter(Context context, ArrayList<EbookModel> recyclerModelArrayList) {
        this.context = context;
        this.recyclerModelArrayList = recyclerModelArrayList;

    }

    @Override
    public EbookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_ebook, parent, false);
        EbookHolder holder = new EbookHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(EbookHolder holder, final int position) {
        final EbookModel data = recyclerModelArrayList.get(position);
        holder.title_ebook.setText(data.getTitle_ebook());
        holder.filename.setText(data.getFilename_ebook());
        holder.price.setText(data.getPrice_ebook());
        holder.date.setText(data.getDate_ebook());

        holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_menu_book_24));

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filename = recyclerModelArrayList.get(position).getFilename_ebook();
                // No encoding is applied, so "notes1.pdf" produces the base path ending in
                // notes1.pdf.
                String pdfUrl = "https://files.example/android_ooacademy/web-ooacademy/premium/img_notes/" + filename;

                // The intent is explicit, so only NewPDF receives it. Any activity reading these
                // extras must use the same two keys.
                Intent intent = new Intent(context, NewPDF.class);
                intent.putExtra("filename",filename);
                intent.putExtra("file", pdfUrl);

                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return (recyclerModelArrayList != null ? recyclerModelArrayList.size() : 0);
    }

}
