package app.core;

import android.app.Activity;

public final class ActivityHelper {
    /** Asks the user for the permissions; the result comes back under the request code. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23 or later; the result arrives in onRequestPermissionsResult with this
        // request code.
        activity.requestPermissions(permissions, requestCode);
    }
}
