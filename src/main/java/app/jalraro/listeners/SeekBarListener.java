/*
 * Handles changes on the home activity's left gain, right gain and noise reduction seek bars, with
 * the kind value choosing the branch. Each change is stored in the activity's shared fields and
 * goes to the engine only while the effect is on. The change is also shown as a percentage in the
 * matching text view, and every branch overwrites the shared percentValue.
 */
package app.jalraro.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import com.google.oboe.samples.jalraRo.HomeActivity;
import com.google.oboe.samples.jalraRo.JalraRoEngine;
import com.google.oboe.samples.jalraRo.R;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    // 0 = left gain, 1 = right gain, anything else = noise reduction strength
    public final int kind;
    public final HomeActivity activity;

    /**
     * kind is not checked here, so any value other than 0 or 1 takes the noise reduction branch.
     */
    public SeekBarListener(HomeActivity homeActivity, int kind) {
        this.kind = kind;
        this.activity = homeActivity;
    }

    private final void onLeftGainTouchStart(SeekBar seekBar) {
    }

    private final void onLeftGainTouchStop(SeekBar seekBar) {
    }

    private final void onRightGainTouchStart(SeekBar seekBar) {
    }

    private final void onRightGainTouchStop(SeekBar seekBar) {
    }

    private final void onNoiseTouchStart(SeekBar seekBar) {
    }

    private final void onNoiseTouchStop(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so changes made from code update the engine and the labels the same
        // way as drags do.
        switch (this.kind) {
            case 0: {
                // Gain goes to the engine as the raw progress, so progress 500 gives a gain factor
                // of 500.0.
                float value = progress;
                HomeActivity homeActivity = this.activity;
                homeActivity.leftGain = value;
                if (homeActivity.effectOn) {
                    // The stored right gain is sent again because the engine takes both factors in
                    // one call.
                    JalraRoEngine.setLeftRightGainFactors(value, homeActivity.rightGain);
                }
                // The label treats 1000 as 100 percent: progress 500 gives 500 / 1000 * 100 = 50.
                // The cast truncates, so 999 shows as 99.
                homeActivity.percentValue = (int)(progress / 1000.0 * 100.0);
                ((TextView)homeActivity.findViewById(R.id.value_left)).setText("" + homeActivity.percentValue);
                return;
            }
            case 1: {
                float value = progress;
                HomeActivity homeActivity = this.activity;
                homeActivity.rightGain = value;
                if (homeActivity.effectOn) {
                    // This mirrors the left branch, sending the stored left gain with the new
                    // right value.
                    JalraRoEngine.setLeftRightGainFactors(homeActivity.leftGain, value);
                }
                // This uses the same 0 to 1000 display scale as the left gain, so progress 250
                // shows 25.
                homeActivity.percentValue = (int)(progress / 1000.0 * 100.0);
                ((TextView)homeActivity.findViewById(R.id.value_right)).setText("" + homeActivity.percentValue);
                return;
            }
            // Unlike the gain branches, the engine gets a scaled value here rather than the raw
            // progress.
            default: {
                float value = progress;
                // Progress is divided by 10 for the engine, so 5 becomes 0.5.
                float strength = value / 10.0f;
                HomeActivity homeActivity = this.activity;
                homeActivity.noiseReductionStrength = strength;
                if (homeActivity.effectOn) {
                    JalraRoEngine.setNoiseReductionStrength(strength);
                }
                // The displayed value is the engine value as a percentage: 5 shows as 50.
                homeActivity.percentValue = (int)(value / 10.0f * 100.0f);
                ((TextView)homeActivity.findViewById(R.id.value_noise)).setText("" + homeActivity.percentValue);
                return;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
