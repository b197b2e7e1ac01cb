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
     * Averages each pixel of a row with its neighbours within the radius.
     */
    private int[] blur(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                long a = 0, r = 0, g = 0, b = 0;
                int count = 0;
                for (int i = Math.max(0, x - radius); i <= Math.min(width - 1, x + radius); i++) {
                    int p = pixels[y * width + i];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                out[y * width + x] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
            }
        }
        return out;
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
