// Stand-in for a push message (Firebase Cloud Messaging, not served here), built from the
// delivering intent's extras: "gcm.notification.title" and "gcm.notification.body" make the
// notification part, every other key not starting with "gcm." or "google." is data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    public RemoteMessage(Bundle extras) {
        for (String chave : extras.keySet()) {
            if (!chave.startsWith("gcm.") && !chave.startsWith("google.")) {
                data.put(chave, extras.getString(chave));
            }
        }
        if (extras.containsKey("gcm.notification.title") || extras.containsKey("gcm.notification.body")) {
            notification = new Notification(extras.getString("gcm.notification.title"),
                    extras.getString("gcm.notification.body"));
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
