package app.common;

import android.app.Activity;

/**
 * Back sends the task to the back instead of finishing, so the live effect keeps running; finishing
 * would stop it in onDestroy.
 */
public final class BackCallback {
    public final Activity activity;

    public BackCallback(Activity activity) {
        this.activity = activity;
    }

    public final void handleOnBackPressed() {
        // true moves the task back even when this activity is not the root of its task.
        activity.moveTaskToBack(true);
    }
}
