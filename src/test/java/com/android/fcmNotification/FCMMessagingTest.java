/*
 * Checks that a push message handed to the messaging service posts one notification carrying the
 * message text, on a channel that is not blocked. It also checks that once the app's notification
 * flag is turned off, a further message posts nothing. The shadow of the system notification
 * manager counts what was posted.
 */
package com.android.fcmNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.app.AppTestBase;
import com.app.utility.Globals;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class FCMMessagingTest extends AppTestBase {

    @Test
    public void pushMessagePostsNotificationOnlyWhileNotificationsAreOn() {
        Globals globals = (Globals) RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) globals.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // Building the service with create() runs its onCreate, as the system would before
        // delivering any message.
        FCMMessaging service = Robolectric.buildService(FCMMessaging.class).create().get();

        service.onMessageReceived(new RemoteMessage("sender", "New stations added", null));
        assertEquals(1, notifications.size());
        assertEquals("New stations added",
                notifications.getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A channel of importance NONE would block the notification on a device.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE,
                manager.getNotificationChannel(notifications.getNotification(0).getChannelId()).getImportance());

        // Clearing the first notification here means the later zero count shows that nothing new
        // was posted after muting, not just that the old one went away.
        manager.cancelAll();
        globals.setNotificationFlag(false);
        service.onMessageReceived(new RemoteMessage("sender", "Muted", null));
        assertEquals(0, notifications.size());
    }
}
