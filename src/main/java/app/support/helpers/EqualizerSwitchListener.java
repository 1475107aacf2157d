package app.support.helpers;

import android.view.View;
import android.widget.CompoundButton;

import com.mivivik.hearmaxlite.PremiumActivity;
import com.mivivik.hearmaxlite.R;

/**
 * The equalizer switch: turns the equalizer on or off and shows or hides its band bars.
 */
public class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final PremiumActivity activity;

    public EqualizerSwitchListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The bars show only while the equalizer is enabled and hide when it is off.
        activity.equalizer.setEnabled(checked);
        activity.findViewById(R.id.layout_equalizer).setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
