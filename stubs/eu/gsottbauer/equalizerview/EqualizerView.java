/*
 * Stand-in for the equalizer bars view (outside library): a row of bars that rise and fall while
 * the sound runs. animateBars() starts them; the stopping is done by its users through the bars,
 * the animators being put together, the playing and stopping sets and the two flags;
 * endRaisedPose() ends the still pose of power-save mode and layBarsDown() lays the bars down.
 */
package eu.gsottbauer.equalizerview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EqualizerView extends LinearLayout {
    private static final float[][] HEIGHTS = {{0.3f, 0.9f, 0.5f, 1f, 0.3f}, {0.8f, 0.4f, 1f, 0.2f, 0.8f},
            {0.5f, 1f, 0.3f, 0.7f, 0.5f}, {0.9f, 0.3f, 0.6f, 1f, 0.9f}};
    public final List<View> bars = new ArrayList<>();
    public final ArrayList<Animator> animators = new ArrayList<>();
    public AnimatorSet playingSet, stopSet;
    public boolean animating, raised;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < HEIGHTS.length; i++) {
            View bar = new View(context);
            bar.setBackgroundColor(0xFF4FC3F7);
            bar.setScaleY(0.1f);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(3, 0, 3, 0);
            addView(bar, params);
            bars.add(bar);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (View bar : bars) {
            bar.setPivotY(h - getPaddingTop() - getPaddingBottom());
        }
    }

    /** Sets the bars moving; in power-save mode they stand still, raised. */
    public void animateBars() {
        animating = true;
        if (((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).isPowerSaveMode()) {
            raised = true;
            for (View bar : bars) {
                bar.setScaleY(1f);
            }
            return;
        }
        if (stopSet != null && stopSet.isStarted()) {
            stopSet.cancel();
        }
        if (playingSet == null) {
            animators.clear();
            for (int i = 0; i < bars.size(); i++) {
                ObjectAnimator bar = ObjectAnimator.ofFloat(bars.get(i), "scaleY", HEIGHTS[i]);
                bar.setRepeatCount(ValueAnimator.INFINITE);
                bar.setDuration(1500L + 300L * i);
                animators.add(bar);
            }
            playingSet = new AnimatorSet();
            playingSet.playTogether(animators);
            playingSet.start();
        } else if (playingSet.isPaused()) {
            playingSet.resume();
        } else if (!playingSet.isStarted()) {
            playingSet.start();
        }
    }

    /** Ends the still, raised pose of power-save mode. */
    public void endRaisedPose() {
        raised = false;
    }

    /** Lays the bars down at once. */
    public void layBarsDown() {
        for (View bar : bars) {
            bar.setScaleY(0.1f);
        }
    }
}
