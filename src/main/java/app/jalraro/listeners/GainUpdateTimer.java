/*
 * Runs a single one-second countdown for the home activity. Ticks do nothing. When it ends, it
 * sends the activity's shared gain and noise fields to the engine.
 */
package app.jalraro.listeners;

import android.os.CountDownTimer;

import com.google.oboe.samples.jalraRo.HomeActivity;
import com.google.oboe.samples.jalraRo.JalraRoEngine;

// Pushes the current gain and noise reduction settings to the engine when the timer ends.
public final class GainUpdateTimer extends CountDownTimer {
    public final HomeActivity activity;

    public GainUpdateTimer(HomeActivity homeActivity) {
        // Countdown length and tick interval are both 1000 ms.
        super(1000L, 1000L);
        this.activity = homeActivity;
    }

    @Override
    public final void onFinish() {
        // The fields are read when the timer ends, so the latest values are sent. Nothing is sent
        // while the effect is off.
        if (activity.effectOn) {
            JalraRoEngine.setLeftRightGainFactors(activity.leftGain, activity.rightGain);
            JalraRoEngine.setNoiseReductionStrength(activity.noiseReductionStrength);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
