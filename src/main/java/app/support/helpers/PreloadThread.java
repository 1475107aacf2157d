/*
 * Thread that creates the recordings folder, and any missing parents, off the main thread.
 */
package app.support.helpers;

import com.mivivik.hearmaxlite.PremiumActivity;

/**
 * Makes the recordings folder exist.
 */
public class PreloadThread extends Thread {
    private final PremiumActivity activity;

    public PreloadThread(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // mkdirs returns false when the folder already exists.
        activity.getRecordingsDirectory().mkdirs();
    }
}
