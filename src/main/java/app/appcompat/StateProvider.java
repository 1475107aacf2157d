package app.appcompat;

import android.app.Activity;

/**
 * The saved-state provider the activity registers under its key; it keeps the activity whose state
 * it provides.
 */
public final class StateProvider {
    /**
     * Kept for the provider's life, so a registered provider keeps its activity reachable from the
     * registry.
     */
    public final Activity activity;

    public StateProvider(Activity activity) {
        this.activity = activity;
    }
}
