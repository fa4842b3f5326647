/*
 * Lists mock-test packs from MockTestModel entries in recycler_mocktest rows, each showing pack
 * id, name, price, date, category id and status text beside a fixed icon. The status string sets
 * how faded a row is drawn. Tapping the icon collects that entry's pack id, category id, name and
 * date and passes them to confirm, which opens the UserPack screen with those values as intent
 * extras.
 */
package com.sellanex.ooacademy.purchase;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sellanex.ooacademy.MockTest.UserPack;
import com.sellanex.ooacademy.R;

import java.util.ArrayList;

public class MockTestAdapter extends RecyclerView.Adapter<MockTestHolder> {
    private Context context;
    private static final String TAG = "MockTestAdapter";
    private ArrayList<MockTestModel> recyclerModelArrayList;

    public MockTestAdapter(Context context, ArrayList<MockTestModel> recyclerModelArrayList) {
        this.context = context;
        this.recyclerModelArrayList = recyclerModelArrayList;

    }

    @Override
    public MockTestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses its own layout, which must contain every id that MockTestHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_mocktest, parent, false);
        MockTestHolder holder = new MockTestHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MockTestHolder holder, final int position) {
        final MockTestModel data = recyclerModelArrayList.get(position);
        holder.packid.setText(data.getPackId());
        holder.packname.setText(data.getPackName());
        holder.price.setText(data.getPrice());
        holder.date.setText(data.getDate());
        holder.category_id.setText(data.getCategoryId());
        holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.mocktest));
        holder.status.setText(data.getStatus());


        // Only the exact lowercase strings "deactive" and "active" are matched. A deactive row is
        // drawn at half opacity (0.50), and an active one is fully opaque. Because holders are
        // reused, any other status leaves whatever alpha the holder's previous bind set.
        if (data.getStatus().equals("deactive")) {
            holder.lin_mock.setAlpha(0.50f);
        } else if (data.getStatus().equals("active")) {
            holder.lin_mock.setAlpha(1);
        }


        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Price and status stay behind; only these four values go on to the next screen.
                String pack_id = recyclerModelArrayList.get(position).getPackId();
                String cat_id = recyclerModelArrayList.get(position).getCategoryId();
                String packname = recyclerModelArrayList.get(position).getPackName();
                String date = recyclerModelArrayList.get(position).getDate();
                confirm(context, pack_id, cat_id, packname, date);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (recyclerModelArrayList != null ? recyclerModelArrayList.size() : 0);
    }


    /**
     * The four values travel under the keys pack_id, category_id, pack_name and date. Renaming one
     * here needs the same change wherever UserPack reads it.
     */
    public void confirm(Context context, String pack_id, String cat_id, String packname, String date) {
        context.startActivity(new Intent(context, UserPack.class)
                .putExtra("pack_id", pack_id)
                .putExtra("category_id", cat_id)
                .putExtra("pack_name", packname)
                .putExtra("date", date));
    }
}
