package app.widget;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundHelper {
    /** Runs the service in the foreground as one that records from the microphone. */
    public static void startForeground(Service service, Notification notification) {
        // The three-argument form needs API 29, and the service must declare the microphone type
        // in the manifest.
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
    }
}
