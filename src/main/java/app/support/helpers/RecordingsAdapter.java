package app.support.helpers;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mivivik.hearmaxlite.PremiumActivity;
import com.mivivik.hearmaxlite.R;

import java.util.List;

/**
 * The recordings list: one row a recording name, over the loader's list of names.
 */
public class RecordingsAdapter extends ArrayAdapter<String> {
    public RecordingsAdapter(PremiumActivity.RecordingsLoader loader, Context context, int resource, List<String> names) {
        // Uses item_name whatever resource is passed. The adapter shows the names list itself, so
        // later additions appear after notifyDataSetChanged.
        super(context, R.layout.item_name, names);
    }
}
