package app.support.helpers;

import android.view.View;
import android.widget.AdapterView;

import com.mivivik.hearmaxlite.PremiumActivity;

/**
 * The microphone spinner: keeps the chosen input, turns Bluetooth SCO on for the Bluetooth
 * headset (position 2) or off for the others, and builds the audio pipeline again for it.
 */
public class MicrophoneSelectedListener implements AdapterView.OnItemSelectedListener {
    private final PremiumActivity activity;

    public MicrophoneSelectedListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.microphonePosition = position;
        // Position 2 is the Bluetooth headset. SCO is turned on before setupAudio rebuilds the
        // pipeline.
        if (position == 2) {
            activity.audioManager.startBluetoothSco();
            activity.audioManager.setBluetoothScoOn(true);
        } else {
            activity.stopBluetoothSco();
        }
        // Runs for every selection, including the spinner's first selection at layout, so
        // setupAudio also runs at start.
        activity.setupAudio();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
