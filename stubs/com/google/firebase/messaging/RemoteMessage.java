// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served here): a message built from a Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    public Notification getNotification() {
        return data.containsKey("gcm.notification.body") ? new Notification() : null;
    }

    public class Notification {
        public String getBody() {
            return data.getString("gcm.notification.body");
        }
    }
}
