// Stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves here.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Signing in is a service this machine lacks, so the credential is not checked: signing in makes
 * the local account current, whose uid, displayName and photoUrl the setting
 * stubs/android/auth.properties gives. Before that there is no current user.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Properties account = new Properties();
        try (Reader in = new FileReader("stubs/android/auth.properties")) {
            account.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        FirebaseUser user = new FirebaseUser(account.getProperty("uid"), account.getProperty("displayName"),
                Uri.parse(account.getProperty("photoUrl")));
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
