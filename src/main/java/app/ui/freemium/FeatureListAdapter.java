package app.ui.freemium;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mivivik.hearmaxlite.R;

import java.util.ArrayList;

/**
 * Shows the full version's features, one line each.
 */
public class FeatureListAdapter extends ArrayAdapter<String> {
    public FeatureListAdapter(Context context, ArrayList<String> features) {
        // Each string is its own item_feature row, in list order.
        super(context, R.layout.item_feature, features);
    }
}
