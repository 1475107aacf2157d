/*
 * Adapter for the microphone spinner; each entry string is one row, drawn with the given layout
 * resource.
 */
package app.support.helpers;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mivivik.hearmaxlite.PremiumActivity;

import java.util.List;

/**
 * The microphone spinner's entries.
 */
public class MicrophoneSpinnerAdapter extends ArrayAdapter<String> {
    public MicrophoneSpinnerAdapter(Context context, PremiumActivity activity, int resource, List<String> entries) {
        super(context, resource, entries);
    }
}
