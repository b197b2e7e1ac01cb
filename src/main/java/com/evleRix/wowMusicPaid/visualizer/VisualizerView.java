/*
 * A custom view that keeps the latest byte array given to updateVisualizer and, on each redraw,
 * joins consecutive samples with straight segments spanning the view's full width and height.
 */
package com.evleRix.wowMusicPaid.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the last waveform its Visualizer captured as a line across the view.
 */
public class VisualizerView extends View {

    /**
     * Held by reference, not copied; null or fewer than two entries draws nothing.
     */
    private byte[] bytes;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VisualizerView(Context context) {
        super(context);
        paint.setColor(Color.rgb(0, 200, 255));
        paint.setStrokeWidth(2f);
    }

    public void updateVisualizer(byte[] bytes) {
        this.bytes = bytes;
        // Requests a redraw so that onDraw runs with the new samples.
        invalidate();
    }

    /**
     * Each sample is an unsigned 8-bit level, 128 being silence at the middle of the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null || bytes.length < 2) return;
        // drawLines takes four floats per segment (x0, y0, x1, y1), and n samples give n-1
        // segments; for example, 5 samples fill 16 floats.
        float[] points = new float[(bytes.length - 1) * 4];
        for (int i = 0; i < bytes.length - 1; i++) {
            points[i * 4] = getWidth() * i / (float) (bytes.length - 1);
            // Masking with 0xff reads the byte as unsigned, so -128 becomes 128 and sits at about
            // half the height; 255 reaches the bottom edge because y grows downward.
            points[i * 4 + 1] = getHeight() * ((bytes[i] & 0xff) / 255f);
            points[i * 4 + 2] = getWidth() * (i + 1) / (float) (bytes.length - 1);
            points[i * 4 + 3] = getHeight() * ((bytes[i + 1] & 0xff) / 255f);
        }
        canvas.drawLines(points, paint);
    }
}
