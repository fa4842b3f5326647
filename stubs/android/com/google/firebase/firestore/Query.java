// Stand-in for Firebase Firestore (com.google.firebase.firestore): a query, here a whole collection.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** All documents of one collection, in the order they were added. */
public class Query {
    final FirebaseFirestore db;
    final String path;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.watch(path, null, () -> {
            List<DocumentSnapshot> documents = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> entry : db.documents(path).entrySet()) {
                documents.add(new DocumentSnapshot(entry.getKey(), entry.getValue()));
            }
            listener.onEvent(new QuerySnapshot(documents), null);
        });
    }
}
