package app.support.helpers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.mivivik.hearmaxlite.PremiumActivity;

/**
 * The preset spinner: keeps the chosen preset, applies it to the equalizer and moves each band bar
 * (its view id is its band) to the band's new level.
 */
public class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
    private final PremiumActivity activity;

    public PresetSelectedListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.presetPosition = position;
        // The position is passed as the preset number, so spinner entries must follow the
        // equalizer's preset order.
        activity.equalizer.usePreset((short) position);
        // Progress is measured from the minimum: with a minimum of -1500, level 0 becomes progress
        // 1500.
        short minimum = activity.equalizer.getBandLevelRange()[0];
        // Band bars need view ids 0 to bands - 1; any other id gives null and a
        // NullPointerException.
        for (short band = 0; band < activity.equalizer.getNumberOfBands(); band++) {
            ((SeekBar) activity.findViewById(band)).setProgress(activity.equalizer.getBandLevel(band) - minimum);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
