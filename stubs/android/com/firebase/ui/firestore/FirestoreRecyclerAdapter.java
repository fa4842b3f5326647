// Stand-in for FirebaseUI Firestore (com.firebase.ui.firestore), served but needing the unserved Firestore.
package com.firebase.ui.firestore;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.ListenerRegistration;

import java.util.Collections;

/**
 * A RecyclerView adapter kept in step with the live snapshots of the options' query while it
 * listens: from startListening (or the lifecycle owner's start) to stopListening (its stop).
 */
public abstract class FirestoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements LifecycleEventObserver {
    private final FirestoreRecyclerOptions<T> options;
    private final ObservableSnapshotArray<T> snapshots;
    private ListenerRegistration registration;

    public FirestoreRecyclerAdapter(@NonNull FirestoreRecyclerOptions<T> options) {
        this.options = options;
        snapshots = new ObservableSnapshotArray<>(options.modelClass);
        if (options.owner != null) {
            options.owner.getLifecycle().addObserver(this);
        }
    }

    public void startListening() {
        if (registration == null) {
            // Each snapshot replaces the whole list and calls notifyDataSetChanged, and the
            // listener ignores its error argument. FirebaseUI's adapter instead reports
            // per-document inserts, changes, moves and removals, and passes errors to its onError
            // hook.
            registration = options.query.addSnapshotListener((snapshot, error) -> {
                snapshots.documents = snapshot.getDocuments();
                notifyDataSetChanged();
            });
        }
    }

    /** Stops listening and empties the list. */
    public void stopListening() {
        if (registration != null) {
            registration.remove();
            registration = null;
        }
        snapshots.documents = Collections.emptyList();
        notifyDataSetChanged();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            startListening();
        } else if (event == Lifecycle.Event.ON_STOP) {
            stopListening();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }

    @NonNull
    public ObservableSnapshotArray<T> getSnapshots() {
        return snapshots;
    }

    @NonNull
    public T getItem(int position) {
        return snapshots.get(position);
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}
