/*
 * Binds one category's ebooks to cards in a horizontal list and, when a card is tapped, shows a
 * dialog whose buttons depend on the price. A free book opens its full file in NewPDF. A priced
 * book offers Sample, which opens the sample file in NewPDF, or Buy, which hands the title, the
 * full file name and the price to PayforEbook. Each file URL is BASE_URL, then a fixed folder
 * path, then the file name.
 */
package com.sellanex.ooacademy.Ebook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.NewPDF;
import com.sellanex.ooacademy.PayforEbook;
import com.sellanex.ooacademy.R;

import java.util.List;

public class Ebook_ChildItemAdapter extends RecyclerView.Adapter<Ebook_ChildItemAdapter.SubItemViewHolder> {
    /**
     * Used to build the dialogs and to start activities, so it has to be an Activity context;
     * EbookActivity passes itself in through Ebook_ParentItemAdapter.
     */
    private Context context;

    private List<Ebook_ChildItem> subItemList;

    public Ebook_ChildItemAdapter(Context context, List<Ebook_ChildItem> subItemList) {
        this.subItemList = subItemList;
        this.context = context;
    }

    @Override
    public SubItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        return new Ebook_ChildItemAdapter.SubItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubItemViewHolder holder, final int position) {
        Ebook_ChildItem subItem = subItemList.get(position);

        holder.txt_ebooktitle.setText(subItem.getEbook_title());
        holder.txt_ebookdetail.setText(subItem.getEbook_detail());
        holder.txt_ebookprice.setText(subItem.getEbook_price());
        // The file names are shown on the card too, although the click handler reads them from the
        // list rather than from these views.
        holder.txt_ebookfile.setText(subItem.getEbook_file());
        holder.txt_ebookfilefull.setText(subItem.getEbook_filefull());

        holder.linear_ebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at this bind and reads the item again from
                // subItemList at that index.
                String title = subItemList.get(position).getEbook_title();
                String detail = subItemList.get(position).getEbook_detail();
                String price = subItemList.get(position).getEbook_price();
                String filename = subItemList.get(position).getEbook_file();
                String filenamefull = subItemList.get(position).getEbook_filefull();
                confirm(context, title, detail, price, filename, filenamefull);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subItemList.size();
    }

    class SubItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_ebooktitle,txt_ebookdetail,txt_ebookprice,txt_ebookfile,txt_ebookfilefull;
        LinearLayout linear_ebook;

        SubItemViewHolder(View view) {
            super(view);

            txt_ebooktitle =  view.findViewById(R.id.txt_ebookname);
            txt_ebookdetail =  view.findViewById(R.id.txt_details);
            txt_ebookprice =  view.findViewById(R.id.txt_ebookprice);
            txt_ebookfile =  view.findViewById(R.id.txt_file);
            txt_ebookfilefull=  view.findViewById(R.id.txt_filefull);
            linear_ebook =  view.findViewById(R.id.linear_ebook);

        }
    }
    /**
     * Exact string match on the price with its display suffix: only "0 ₹" or " ₹" (a price of
     * "0" or "") counts as free and gets a Download button for the full file. Any other price
     * gets Sample and Buy. setCancelable(false) means only a button closes the dialog.
     */
    public void confirm(Context context, String title, String detail, String price,String filename,String filenamefull){
        if(price.equals("0 \u20B9") || price.equals(" \u20B9")){
            new AlertDialog.Builder(this.context)
                    .setIcon(R.drawable.premium)
                    .setTitle(title)
                    .setMessage(detail)
                    .setCancelable(false)
                    .setNeutralButton("Download", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Example: filenamefull "book.pdf" gives BASE_URL +
                            // "web-app/premium/img_notes/book.pdf"; NewPDF receives both the bare
                            // name and this URL.
                            String DEVELOPER_PDF_URL = EbookActivity.BASE_URL+"web-app/premium/img_notes/"+filenamefull;

                            Intent i = new Intent(Ebook_ChildItemAdapter.this.context, NewPDF.class);
                            i.putExtra("filename", filenamefull);
                            i.putExtra("file", DEVELOPER_PDF_URL);
                            // This context is the confirm parameter; when the dialog comes from a
                            // card click, it is the same object as this.context.
                            context.startActivity(i);

                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
        else {
            new AlertDialog.Builder(this.context)
                    .setIcon(R.drawable.premium)
                    .setTitle(title)
                    .setMessage(detail)
                    .setCancelable(false)
                    .setNeutralButton("Sample", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                           // Same folder as the full file, but the name is the sample's, taken
                           // from ebook_file.
                           String DEVELOPER_PDF_URL = EbookActivity.BASE_URL+"web-app/premium/img_notes/"+filename;

                            Intent i = new Intent(context, NewPDF.class);
                            i.putExtra("filename", filename);
                            i.putExtra("file", DEVELOPER_PDF_URL);
                            context.startActivity(i);

                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Buy", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Buy passes the full file name rather than the sample's, and the
                            // price with its suffix, such as "150 ₹", plus "ebook" set to "on".
                            Intent i = new Intent(Ebook_ChildItemAdapter.this.context, PayforEbook.class);

                            Bundle bn = new Bundle();
                            bn.putString("title", title);
                            bn.putString("filename", filenamefull);
                            bn.putString("price", price);
                            bn.putString("ebook", "on");
                            i.putExtras(bn);
                            context.startActivity(i);

                        }
                    }).show();
        }
    }

}
