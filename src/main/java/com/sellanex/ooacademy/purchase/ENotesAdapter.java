/*
 * Binds a list of ENotesModel entries into rows inflated from the recycler_ebook layout. Each
 * row's four text views are filled from the entry, and every row shows the same book icon. Tapping
 * a row's icon appends that entry's filename to a fixed base URL and sends an ACTION_VIEW intent,
 * so the system chooses the installed app that opens the link.
 */
package com.sellanex.ooacademy.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;

import java.util.ArrayList;

public class ENotesAdapter extends RecyclerView.Adapter<ENotesHolder> {
    private Context context;
    private static final String TAG = ENotesModel.class.getSimpleName();
    private ArrayList<ENotesModel> recyclerModelArrayList;

    /**
     * Keeps the caller's list by reference, so later changes to it appear only after the adapter
     * is notified of them.
     */
    public ENotesAdapter(Context context, ArrayList<ENotesModel> recyclerModelArrayList) {
        this.context = context;
        this.recyclerModelArrayList = recyclerModelArrayList;

    }

    @Override
    public ENotesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_ebook, parent, false);
        ENotesHolder holder = new ENotesHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ENotesHolder holder, final int position) {
        // The entry is fetched by the position RecyclerView is binding; the four getters map
        // one-to-one onto the holder's text views.
        final ENotesModel data = recyclerModelArrayList.get(position);
        holder.title_ebook.setText(data.getTitle_ebook());
        holder.filename.setText(data.getFilename_ebook());
        holder.price.setText(data.getPrice_ebook());
        holder.date.setText(data.getDate_ebook());

        holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_menu_book_24));

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filename is appended as is, with no encoding, so "a.pdf" becomes the base
                // path followed by a.pdf.
                String pdfUrl = "https://files.example/android_ooacademy/web-ooacademy/premium/img_notes/" + recyclerModelArrayList.get(position).getFilename_ebook();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(pdfUrl));
                // If no installed app handles the URL, startActivity throws
                // ActivityNotFoundException.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives and shows
        // zero rows.
        return (recyclerModelArrayList != null ? recyclerModelArrayList.size() : 0);
    }

}
