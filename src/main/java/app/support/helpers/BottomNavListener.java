package app.support.helpers;

import android.view.MenuItem;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mivivik.hearmaxlite.PremiumActivity;
import com.mivivik.hearmaxlite.R;

/**
 * The nav bar: the settings item shows the settings panel, the route item goes back to the
 * amplifier.
 */
public class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    private final PremiumActivity activity;

    public BottomNavListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Any item other than settings hides the panel, which shows the amplifier again.
        activity.findViewById(R.id.settingsContainer)
                .setVisibility(item.getItemId() == R.id.settingsItem ? View.VISIBLE : View.GONE);
        // true lets the bar mark the tapped item as selected.
        return true;
    }
}
