package app.appcompat;

import android.app.Activity;
import android.content.Context;

/**
 * Runs when its activity has a context, that is in onCreate. The home screen has no delegate
 * state to restore then, so it has nothing to do.
 */
public final class ContextAvailableListener {
    public final Activity activity;

    public ContextAvailableListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Empty, so the call in onCreate has no effect.
     */
    public final void onContextAvailable(Context context) {
    }
}
