// Stand-in for Firebase Storage (com.google.firebase.storage), which no registry serves here.
package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * The stored objects, kept in memory as their gs://bucket/path names, filled at first use from
 * stubs/android/storage.txt (a name a line; lines starting with # are comments).
 */
public class FirebaseStorage {
    private static FirebaseStorage instance;
    final Set<String> objects = new HashSet<>();

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
            File file = new File("stubs/android/storage.txt");
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        instance.objects.add(line.trim());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot load " + file, e);
            }
        }
        return instance;
    }

    /** Takes a gs://bucket/path name. */
    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith("gs://")) {
            throw new IllegalArgumentException("Not a storage location: " + url);
        }
        return new StorageReference(this, url);
    }
}
