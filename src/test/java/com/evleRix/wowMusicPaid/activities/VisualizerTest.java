/*
 * Robolectric tests that the waveform views on the main and equalizer screens draw what the
 * platform Visualizer captures. A test plays the first of two seeded songs and makes the screen's
 * Visualizer deliver a square wave through its shadow. It then draws the view onto a Canvas that
 * keeps the points given to drawLines. The checks fix the segment count and where the first and
 * last points land, so the samples must span the view's full width and height.
 */
package com.evleRix.wowMusicPaid.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evleRix.wowMusicPaid.AppTestCase;
import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.visualizer.VisualizerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVisualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

public class VisualizerTest extends AppTestCase {

    /** Plays the first song from the Songs tab of a launched app. */
    private ActivityController<MainActivity> playFromSongsTab() throws Exception {
        song("Alpha", "Ann", "First", "Jazz", 1, 20);
        song("Beta", "Bob", "Second", "Rock", 2, 20);
        ActivityController<MainActivity> main = launch();
        shadowOf((ListView) main.get().findViewById(R.id.activity_list_songs_list)).performItemClick(0);
        idle();
        return main;
    }

    /** Has the visualizer capture a square wave, silence (0) and full level (255) in turn. */
    private static void capture(Object screen) {
        // Both activities must keep their Visualizer in a field named visualizer; every capture
        // triggered afterwards comes from this source.
        ShadowVisualizer visualizer = shadowOf((Visualizer) getField(screen, "visualizer"));
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // (byte) 255 is -1 in Java, so the view must read samples as unsigned: the checks
                // want y 0 for sample 0 and the full height for sample 1.
                for (int i = 0; i < waveform.length; i++) waveform[i] = (byte) (i % 2 == 0 ? 0 : 255);
                return Visualizer.SUCCESS;
            }
        });
        visualizer.triggerDataCapture();
    }

    /** The lines the view draws: x0, y0, x1, y1 for each. */
    private static float[] drawnLines(VisualizerView view) {
        // A one-slot array lets the anonymous Canvas return the points; if the view never calls
        // drawLines, this stays null and the caller fails.
        final float[][] lines = new float[1][];
        // createBitmap rejects a width or height of 0, so the view must already be laid out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLines(float[] points, Paint paint) {
                lines[0] = points;
            }
        });
        return lines[0];
    }

    private static void assertDrawsTheCapture(VisualizerView view) {
        float[] lines = drawnLines(view);
        // Neighbouring samples are joined, so 1024 samples give 1023 segments of x0, y0, x1, y1.
        assertEquals(1023 * 4, lines.length); // the largest capture, 1024 samples
        assertEquals(0f, lines[1], 0f);
        assertEquals(view.getHeight(), lines[3], 0.01f);
        // The second-to-last float is x1 of the last segment.
        assertEquals(view.getWidth(), lines[lines.length - 2], 0.01f);
        assertTrue(view.getHeight() > 0);
    }

    @Test
    public void equalizerScreenDrawsTheWaveformItsVisualizerCaptures() throws Exception {
        playFromSongsTab();
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        player.findViewById(R.id.btnEqualiser).performClick();
        EqualizerActivity screen = Robolectric.buildActivity(EqualizerActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        idle();
        capture(screen);
        assertSame(screen.visualView, ((LinearLayout) screen.findViewById(R.id.linearLayoutVisual)).getChildAt(0));
        assertDrawsTheCapture(screen.visualView);
    }

    @Test
    public void mainScreenDrawsTheWaveformWhileASongPlays() throws Exception {
        MainActivity main = playFromSongsTab().get();
        capture(main);
        assertSame(main.visualizerView, ((LinearLayout) main.findViewById(R.id.linearLayoutVisual)).getChildAt(0));
        assertDrawsTheCapture(main.visualizerView);
    }

    @Test
    public void mainScreenShowsOneVisualizerAgainAfterAnotherScreen() throws Exception {
        ActivityController<MainActivity> main = playFromSongsTab();
        // Coming back runs onStart and onResume again, which must not add a second view.
        main.pause().stop().restart().resume();
        idle();
        LinearLayout visual = main.get().findViewById(R.id.linearLayoutVisual);
        assertEquals(1, visual.getChildCount());
        capture(main.get());
        assertDrawsTheCapture((VisualizerView) visual.getChildAt(0));
    }
}
