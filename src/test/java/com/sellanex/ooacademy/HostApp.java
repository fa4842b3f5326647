package com.sellanex.ooacademy;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * The host's part under Robolectric: what a device does before the first activity (Firebase's
 * init provider, which Robolectric does not run) and the stand-in backend the app talks to.
 */
public class HostApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        try {
            backend.Server.start();
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in backend did not start", e);
        }
    }
}
