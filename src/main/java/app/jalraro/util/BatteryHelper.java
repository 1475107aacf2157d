package app.jalraro.util;

import android.app.Activity;

/**
 * Kept by the home screen for the activity that asks to be exempt from battery optimisation.
 */
public final class BatteryHelper {
    /**
     * Null until the home screen assigns it.
     */
    public Activity activity;
}
