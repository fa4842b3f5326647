package com.sellanex.ooacademy.Community.daos;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sellanex.ooacademy.Community.models.Users;

/**
 * Wraps the Firestore "USERS" collection.
 */
public class UserDao {

    FirebaseFirestore fdb;
    CollectionReference userCollection;
    int check;

    public UserDao(){
        this.fdb =FirebaseFirestore.getInstance();
        this.userCollection = fdb.collection("USERS");
    }

    /**
     * The document id is the user's uid, so signing in again overwrites the user's one document,
     * and getUserById finds it.
     */
    public void addUser(Users u){
        userCollection.document(u.getUid()).set(u);
    }

    public void getUserById(String authorId) {
        userCollection.document(authorId).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {

            }
        });
    }


}
