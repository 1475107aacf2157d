package app.support.helpers;

import android.widget.SeekBar;

import com.mivivik.hearmaxlite.PremiumActivity;

/**
 * One equalizer band's bar: its progress is the level above the range minimum, so the minimum is
 * added back before the level reaches the equalizer.
 */
public class BandChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final PremiumActivity activity;
    private final short band;

    public BandChangeListener(PremiumActivity activity, short band) {
        this.activity = activity;
        this.band = band;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for changes made from code too. Progress 0 sets the range minimum; with a minimum
        // of -1500, progress 1500 sets level 0.
        activity.equalizer.setBandLevel(band, (short) (progress + activity.equalizer.getBandLevelRange()[0]));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
