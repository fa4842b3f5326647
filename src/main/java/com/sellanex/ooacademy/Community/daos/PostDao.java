/*
 * Reads, likes, opens and deletes community posts kept as documents in the Firestore "POSTS"
 * collection, acting for the user who is signed in when the object is built. Every Firestore and
 * Storage call is asynchronous, so results arrive later in success or failure listeners; the
 * listeners in getPostById and updateLikes both write the shared post field. Deleting runs in two
 * steps: the document delete first, then, from its success listener, deleteStoragePhoto for the
 * post's image. openPost touches no data and only starts the details screen with the post id.
 */
package com.sellanex.ooacademy.Community.daos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.sellanex.ooacademy.Community.Activities.PostDetailsActivity;
import com.sellanex.ooacademy.Community.models.Post;

public class PostDao {

    FirebaseFirestore fdb;
    FirebaseAuth auth;
    FirebaseUser currentUser;
    /**
     * Set once in the constructor, and every like toggle adds or removes this uid, so a sign-in
     * change after construction does not reach this instance.
     */
    String currentUserId ;
    /**
     * The same collection that the fdb.collection("POSTS") calls elsewhere name; only deletePost
     * goes through this field.
     */
    CollectionReference postcollection ;
    /**
     * Holds the last post read by getPostById or updateLikes and is replaced each time one of
     * their reads succeeds; it starts as an empty Post.
     */
    Post post ;

    /**
     * Needs a signed-in user, because getUid is called on the current user without a null check,
     * so construction with nobody signed in throws a NullPointerException.
     */
    public PostDao() {
        fdb = FirebaseFirestore.getInstance();
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();
        currentUserId = currentUser.getUid();
        postcollection = fdb.collection("POSTS");
        post = new Post();
    }


    public Post getPostById(String postId){
        fdb.collection("POSTS").document(postId).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                    post = documentSnapshot.toObject(Post.class);
            }
        });
        return post;
    }

    /**
     * Toggles the current user in "likedBy": arrayRemove if the user is already listed, arrayUnion
     * otherwise, decided once the read returns the tapped post. The local list is changed the same
     * way so the local copy matches the write.
     */
    public void updateLikes(String postId) {
        fdb.collection("POSTS").document(postId).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                post = documentSnapshot.toObject(Post.class);

                System.out.println("PODDGDKGD"+postId);
                if (post.getLikedBy().contains(currentUserId)) {
                    // arrayRemove deletes every copy of the uid and arrayUnion adds it only if it
                    // is absent. Both act on the stored array itself, so likes that other users
                    // write between the read and this update are kept.
                    fdb.collection("POSTS").document(postId).update("likedBy", FieldValue.arrayRemove(currentUserId));
                    post.getLikedBy().remove(currentUserId);

                } else {
                    fdb.collection("POSTS").document(postId).update("likedBy", FieldValue.arrayUnion(currentUserId));
                    post.getLikedBy().add(currentUserId);
                }
            }
        });
    }

    /**
     * Only starts PostDetailsActivity, passing the id under the "PostId" extra key.
     */
    public void openPost(Context context,String postId) {

        Intent intent = new Intent(context, PostDetailsActivity.class);
        intent.putExtra("PostId",postId);
        context.startActivity(intent);
    }

    /**
     * The stored image is deleted only after the document delete succeeds, and only when imgUrl is
     * non-empty (a post without an image passes its empty link text).
     */
    public void deletePost(Context context,String postId, String imgUrl) {
        postcollection.document(postId).delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("ContentValues", "DocumentSnapshot successfully deleted!");
                        Toast.makeText(context, "Post Deleted", Toast.LENGTH_SHORT).show();
                        if (imgUrl != null && !imgUrl.isEmpty()) {
                            deleteStoragePhoto(imgUrl);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w("ContentValues", "Error deleting document", e);
                        Toast.makeText(context, "Error Deleting"+e, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void deleteStoragePhoto(String imgUrl) {
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageReference = storage.getReferenceFromUrl(imgUrl);
        storageReference.child(imgUrl);
        storageReference.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                System.out.println("Image Deletes");
            }
        }).addOnFailureListener(new OnFailureListener() {
            // When the image delete fails, nothing is logged or shown, and the post document stays
            // deleted.
            @Override
            public void onFailure(@NonNull Exception exception) {
            }
        });
    }

}
