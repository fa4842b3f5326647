/*
 * Shows a list of Comment objects as row_comment rows: author avatar, display name, content, and
 * relative creation time. The list is stored as given, not copied. getItemCount reads its current
 * size, and each bind reads the element at its position. PostDetailsActivity creates a new adapter
 * for every post snapshot instead of changing this one's data.
 */
package com.sellanex.ooacademy.Community.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellanex.ooacademy.Community.Utils;
import com.sellanex.ooacademy.Community.models.Comment;
import com.sellanex.ooacademy.R;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private Context mContext;
    private ArrayList<Comment> mData;

    /**
     * The context is used both to inflate rows and as the Glide load scope.
     */
    public CommentAdapter(Context mContext, ArrayList<Comment> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }
    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View layout;
        layout = LayoutInflater.from(mContext).inflate(R.layout.row_comment, parent, false);
        return new CommentViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // Each bind looks up the element again by position. The author's name and avatar come from
        // the Users object stored inside the comment.
        Glide.with(mContext).load(mData.get(position).getComment_by().getImageUrl()).into(holder.img_user);
        holder.tv_name.setText(mData.get(position).getComment_by().getDisplayName());
        holder.tv_content.setText(mData.get(position).getContent());
        // created_at is epoch milliseconds, shown as relative time.
        holder.tv_date.setText(Utils.getTimeAgo(mData.get(position).getCreated_at()));
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }
    /**
     * Looks up the four row views once per inflated row, so that binding a recycled row only sets
     * values.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        ImageView img_user;
        TextView tv_name;
        TextView tv_content;
        TextView tv_date;

        public CommentViewHolder(View itemView) {
            super(itemView);

            img_user = (ImageView) itemView.findViewById(R.id.comment_user_img);
            tv_name = (TextView) itemView.findViewById(R.id.comment_username);
            tv_content = (TextView) itemView.findViewById(R.id.comment_content);
            tv_date = (TextView) itemView.findViewById(R.id.comment_date);
        }
    }
}
