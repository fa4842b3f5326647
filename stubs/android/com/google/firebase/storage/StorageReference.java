// Stand-in for Firebase Storage (com.google.firebase.storage): one stored object's name.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String url;

    StorageReference(FirebaseStorage storage, String url) {
        this.storage = storage;
        this.url = url;
    }

    public StorageReference child(String path) {
        return new StorageReference(storage, url + "/" + path);
    }

    /** Fails when no object has this name. */
    public Task<Void> delete() {
        return storage.objects.remove(url) ? Tasks.forResult(null)
                : Tasks.forException(new FirebaseException("Object does not exist at location."));
    }
}
