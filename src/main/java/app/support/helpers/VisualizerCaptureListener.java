/*
 * Passes each captured waveform to the screen's visualizer view, which keeps the array and
 * redraws.
 */
package app.support.helpers;

import android.media.audiofx.Visualizer;

import com.mivivik.hearmaxlite.PremiumActivity;

/**
 * Hands each captured waveform to the screen's visualizer view.
 */
public class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener {
    private final PremiumActivity activity;

    public VisualizerCaptureListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        // The view stores this array reference as it is and draws it in its next onDraw.
        activity.visualizerView.updateVisualizer(waveform);
    }

    /**
     * FFT data is not used; only waveform capture matters here.
     */
    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
    }
}
