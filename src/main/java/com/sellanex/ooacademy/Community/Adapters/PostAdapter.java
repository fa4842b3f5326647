/*
 * Binds Post documents, supplied through FirestoreRecyclerOptions, to post_item rows. Each row
 * shows the title, author, avatar, like and comment counts, relative time and image link. The like
 * icon depends on whether the signed-in user's uid is in likedBy, and the delete icon shows only
 * on that user's own posts. Click handlers are attached once per holder in onCreateViewHolder.
 * They look up the document for the holder's current position when tapped and pass its ID to the
 * IposAdapter listener, which does the actual work.
 */
package com.sellanex.ooacademy.Community.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sellanex.ooacademy.Community.Utils;
import com.sellanex.ooacademy.Community.models.Post;
import com.sellanex.ooacademy.R;

public class PostAdapter extends FirestoreRecyclerAdapter<Post,PostAdapter.PostHolder> {

    FirebaseFirestore fdb = FirebaseFirestore.getInstance();
    CollectionReference postcollection = fdb.collection("POSTS");
    Post post;
    private IposAdapter listener;
    /**
     * The listener is called from every row's click handlers, so it must be set for taps to work.
     */
    public PostAdapter(@NonNull FirestoreRecyclerOptions<Post> options, IposAdapter listener) {
        super(options);
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull PostHolder holder, int position, @NonNull Post post) {
        //Set Title
        holder.txt_title.setText(post.getTitle());
        //Set Username
        holder.txt_username.setText(post.getCreatedBy().getDisplayName());
        //Set Img
        Glide.with(holder.userImage.getContext()).load(post.getCreatedBy().getImageUrl()).into(holder.userImage);
        // Set LikeCount
        holder.txt_likecount.setText(String.valueOf(post.getLikedBy().size()));
        //Set CommentCount
        holder.txt_commentcount.setText(String.valueOf(post.getCommentBy().size()));
        //Set CreatedAt
        holder.txt_createdat.setText(Utils.getTimeAgo(post.getCreated_at()));
        //Set ImageLink
        holder.txt_imglink.setText(post.getImageLink());

        // The uid is read on every bind, so a signed-in user is needed whenever rows are bound.
        String currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A plain membership test of the uid string against the likedBy list.
        Boolean isLiked = post.getLikedBy().contains(currentUserId);
        if(isLiked){
            Glide.with(holder.userImage.getContext()).load(R.drawable.ic_liked).into(holder.likeButton);
        }
        else{
            Glide.with(holder.userImage.getContext()).load(R.drawable.ic_unliked).into(holder.likeButton);
        }
        //Check the post is created by user or not
        if(currentUserId.equals(post.getCreatedBy().getUid())){
            holder.imgDelete.setVisibility(View.VISIBLE);
        }
        else{
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
            // they belong to the current user.
            holder.imgDelete.setVisibility(View.INVISIBLE);
        }

    }

    @NonNull
    @Override
    public PostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PostHolder viewHolder = new PostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.post_item,parent,false));
        viewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the user taps, not when the holder is created. A
                // recycled holder therefore reports the document it is showing at that moment.
                DocumentSnapshot snapshot = getSnapshots().getSnapshot(viewHolder.getAdapterPosition());
                listener.onLikeClicked(snapshot.getId());
            }
        });
        viewHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DocumentSnapshot snapshot = getSnapshots().getSnapshot(viewHolder.getAdapterPosition());
                // The row's view context is passed on, so the listener can start activities or
                // show dialogs with it.
                Context context = viewHolder.constraintLayout.getContext();
                listener.onPostClicked(context,snapshot.getId());
            }
        });
        viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentSnapshot snapshot = getSnapshots().getSnapshot(viewHolder.getAdapterPosition());
                Context context = viewHolder.constraintLayout.getContext();
                // The image URL is read back from the row's text view, which onBindViewHolder
                // filled from the same post's imageLink.
                String image_link = viewHolder.txt_imglink.getText().toString();
                listener.onDeleteClicked(context,snapshot.getId(),image_link);
            }
        });
        return viewHolder;
    }

    /**
     * Caches the row's views. constraintLayout is the tappable body of the row that opens the
     * post.
     */
    class PostHolder extends RecyclerView.ViewHolder {
        TextView txt_username,txt_createdat,txt_title,txt_likecount,txt_commentcount,txt_imglink;
        ImageView likeButton, userImage, imgDelete;
        ConstraintLayout constraintLayout;
        public PostHolder(@NonNull View itemView) {
            super(itemView);
            txt_username = itemView.findViewById(R.id.userName);
            txt_createdat = itemView.findViewById(R.id.createdAt);
            txt_title = itemView.findViewById(R.id.postTitle);
            likeButton = itemView.findViewById(R.id.likeButton);
            txt_likecount = itemView.findViewById(R.id.likeCount);
            txt_commentcount = itemView.findViewById(R.id.commentCount);
            userImage = itemView.findViewById(R.id.userImage);
            constraintLayout = itemView.findViewById((R.id.contraint1));
            imgDelete = itemView.findViewById(R.id.imgDelete);
            txt_imglink = itemView.findViewById(R.id.txt_imgLink);
        }
    }
}
