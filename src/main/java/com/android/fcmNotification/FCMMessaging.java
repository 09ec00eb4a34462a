/*
 * Receives Firebase Cloud Messaging messages, logs the sender and any payloads, and shows the body
 * of a notification payload as a system notification that opens the splash screen when tapped.
 * onMessageReceived hands that body to sendNotification, which on Android O and later first
 * registers a channel through createNotificationChannel and builds the notification on that
 * channel id. The notification is posted only while the application's Globals reports
 * notifications switched on. It is always posted with id 0, so each new message replaces the one
 * before it.
 */
package com.android.fcmNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.app.telreno.SplashScreenActivity;
import com.app.utility.Debugger;
import com.app.utility.Globals;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.inmobi.ads.R;

public class FCMMessaging extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Reassigned on every sendNotification call from the application context; the cast throws
     * ClassCastException unless the app's Application class is Globals.
     */
    Globals globals;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Debugger.debugD(TAG, "From: " + remoteMessage.getFrom());
        // Data-only messages carry no notification payload
        if (remoteMessage.getNotification() != null) {
            Debugger.debugD(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Debugger.debugD(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Debugger.debugD(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Only the body is passed on; the notification title always comes from the app_name
            // string resource, not from the message.
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    private void sendNotification(String messagebody) {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // If the splash screen is already in the task, the activities above it are cleared instead
        // of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        globals = (Globals) getApplicationContext();
        // Below Android O an empty channel id is used, which NotificationCompat ignores on those
        // versions.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                createNotificationChannel("telreno_notification", "TelreNo Default") : "";

        // Request code 0 plus FLAG_ONE_SHOT means the intent can fire only once, so a second tap
        // on the same notification does nothing.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Channel and intent are prepared before this check, so they are created even when the
        // user has turned notifications off.
        if (globals.isNotificationON()) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(com.telreno.R.drawable.ic_stat_name)
                    .setContentTitle(getResources().getString(com.inmobi.ads.R.string.app_name))
                    .setContentText(messagebody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setLights(Color.BLUE, 300, 1000)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 0 means only the latest message stays visible.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    // Creates NotificationChannel
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName) {

        // Runs on every incoming message; registering an existing channel id again does not create
        // a duplicate channel.
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_DEFAULT);
        chan.setLightColor(Color.BLUE);
        // Private visibility hides the message text on a secure lock screen.
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }
}
