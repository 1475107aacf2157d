package app.support.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivivik.hearmaxlite.PremiumActivity;

import java.util.List;

/**
 * The preset spinner's entries, in the screen's label font.
 */
public class PresetSpinnerAdapter extends ArrayAdapter<String> {
    private final Typeface typeface;

    public PresetSpinnerAdapter(Context context, PremiumActivity activity, int resource, List<String> entries) {
        super(context, resource, entries);
        typeface = Typeface.createFromAsset(activity.getAssets(), "bahnschrift_semibold.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(typeface);
        return view;
    }
}
