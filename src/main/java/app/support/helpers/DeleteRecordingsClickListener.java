/*
 * Hands a tap on the delete-recordings button to the screen's deleteAllRecordings, which does the
 * asking and deleting.
 */
package app.support.helpers;

import android.view.View;

import com.mivivik.hearmaxlite.PremiumActivity;

/**
 * The delete-recordings button: asks to delete them all.
 */
public class DeleteRecordingsClickListener implements View.OnClickListener {
    private final PremiumActivity activity;

    public DeleteRecordingsClickListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.deleteAllRecordings();
    }
}
