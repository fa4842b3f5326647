package com.sellanex.ooacademy;

import android.app.Application;
import android.provider.Settings;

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
        // Every device has an ANDROID_ID (16 hex digits); Robolectric's starts empty.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c3d9b7f2468");
        // No Play services here: binding their advertising-id service fails, as on such a device
        // (Razorpay's checkout would otherwise wait for it forever on the shared AsyncTask queue).
        org.robolectric.Shadows.shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        try {
            backend.Server.start();
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in backend did not start", e);
        }
    }
}
