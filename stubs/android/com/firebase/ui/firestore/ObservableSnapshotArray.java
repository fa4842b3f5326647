// Stand-in for FirebaseUI Firestore (com.firebase.ui.firestore), served but needing the unserved Firestore.
package com.firebase.ui.firestore;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

/** The documents of the query's latest snapshot, each read as the model. */
public class ObservableSnapshotArray<T> extends AbstractList<T> {
    private final Class<T> modelClass;
    List<DocumentSnapshot> documents = Collections.emptyList();

    ObservableSnapshotArray(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    public DocumentSnapshot getSnapshot(int index) {
        return documents.get(index);
    }

    @Override
    public T get(int index) {
        return documents.get(index).toObject(modelClass);
    }

    @Override
    public int size() {
        return documents.size();
    }
}
