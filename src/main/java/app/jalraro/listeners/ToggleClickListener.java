/*
 * Dispatches a click by kind: only kind 4 acts, flipping the home screen's live effect on or off
 * based on its effectOn flag; any other kind ignores the click.
 */
package app.jalraro.listeners;

import android.view.View;

import com.google.oboe.samples.jalraRo.HomeActivity;

/**
 * Click listener chosen by kind; kind 4 toggles the home screen's live effect.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Cast to HomeActivity when kind is 4, so it must be one for that kind.
     */
    public final Object target;

    public ToggleClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 4) {
            HomeActivity activity = (HomeActivity) target;
            // Reads the current state at click time, so repeated taps alternate between starting
            // and stopping.
            if (activity.effectOn) {
                activity.stopListening();
            } else {
                activity.startListening();
            }
        }
    }
}
