/*
 * Counts the recording's elapsed time by ticks rather than by the time left. The counters live on
 * the screen, so they must be reset there before a new recording starts.
 */
package app.support.helpers;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.mivivik.hearmaxlite.PremiumActivity;
import com.mivivik.hearmaxlite.R;

import java.util.Locale;

/**
 * The recording's elapsed time: each tick counts one more second and shows hh:mm:ss.
 */
public class RecordingTimer extends CountDownTimer {
    private final PremiumActivity activity;

    public RecordingTimer(PremiumActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick adds one second and carries into minutes and hours; for example 00:59:59
        // becomes 01:00:00. Hours never wrap.
        if (++activity.seconds == 60) {
            activity.seconds = 0;
            if (++activity.minutes == 60) {
                activity.minutes = 0;
                activity.hours++;
            }
        }
        ((TextView) activity.findViewById(R.id.text_time)).setText(String.format(Locale.US, "%02d:%02d:%02d",
                activity.hours, activity.minutes, activity.seconds));
    }

    /**
     * Nothing happens at the end; the last time shown stays on screen.
     */
    @Override
    public void onFinish() {
    }
}
