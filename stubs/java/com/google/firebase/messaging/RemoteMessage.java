// Stand-in for Firebase Cloud Messaging: RemoteMessage, a sender, an optional notification body and
// a data map.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Notification notification;
    private final Map<String, String> data;

    /** A null body makes a data-only message. */
    public RemoteMessage(String from, String body, Map<String, String> data) {
        this.from = from;
        this.notification = body == null ? null : new Notification(body);
        this.data = data == null ? Collections.emptyMap() : new HashMap<>(data);
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
