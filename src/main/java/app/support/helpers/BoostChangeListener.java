/*
 * Forwards every progress change of the boost bar to the screen's applyBoostLevel.
 */
package app.support.helpers;

import android.widget.SeekBar;

import com.mivivik.hearmaxlite.PremiumActivity;

/**
 * The boost bar: its progress is the loudness enhancer's gain in millibels.
 */
public class BoostChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final PremiumActivity activity;

    public BoostChangeListener(PremiumActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs for user drags and for programmatic setProgress alike, since fromUser is not checked.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.applyBoostLevel(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Touch start and stop need no action; the gain follows each progress change.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
