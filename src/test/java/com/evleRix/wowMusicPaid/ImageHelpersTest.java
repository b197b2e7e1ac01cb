/*
 * Robolectric tests that pass small generated bitmaps through RoundedCornerTransform and
 * BlurTransform and check chosen pixels, and that check PicassoTools.clearCache empties a Picasso
 * instance's memory cache.
 */
package com.evleRix.wowMusicPaid;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evleRix.wowMusicPaid.transformations.BlurTransform;
import com.evleRix.wowMusicPaid.transformations.RoundedCornerTransform;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Picasso transformations the player and top bar draw covers with, and the cache clearing.
 */
public class ImageHelpersTest extends AppTestCase {

    /**
     * Every row gets vertical stripes of the given colours, split evenly across the width; with
     * width 40 and two colours, x 0 to 19 takes the first and x 20 to 39 the second.
     */
    private static Bitmap image(int width, int height, int... columns) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) pixels[i] = columns[i % width * columns.length / width];
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void roundedCornerTransformClearsCornersAndKeepsCentre() {
        Bitmap rounded = new RoundedCornerTransform(10, 2).transform(image(40, 30, Color.RED));
        assertEquals(40, rounded.getWidth());
        // The far corners and (4,4) are cleared, and at mid-width (20,1) is transparent while
        // (20,2) below is red.
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(0, Color.alpha(rounded.getPixel(39, 29)));
        assertEquals(0, Color.alpha(rounded.getPixel(4, 4)));
        assertEquals(0, Color.alpha(rounded.getPixel(20, 1)));
        assertEquals(Color.RED, rounded.getPixel(20, 15));
        assertEquals(Color.RED, rounded.getPixel(20, 2));
    }

    @Test
    public void blurTransformSmoothsAnEdge() {
        Bitmap blurred = new BlurTransform(RuntimeEnvironment.getApplication(), 3).transform(
                image(40, 20, Color.BLACK, Color.WHITE));
        // Column 19 is the last black one, next to white at column 20, so the blur lifts it above
        // 0 but below 255; column 18, one step farther from the edge, stays darker.
        int edge = Color.red(blurred.getPixel(19, 10));
        assertTrue(edge > 0 && edge < 255);
        assertTrue(Color.red(blurred.getPixel(18, 10)) < edge);
        // Pixels far from the edge keep their exact colours, so the blur only changes the area
        // near the edge.
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
        assertEquals(Color.WHITE, blurred.getPixel(39, 19));
    }

    @Test
    public void clearCacheEmptiesMemoryCache() {
        // A 1 << 20 byte budget (1 MiB) is far more than one 8 by 8 bitmap needs, so nothing is
        // evicted before the clear.
        LruCache cache = new LruCache(1 << 20);
        Picasso picasso = new Picasso.Builder(RuntimeEnvironment.getApplication()).memoryCache(cache).build();
        cache.set("cover", image(8, 8, Color.RED));
        PicassoTools.clearCache(picasso);
        assertEquals(0, cache.size());
        // Shuts down the instance so its dispatcher thread does not outlive the test.
        picasso.shutdown();
    }
}
