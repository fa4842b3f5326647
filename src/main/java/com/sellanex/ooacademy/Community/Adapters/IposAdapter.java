/*
 * Callbacks that PostAdapter calls when a post row's like, body or delete control is tapped, each
 * identified by its Firestore document ID.
 */
package com.sellanex.ooacademy.Community.Adapters;

import android.content.Context;

public interface IposAdapter {
    void onLikeClicked(String documentId);
    void onPostClicked(Context context, String documentId);
    void onDeleteClicked(Context context, String documentId, String imageUrl);
}
