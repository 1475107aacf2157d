package app.support.helpers;

import android.view.View;
import android.widget.AdapterView;

import com.mivivik.hearmaxlite.PremiumActivity;

/**
 * A tap on a recording plays it in the player panel.
 */
public class RecordingClickListener implements AdapterView.OnItemClickListener {
    public RecordingClickListener(PremiumActivity.RecordingsLoader loader) {
    }

    /**
     * The parent's context must be the PremiumActivity. The row name gets ".mp3" back, the part
     * RecordingScanner cut off.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((PremiumActivity) parent.getContext()).playRecording(parent.getItemAtPosition(position) + ".mp3");
    }
}
