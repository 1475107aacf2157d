package app.support.helpers;

import android.view.View;
import android.widget.AdapterView;

import com.mivivik.hearmaxlite.PremiumActivity;

/**
 * A tap on a saved name applies those settings to the controls.
 */
public class SettingsClickListener implements AdapterView.OnItemClickListener {
    public SettingsClickListener(PremiumActivity.SettingsLoader loader) {
    }

    /**
     * Items must be SavedSettings and the parent's context the PremiumActivity, or a cast throws.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((PremiumActivity) parent.getContext()).applySettings((SavedSettings) parent.getItemAtPosition(position));
    }
}
