/*
 * Stand-in for the ripple background view (outside library): a layout behind whose children a
 * circle swells and fades while the ripple runs; a() starts it, b() stops it.
 */
package com.skyfishjy.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RippleBackground extends RelativeLayout {
    private final View circle;
    private final AnimatorSet ripple = new AnimatorSet();

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0x5533B5E5);
        circle = new View(context);
        circle.setBackground(shape);
        circle.setVisibility(INVISIBLE);
        addView(circle, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ripple.setDuration(3000);
        ripple.playTogether(repeat(ObjectAnimator.ofFloat(circle, "scaleX", 0.2f, 1f)),
                repeat(ObjectAnimator.ofFloat(circle, "scaleY", 0.2f, 1f)),
                repeat(ObjectAnimator.ofFloat(circle, "alpha", 1f, 0f)));
    }

    private static Animator repeat(ObjectAnimator animator) {
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        return animator;
    }

    public void a() {
        if (!ripple.isStarted()) {
            circle.setVisibility(VISIBLE);
            ripple.start();
        }
    }

    public void b() {
        ripple.cancel();
        circle.setVisibility(INVISIBLE);
    }
}
