package app.support.helpers;

import android.media.MediaRecorder;

import com.mivivik.hearmaxlite.PremiumActivity;

import java.io.File;
import java.io.IOException;

/**
 * Records from the microphone into "audio.mp3" in the recordings folder; the running recorder is
 * kept in the screen's mediaRecorder, where the second record tap stops it.
 */
public class RecordingThread extends Thread {
    private final PremiumActivity activity;

    public RecordingThread(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MediaRecorder recorder = new MediaRecorder();
        // Set the source before the format, and the format before the encoder and the file, or
        // MediaRecorder throws.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Always the same name, so each new recording overwrites the last one.
        recorder.setOutputFile(new File(activity.getRecordingsDirectory(), "audio.mp3").getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds. On failure the recorder is released and mediaRecorder
            // keeps its old value.
            activity.mediaRecorder = recorder;
        } catch (IOException e) {
            recorder.release();
        }
    }
}
