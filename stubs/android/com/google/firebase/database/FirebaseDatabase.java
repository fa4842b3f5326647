/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which no registry serves
 * here. An in-memory tree of the members the app calls, filled at first use from the data file
 * stubs/android/database.json (its root keys are the chat rooms of the live classes).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final String DATA_FILE = "stubs/android/database.json";
    private static FirebaseDatabase instance;

    /** The tree: a node is a TreeMap (children in key order) or a leaf value. */
    final TreeMap<String, Object> root = new TreeMap<>();
    final List<DatabaseReference.Listener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
        File file = new File(DATA_FILE);
        if (file.isFile()) {
            try {
                root.putAll(toTree(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read " + DATA_FILE, e);
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    void post(Runnable event) {
        main.post(event);
    }

    private static TreeMap<String, Object> toTree(JSONObject json) throws JSONException {
        TreeMap<String, Object> node = new TreeMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            node.put(key, value instanceof JSONObject ? toTree((JSONObject) value) : value);
        }
        return node;
    }

    /** A deep copy, so that a snapshot keeps the data of its moment. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet()) {
            copy.put(child.getKey(), copy(child.getValue()));
        }
        return copy;
    }
}
