package com.evleRix.wowMusicPaid;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Robolectric's Visualizer has no capture size range (a device gives one); this adds a phone's.
 */
@Implements(Visualizer.class)
public class VisualizerShadow extends ShadowVisualizer {

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }
}
