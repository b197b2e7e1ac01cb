package com.evleRix.wowMusicPaid.transformations;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Rounds the image's corners with the given radius, inset by the margin: pixels outside the
 * rounded rectangle become transparent.
 */
public class RoundedCornerTransform implements Transformation {

    private final int radius;
    private final int margin;

    public RoundedCornerTransform(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth(), height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            // How far the pixel's centre lies beyond the corner circles' centres, on each axis.
            float dy = Math.max(0, Math.max(margin + radius - y - 0.5f, y + 0.5f - (height - margin - radius)));
            for (int x = 0; x < width; x++) {
                float dx = Math.max(0, Math.max(margin + radius - x - 0.5f, x + 0.5f - (width - margin - radius)));
                if (dx * dx + dy * dy > radius * radius) pixels[y * width + x] = 0;
            }
        }
        Bitmap output = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "rounded(" + radius + "," + margin + ")";
    }
}
