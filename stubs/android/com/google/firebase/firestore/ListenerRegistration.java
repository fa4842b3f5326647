// Stand-in for Firebase Firestore (com.google.firebase.firestore): a listener's registration.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
