/*
 * Receives Firebase Cloud Messaging callbacks. Messages that carry a notification payload become a
 * system notification which opens the splash screen when tapped. Each refreshed registration token
 * is written to private preferences, and the static getFireToken reads it back from the same file
 * and key.
 */
package com.sellanex.ooacademy.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.SplashActivity;

public class MyMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // data-only messages carry no notification payload
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            showNotification(notification.getTitle(), notification.getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("ContentValues", "Token: " + token);
        // Same preferences file and key that getFireToken reads, so a caller there gets the latest
        // token written here; apply() saves it in the background.
        SharedPreferences sharedPreferences = getSharedPreferences("_", MODE_PRIVATE);
        sharedPreferences.edit().putString("fb", token).apply();
    }

    public static String getFireToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("_", MODE_PRIVATE);
        // Returns the literal "empty" until onNewToken has stored a token.
        return sharedPreferences.getString("fb", "empty");
    }

    public void showNotification(String title, String message) {
        Intent intent = new Intent(this, SplashActivity.class);
        String channel_id = "101";

        // NEW_TASK together with CLEAR_TASK clears the existing task, so tapping the notification
        // starts the splash screen in a fresh task rather than on top of old screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with the same intent means every notification shares one pending intent.
        // FLAG_ONE_SHOT lets it fire only once; targets from Android 12 on must say IMMUTABLE or MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel_id)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channels only exist from Android O; on older versions the builder's channel
        // id is ignored. Creating a channel whose id is already registered does not add a second
        // one.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel(channel_id, "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed id 0 means each new message replaces the notification shown before it instead
        // of stacking.
        notificationManager.notify(0, builder.build());
    }
}
