package app.support.helpers;

import android.content.DialogInterface;

import com.mivivik.hearmaxlite.PremiumActivity;

import java.io.File;

/**
 * The player's delete confirmation: deletes the recording at the path and lists the recordings
 * again.
 */
public class DeleteRecordingListener implements DialogInterface.OnClickListener {
    private final PremiumActivity activity;
    private final String path;

    public DeleteRecordingListener(PremiumActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // If the file is already gone, delete returns false and the list is still reloaded.
        new File(path).delete();
        // A new loader is built on the activity for each reload.
        activity.new RecordingsLoader().execute();
        dialogInterface.dismiss();
    }
}
