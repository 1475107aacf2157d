/*
 * Stand-in for the equalizer bars view (outside library): a row of bars that rise and fall while
 * the sound runs. animateBars() starts them; the stopping is done by its users through the fields:
 * a the bars, b the animators being put together, c the running animation, d the settling
 * animation, e whether the bars move, m whether they stand still raised (power-save mode);
 * b() ends that pose and a() lays the bars down.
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
    public final List<View> a = new ArrayList<>();
    public final ArrayList<Animator> b = new ArrayList<>();
    public AnimatorSet c, d;
    public boolean e, m;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < HEIGHTS.length; i++) {
            View bar = new View(context);
            bar.setBackgroundColor(0xFF4FC3F7);
            bar.setScaleY(0.1f);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(3, 0, 3, 0);
            addView(bar, params);
            a.add(bar);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (View bar : a) {
            bar.setPivotY(h - getPaddingTop() - getPaddingBottom());
        }
    }

    /** Sets the bars moving; in power-save mode they stand still, raised. */
    public void animateBars() {
        e = true;
        if (((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).isPowerSaveMode()) {
            m = true;
            for (View bar : a) {
                bar.setScaleY(1f);
            }
            return;
        }
        if (d != null && d.isStarted()) {
            d.cancel();
        }
        if (c == null) {
            b.clear();
            for (int i = 0; i < a.size(); i++) {
                ObjectAnimator bar = ObjectAnimator.ofFloat(a.get(i), "scaleY", HEIGHTS[i]);
                bar.setRepeatCount(ValueAnimator.INFINITE);
                bar.setDuration(1500L + 300L * i);
                b.add(bar);
            }
            c = new AnimatorSet();
            c.playTogether(b);
            c.start();
        } else if (c.isPaused()) {
            c.resume();
        } else if (!c.isStarted()) {
            c.start();
        }
    }

    /** Ends the still, raised pose of power-save mode. */
    public void b() {
        m = false;
    }

    /** Lays the bars down at once. */
    public void a() {
        for (View bar : a) {
            bar.setScaleY(0.1f);
        }
    }
}
