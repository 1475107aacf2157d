/*
 * Handles a dialog button click by closing the dialog that sent it, whichever button was pressed.
 */
package app.jalraro.listeners;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
