/*
 * Turns a horizontal seek bar into a vertical one. It swaps width and height when measuring and
 * sizing, and rotates the canvas a quarter turn before drawing. Touches are mapped from the y
 * position, so the top gives the maximum and the bottom gives zero.
 */
package com.google.oboe.samples.jalraRo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.widget.CompatSeekBar;

public class VerticalSeekBar extends CompatSeekBar {
  public VerticalSeekBar(Context context) {
    super(context);
  }

  public VerticalSeekBar(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  public final void onDraw(Canvas canvas) {
    // Rotating by -90 degrees and shifting by the height puts the bar's start at the bottom edge.
    canvas.rotate(-90.0f);
    canvas.translate(-getHeight(), 0.0f);
    super.onDraw(canvas);
  }

  @Override
  public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
  }

  @Override
  public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(height, width, oldHeight, oldWidth);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent motionEvent) {
    if (!isEnabled()) {
      return false;
    }
    int action = motionEvent.getAction();
    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
      // Example: with max 1000 and height 500, a touch at y 100 gives 1000 - 200 = 800, and a
      // touch at the bottom gives 0. Values outside the range are clamped by the seek bar.
      setProgress(getMax() - ((int) (((float) (getMax() * motionEvent.getY())) / ((float) getHeight()))));
      super.onSizeChanged(getHeight(), getWidth(), 0, 0);
    }
    return true;
  }

  @Override
  public synchronized void setProgress(int progress) {
    super.setProgress(progress);
    // Re-runs the swapped size pass so the thumb and track bounds follow the new progress.
    super.onSizeChanged(getHeight(), getWidth(), 0, 0);
  }
}
