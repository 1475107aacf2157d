/*
 * Draws the latest waveform as joined line segments spanning the view's width. Samples are centred
 * on the middle line and scaled to half the height.
 */
package com.mivivik.hearmaxlite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the last waveform the visualizer captured, one line across the view.
 */
public class VisualizerView extends View {
    /**
     * Set by updateVisualizer; null until the first capture, and nothing is drawn while it is
     * null.
     */
    public byte[] bytes;
    /**
     * Reused across draws and reallocated only when too short, four floats per segment.
     */
    private float[] points;
    private final Paint paint = new Paint();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 128, 255));
    }

    public void updateVisualizer(byte[] bytes) {
        this.bytes = bytes;
        // Schedules onDraw on the UI thread.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At least two samples are needed to form one segment.
        if (bytes == null || bytes.length < 2) {
            return;
        }
        if (points == null || points.length < bytes.length * 4) {
            points = new float[bytes.length * 4];
        }
        // 8-bit unsigned samples: 128 is silence, drawn on the middle line.
        for (int i = 0; i < bytes.length - 1; i++) {
            // X spreads samples evenly; with three samples and width 100, the points fall at 0, 50
            // and 100.
            points[i * 4] = getWidth() * i / (float) (bytes.length - 1);
            // Adding 128 then casting recentres: unsigned 128 gives 0, on the middle line;
            // unsigned 0 gives -128, at the top; unsigned 255 gives 127, near the bottom.
            points[i * 4 + 1] = getHeight() / 2f + ((byte) (bytes[i] + 128)) * (getHeight() / 2f) / 128;
            points[i * 4 + 2] = getWidth() * (i + 1) / (float) (bytes.length - 1);
            points[i * 4 + 3] = getHeight() / 2f + ((byte) (bytes[i + 1] + 128)) * (getHeight() / 2f) / 128;
        }
        // Draws only (length - 1) * 4 floats, one segment per adjacent sample pair.
        canvas.drawLines(points, 0, (bytes.length - 1) * 4, paint);
    }
}
