/*
 * Stand-in for the support library's notification-compat helper (outside library): a
 * notification's extras.
 */
package a.h.b;

import android.app.Notification;
import android.os.Bundle;

public class g {
    public static Bundle z(Notification notification) {
        return notification.extras;
    }
}
