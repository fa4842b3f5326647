/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a path in FirebaseDatabase's
 * in-memory tree. Listeners get the current data at once and every later change until they are
 * removed, on the main thread.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static long lastPushTime;
    private static int pushCount;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference getRoot() {
        return database.getReference();
    }

    /**
     * Unlike Firebase, which rejects characters such as . # $ [ ], no part is checked here.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                childPath.add(part);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** A child with a fresh key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            // A dash, 13-digit milliseconds and a 4-digit count, unlike Firebase's 20-character
            // push ids.
            return child(String.format("-%013d%04d", now, pushCount));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Writes each entry under this path; null removes the child. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        if (update.isEmpty()) {
            return Tasks.forResult(null);
        }
        synchronized (database) {
            TreeMap<String, Object> node = database.root;
            for (String part : path) {
                Object next = node.get(part);
                if (!(next instanceof TreeMap)) {
                    next = new TreeMap<String, Object>();
                    node.put(part, next);
                }
                node = cast(next);
            }
            for (Map.Entry<String, Object> entry : update.entrySet()) {
                if (entry.getValue() == null) {
                    node.remove(entry.getKey());
                } else {
                    // A key is one child name here; Firebase treats slashes in it as a deeper
                    // path.
                    node.put(entry.getKey(), FirebaseDatabase.copy(entry.getValue()));
                }
            }
            // Any write reruns every listener, so value listeners hear unchanged data too, unlike
            // Firebase.
            for (Listener listener : new ArrayList<>(database.listeners)) {
                listener.changed();
            }
        }
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listen(listener, new Listener() {
            @Override
            void changed() {
                final DataSnapshot snapshot = snapshot();
                database.post(() -> listener.onDataChange(snapshot));
            }
        });
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        listen(listener, new Listener() {
            private final Map<String, Object> seen = new TreeMap<>();

            @Override
            void changed() {
                String previous = null;
                for (DataSnapshot child : snapshot().getChildren()) {
                    Object before = seen.put(child.getKey(), child.value);
                    final String after = previous;
                    // Only additions and changes are reported here; Firebase also reports removals
                    // and moves.
                    if (before == null) {
                        database.post(() -> listener.onChildAdded(child, after));
                    } else if (!before.equals(child.value)) {
                        database.post(() -> listener.onChildChanged(child, after));
                    }
                    previous = child.getKey();
                }
            }
        });
        return listener;
    }

    /** Stops a listener that addValueEventListener or addChildEventListener returned. */
    public void removeEventListener(ValueEventListener listener) {
        unlisten(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        unlisten(listener);
    }

    private void listen(Object owner, Listener listener) {
        synchronized (database) {
            listener.owner = owner;
            database.listeners.add(listener);
            listener.changed();
        }
    }

    private void unlisten(Object owner) {
        synchronized (database) {
            database.listeners.removeIf(listener -> listener.owner == owner);
        }
    }

    private DataSnapshot snapshot() {
        Object node = database.root;
        for (String part : path) {
            node = node instanceof TreeMap ? cast(node).get(part) : null;
        }
        return new DataSnapshot(getKey(), FirebaseDatabase.copy(node));
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> cast(Object node) {
        return (TreeMap<String, Object>) node;
    }

    abstract static class Listener {
        Object owner;

        abstract void changed();
    }
}
