/*
 * Lists saved settings by name rather than by the objects' toString.
 */
package app.support.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivivik.hearmaxlite.R;

import java.util.List;

/**
 * The saved settings list: one row a saved name.
 */
public class SettingsAdapter extends ArrayAdapter<SavedSettings> {
    public SettingsAdapter(Context context, List<SavedSettings> settings) {
        // R.layout.item_name must have a TextView as its root, because ArrayAdapter builds rows
        // from it without a field id.
        super(context, R.layout.item_name, settings);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Super inflates or reuses the row and sets toString text; the next line overwrites it
        // with the saved name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).name);
        return view;
    }
}
