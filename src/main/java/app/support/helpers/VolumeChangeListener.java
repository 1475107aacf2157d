/*
 * Sets the volume of the screen's current stream whenever the volume bar moves.
 */
package app.support.helpers;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.mivivik.hearmaxlite.PremiumActivity;

/**
 * The volume bar: sets the volume of the stream the loop plays on.
 */
public class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final PremiumActivity activity;

    public VolumeChangeListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is passed as the stream's volume index; FLAG_PLAY_SOUND plays a feedback tone.
        // Programmatic changes also set the volume.
        activity.audioManager.setStreamVolume(activity.streamType, progress, AudioManager.FLAG_PLAY_SOUND);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
