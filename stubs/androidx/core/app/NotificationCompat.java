/*
 * Stand-in for androidx.core's NotificationCompat (outside library): a notification's extras, and
 * the action type.
 */
package androidx.core.app;

import android.app.Notification;
import android.os.Bundle;

public class NotificationCompat {
    public static Bundle getExtras(Notification notification) {
        return notification.extras;
    }

    /**
     * This is empty, unlike AndroidX's Action with its icon, title and intent.
     */
    public static class Action {
    }
}
