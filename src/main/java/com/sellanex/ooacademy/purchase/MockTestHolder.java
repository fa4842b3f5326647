/*
 * Holds the views of one recycler_mocktest row: the icon, six text views and the linear_quiz1
 * container, each found by id once when the holder is built. MockTestAdapter fills the text views
 * on every bind. It changes only the container's alpha, which fades the whole row at once for the
 * deactive status.
 */
package com.sellanex.ooacademy.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.R;

public class MockTestHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView category_id, packid, packname, price, date, status;
    public LinearLayout lin_mock;
    public MockTestHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.img_item);
        category_id = (TextView) itemView.findViewById(R.id.txt_catid);
        packid = (TextView) itemView.findViewById(R.id.txt_packid);
        packname = (TextView) itemView.findViewById(R.id.txt_packname);
        price = (TextView) itemView.findViewById(R.id.txt_price);
        date = (TextView) itemView.findViewById(R.id.txt_date);
        status = (TextView) itemView.findViewById(R.id.txt_status);
        lin_mock = (LinearLayout) itemView.findViewById(R.id.linear_quiz1);
    }


}
