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
        // No Play services here: its advertising-id service cannot be bound (Razorpay's checkout
        // asks it, and would otherwise wait for it forever on the AsyncTask thread).
        org.robolectric.Shadows.shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        try {
            backend.Server.start();
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in backend did not start", e);
        }
    }
}
