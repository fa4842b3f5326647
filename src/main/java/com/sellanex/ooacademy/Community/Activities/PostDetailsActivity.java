/*
 * Shows one post from the Firestore "POSTS" collection, chosen by the "PostId" intent extra, and
 * lets the signed-in user add comments to it. onCreate binds the views and click handlers. onStart
 * registers a snapshot listener through getDocument, and onStop removes it. Each snapshot refills
 * the title, description, time and images, then rebuilds the comment list through showComments. A
 * new comment is written with addComment, and the snapshot listener then delivers the updated
 * list. Tapping the post image opens a zoomable dialog through displayImage.
 */
package com.sellanex.ooacademy.Community.Activities;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.sellanex.ooacademy.Community.Adapters.CommentAdapter;
import com.sellanex.ooacademy.Community.Utils;
import com.sellanex.ooacademy.Community.daos.PostDao;
import com.sellanex.ooacademy.Community.models.Comment;
import com.sellanex.ooacademy.Community.models.Post;
import com.sellanex.ooacademy.Community.models.Users;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.helper.TouchImageView;

import java.util.ArrayList;

public class PostDetailsActivity extends AppCompatActivity {
    ImageView img_post,imgUserPost,imgCurrentUser;
    String postid,title,description,imgLink;
    TextView txtPostTitle,txtPostDesc,txtCreatedAt;
    Long createdat;
    Users createdby;
    FirebaseFirestore fdb= FirebaseFirestore.getInstance();
    RecyclerView RvComment;
    FloatingActionButton btnAddComment;
    EditText edtComment;
    ProgressBar popupPgbar;
    FirebaseAuth auth = FirebaseAuth.getInstance();
    /**
     * These two fields are read when the activity object is constructed, before onCreate. A user
     * must already be signed in, or calling getUid on a null user throws a NullPointerException.
     */
    FirebaseUser currentUser = auth.getCurrentUser();
    String currentUserId = currentUser.getUid();
    CommentAdapter commentAdapter;
    /**
     * Replaced by the deserialized document on every snapshot.
     */
    private Post post = new Post();
    private PostDao postDao = new PostDao();
    /**
     * Kept as a field so the close button's listener, which is created before the dialog exists,
     * can dismiss it later.
     */
    AlertDialog alertDialog;
    /**
     * Assigned in getDocument during onStart and removed in onStop, so a stop and start pair keeps
     * at most one listener registered.
     */
    ListenerRegistration postListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
//        fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        // The same ID is used for both the document read in getDocument and the write in
        // addComment.
        postid = getIntent().getExtras().getString("PostId");
        txtPostTitle = (TextView) findViewById(R.id.post_detail_title);
        txtPostDesc = findViewById(R.id.post_detail_desc);
        txtCreatedAt = findViewById(R.id.post_detail_date_name);
        img_post = findViewById(R.id.post_detail_img);
        imgUserPost = findViewById(R.id.post_detail_user_img);
        imgCurrentUser = (ImageView) findViewById(R.id.post_detail_currentuser_img);
        popupPgbar = (ProgressBar) findViewById(R.id.popup_progressBar);
        RvComment = (RecyclerView) findViewById(R.id.rv_comment);
        edtComment = (EditText) findViewById(R.id.post_detail_comment);
        btnAddComment = (FloatingActionButton) findViewById(R.id.post_detail_add_comment_btn);
        btnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the write is pending, the button is hidden and the progress bar is shown,
                // so the button cannot be tapped again. The empty-text branch below and both
                // Firestore callbacks restore this state.
                btnAddComment.setVisibility(View.INVISIBLE);
                popupPgbar.setVisibility(View.VISIBLE);
                String commentText = edtComment.getText().toString();
                // Epoch milliseconds from the device clock. CommentAdapter later turns this into
                // relative text through Utils.getTimeAgo.
                Long createdAt = System.currentTimeMillis();
                // A user without a profile photo has no photo URL.
                Users createdBy = new Users(currentUser.getUid(),currentUser.getDisplayName(),currentUser.getPhotoUrl() == null ? null : currentUser.getPhotoUrl().toString());
                // Only the exact empty string is rejected. Text of only spaces, such as "  ",
                // passes and is stored as written.
                if(commentText.equals("")){
                    edtComment.setError("Please Enter Comment");
                    btnAddComment.setVisibility(View.VISIBLE);
                    popupPgbar.setVisibility(View.INVISIBLE);
                }
                else{
                    // The comment carries the post ID, the author's uid, name and photo URL, and
                    // the creation time.
                    Comment comment = new Comment(commentText,postid,createdBy,createdAt);
                    addComment(postid, comment);
                }
            }
        });
        img_post.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                displayImage();
            }
        });
    }
    ArrayList<String> likedBy = new ArrayList<>();
    /**
     * Replaced by the post's commentBy list on each snapshot and handed to a new CommentAdapter.
     */
    ArrayList<Comment> arrayListComment = new ArrayList<>();
    /**
     * The document is loaded in onStart, after onCreate has bound every view the listener writes
     * to, and its listener is removed in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //get document
        getDocument();
    }

    @Override
    protected void onStop() {
        // This assumes onStart has run getDocument, which always happens before onStop in the
        // activity lifecycle.
        postListener.remove();
        super.onStop();
    }

    public void getDocument(){
        DocumentReference docRef = fdb.collection("POSTS").document(postid);
        // The listener fires once with the current document, then again after every change,
        // including this user's own comment writes. This is how a newly added comment shows up
        // without a reload.
        postListener = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot,
                                @Nullable FirebaseFirestoreException e) {

                // If the snapshot has an error, or the document does not exist, the branch below
                // only logs. The views keep whatever the previous snapshot set.
                if (snapshot != null && snapshot.exists()) {
                    post = snapshot.toObject(Post.class);
                    title = post.getTitle();
                    description = post.getDescription();
                    imgLink = post.getImageLink();
                    createdat = post.getCreated_at();
                    createdby = post.getCreatedBy();
                    arrayListComment = post.getCommentBy();
                    txtPostTitle.setText(title);
                    txtPostDesc.setText(description);
                    txtCreatedAt.setText(Utils.getTimeAgo(createdat));
                    // A post with no image link hides the image view instead of loading nothing
                    // into it.
                    if(imgLink == null){
                        img_post.setVisibility(View.GONE);
                    }
                    else{
                        Glide.with(PostDetailsActivity.this).load(imgLink).into(img_post);
                    }
                    Glide.with(PostDetailsActivity.this).load(post.getCreatedBy().getImageUrl()).into(imgUserPost);
                    // The current user's avatar sits next to the comment box and is reloaded on
                    // every snapshot.
                    Glide.with(PostDetailsActivity.this).load(currentUser.getPhotoUrl()).into(imgCurrentUser);
                    // Each snapshot builds a fresh adapter over the new list rather than updating
                    // the existing one.
                    showComments(arrayListComment);
                } else {
                    Log.d(TAG, "No such document");
                }

            }
        });
    }
    public void showComments(ArrayList<Comment> arrayListComment){
        RvComment.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the application context, so Glide loads in the rows are tied to the
        // application, not to this activity's lifecycle.
        commentAdapter = new CommentAdapter(getApplicationContext(),arrayListComment);
        RvComment.setAdapter(commentAdapter);

    }
    public void addComment(String postId, Comment commentObj){
        post=postDao.getPostById(postId);
        // arrayUnion adds the comment only if no equal element is already in commentBy. The
        // createdAt timestamp normally makes each comment distinct. Success and failure both
        // restore the button and hide the progress bar.
        fdb.collection("POSTS").document(postId).update("commentBy", FieldValue.arrayUnion(commentObj)).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Toast.makeText(getApplicationContext(),"Comment Added Sucessfully",Toast.LENGTH_SHORT).show();
                popupPgbar.setVisibility(View.INVISIBLE);
                btnAddComment.setVisibility(View.VISIBLE);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(getApplicationContext(),"failed",Toast.LENGTH_SHORT).show();
                popupPgbar.setVisibility(View.INVISIBLE);
                btnAddComment.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Shows the post image from imgLink, as set by the latest snapshot, in a TouchImageView inside
     * a dialog. A new dialog is created on each tap.
     */
    public void displayImage(){
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mview =inflater.inflate(R.layout.bigpost,null);
        mbuilder.setView(mview);
        mbuilder.setView(mview);
        TouchImageView tmg = (TouchImageView) mview.findViewById(R.id.imageView);
        Glide.with(mview).load(imgLink).into(tmg);
        Button button_close = (Button) mview.findViewById(R.id.btnClose);
        button_close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // This runs only after a tap, by which time alertDialog has been assigned to the
                // dialog created just below.
                alertDialog.dismiss();
            }
        });
        alertDialog = mbuilder.create();
        alertDialog.show();

    }
}
