package com.evleRix.wowMusicPaid.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs the image: a box blur of the given radius, run three times, across then down.
 */
public class BlurTransform implements Transformation {

    private final int radius;

    public BlurTransform(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth(), height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            pixels = blur(pixels, width, height);
            pixels = transpose(blur(transpose(pixels, width, height), height, width), height, width);
        }
        Bitmap output = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        source.recycle();
        return output;
    }

    /**
     * Averages each pixel of a row with its neighbours within the radius, sliding one running sum
     * along the row.
     */
    private int[] blur(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            int row = y * width, count = 0;
            int[] sum = new int[4];
            for (int i = 0; i < Math.min(radius, width); i++, count++) add(sum, pixels[row + i], 1);
            for (int x = 0; x < width; x++) {
                if (x + radius < width) {
                    add(sum, pixels[row + x + radius], 1);
                    count++;
                }
                if (x - radius > 0) {
                    add(sum, pixels[row + x - radius - 1], -1);
                    count--;
                }
                out[row + x] = sum[0] / count << 24 | sum[1] / count << 16 | sum[2] / count << 8 | sum[3] / count;
            }
        }
        return out;
    }

    private static void add(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * (pixel >> 16 & 0xff);
        sum[2] += sign * (pixel >> 8 & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }

    private int[] transpose(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) out[x * height + y] = pixels[y * width + x];
        }
        return out;
    }

    @Override
    public String key() {
        return "blur(" + radius + ")";
    }
}
