// Stand-in for Firebase Firestore (com.google.firebase.firestore), which no registry serves here.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The database: collections of documents kept in memory, filled at first use from
 * stubs/android/firestore.jsonl (a document a line: "collection" and "id" name it, the other fields
 * are its data; lines starting with # are comments). Task results and snapshot listeners come
 * later on the main thread, as the real client's do; a listener hears its data at once and again
 * after each write.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Watch> watches = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.load(new File("stubs/android/firestore.jsonl"));
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private void load(File file) {
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    JSONObject doc = new JSONObject(line);
                    String collection = (String) doc.remove("collection");
                    documents(collection).put((String) doc.remove("id"), (Map<String, Object>) Values.fromJson(doc));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot load " + file, e);
        }
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** The documents of a collection by id, in the order they were added. */
    Map<String, Map<String, Object>> documents(String collection) {
        return collections.computeIfAbsent(collection, c -> new LinkedHashMap<>());
    }

    static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Calls deliver now (later, on the main thread) and after each write to the document (null: to any). */
    ListenerRegistration watch(String collection, String document, Runnable deliver) {
        Watch watch = new Watch(collection, document, deliver);
        watches.add(watch);
        later(watch);
        return watch;
    }

    void written(String collection, String document) {
        for (Watch watch : watches) {
            if (watch.collection.equals(collection) && (watch.document == null || watch.document.equals(document))) {
                later(watch);
            }
        }
    }

    private final class Watch implements ListenerRegistration, Runnable {
        final String collection;
        final String document;
        final Runnable deliver;

        Watch(String collection, String document, Runnable deliver) {
            this.collection = collection;
            this.document = document;
            this.deliver = deliver;
        }

        @Override
        public void run() {
            if (watches.contains(this)) {
                deliver.run();
            }
        }

        @Override
        public void remove() {
            watches.remove(this);
        }
    }
}
