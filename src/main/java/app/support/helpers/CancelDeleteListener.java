package app.support.helpers;

import android.content.DialogInterface;

import com.mivivik.hearmaxlite.PremiumActivity;

/**
 * The delete confirmation's cancel button: closes the dialog and keeps the recording.
 */
public class CancelDeleteListener implements DialogInterface.OnClickListener {
    public CancelDeleteListener(PremiumActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only dismisses the dialog; no file is touched.
        dialogInterface.dismiss();
    }
}
