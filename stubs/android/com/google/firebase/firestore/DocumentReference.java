// Stand-in for Firebase Firestore (com.google.firebase.firestore): one document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/** Writes replace the stored map, so a snapshot keeps the data it was taken with. */
public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    private DocumentSnapshot snapshot() {
        return new DocumentSnapshot(id, db.documents(collection).get(id));
    }

    /** Read when the task completes, later on the main thread. */
    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> read = new TaskCompletionSource<>();
        FirebaseFirestore.later(() -> read.setResult(snapshot()));
        return read.getTask();
    }

    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        db.documents(collection).put(id, (Map<String, Object>) Values.encode(data));
        return written();
    }

    /** Sets one field; a FieldValue changes the array that the field holds. Fails if there is no document. */
    public Task<Void> update(String field, Object value) {
        Map<String, Object> old = db.documents(collection).get(id);
        if (old == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + collection + "/" + id));
        }
        Map<String, Object> data = new LinkedHashMap<>(old);
        data.put(field, value instanceof FieldValue ? ((FieldValue) value).apply(old.get(field)) : Values.encode(value));
        db.documents(collection).put(id, data);
        return written();
    }

    public Task<Void> delete() {
        db.documents(collection).remove(id);
        return written();
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return db.watch(collection, id, () -> listener.onEvent(snapshot(), null));
    }

    private Task<Void> written() {
        db.written(collection, id);
        return Tasks.forResult(null);
    }
}
