package com.sellanex.ooacademy.Community.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sellanex.ooacademy.Community.Adapters.IposAdapter;
import com.sellanex.ooacademy.Community.Adapters.PostAdapter;
import com.sellanex.ooacademy.Community.daos.PostDao;
import com.sellanex.ooacademy.Community.daos.UserDao;
import com.sellanex.ooacademy.Community.models.Post;
import com.sellanex.ooacademy.Community.models.Users;
import com.sellanex.ooacademy.R;

/**
 * The community: signs the user in with Google to FirebaseAuth, records the account in USERS, then
 * shows the live feed of POSTS, whose like, open and delete actions go to PostDao.
 */
public class GoogleSigninActivity extends AppCompatActivity implements IposAdapter {
    Button btnSignin;
    RecyclerView rvPost;
    PostDao postDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_signin);
        rvPost = findViewById(R.id.rv_post);
        btnSignin = findViewById(R.id.btn_google_signin);
        btnSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    /** Google sign-in: the sign-in service picks the account, so no token of it is passed here. */
    public void signIn() {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(null, null)).addOnSuccessListener(new OnSuccessListener<AuthResult>() {
            @Override
            public void onSuccess(AuthResult authResult) {
                FirebaseUser user = authResult.getUser();
                // A user without a profile photo has no photo URL.
                new UserDao().addUser(new Users(user.getUid(), user.getDisplayName(), user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString()));
                btnSignin.setVisibility(View.GONE);
                showPosts();
            }
        });
    }

    /** The feed listens to POSTS while this screen is started. */
    public void showPosts() {
        postDao = new PostDao();
        FirestoreRecyclerOptions<Post> options = new FirestoreRecyclerOptions.Builder<Post>()
                .setQuery(FirebaseFirestore.getInstance().collection("POSTS"), Post.class)
                .setLifecycleOwner(this)
                .build();
        rvPost.setLayoutManager(new LinearLayoutManager(this));
        rvPost.setAdapter(new PostAdapter(options, this));
    }

    @Override
    public void onLikeClicked(String documentId) {
        postDao.updateLikes(documentId);
    }

    @Override
    public void onPostClicked(Context context, String documentId) {
        postDao.openPost(context, documentId);
    }

    @Override
    public void onDeleteClicked(Context context, String documentId, String imageUrl) {
        postDao.deletePost(context, documentId, imageUrl);
    }
}
