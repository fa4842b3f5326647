// Stand-in for Firebase Firestore (com.google.firebase.firestore): a document as read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The data in the type's public fields, nested objects and lists included; null if no document. */
    public <T> T toObject(Class<T> type) {
        return data == null ? null : type.cast(Values.decode(data, type));
    }
}
