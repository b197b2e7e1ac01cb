/*
 * Robolectric tests that reach the equalizer screen the way a user does: openEqualizer seeds three
 * songs, plays the first, builds the player screen and clicks its equalizer button, and
 * EqualizerActivity is then built from the intent that click recorded. Tests act on the screen's
 * switches, spinner and bars, then check the effect objects the app keeps in static fields, which
 * they read by reflection. Keeping the player lets a test skip songs with the screen open, or
 * leave the screen and reopen it to check what was saved. Band counts, ranges and presets come
 * from DeviceAudio's shadows.
 */
package com.evleRix.wowMusicPaid.activities;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.evleRix.wowMusicPaid.AppTestCase;
import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.effects.BassBoostEffect;
import com.evleRix.wowMusicPaid.effects.EqPresets;
import com.evleRix.wowMusicPaid.effects.VirtualizerEffect;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

public class EqualizerTest extends AppTestCase {

    /**
     * Set by openEqualizer, which each test must call first; reopen and the auto EQ test click its
     * buttons.
     */
    private MusicPlayerActivity player;

    /** Plays the first song from the Songs tab, opens the player and taps its equalizer button. */
    private ActivityController<EqualizerActivity> openEqualizer() throws Exception {
        // The fourth argument is the genre auto EQ follows: Jazz, Rock, Polka in play order.
        song("Alpha", "Ann", "First", "Jazz", 1, 20);
        song("Beta", "Bob", "Second", "Rock", 2, 20);
        song("Gamma", "Cid", "Third", "Polka", 3, 20);
        MainActivity main = launch().get();
        shadowOf((ListView) main.findViewById(R.id.activity_list_songs_list)).performItemClick(0);
        player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        return reopen();
    }

    private ActivityController<EqualizerActivity> reopen() {
        // The click only records the intent the player would start, so the next line builds
        // EqualizerActivity from it; calling this again after leave gives a fresh screen.
        player.findViewById(R.id.btnEqualiser).performClick();
        ActivityController<EqualizerActivity> screen = Robolectric.buildActivity(EqualizerActivity.class,
                shadowOf(player).getNextStartedActivity()).setup();
        idle();
        return screen;
    }

    private static void leave(ActivityController<EqualizerActivity> screen) {
        // Back is pressed before the lifecycle runs down, as when a user leaves, so what the
        // screen keeps at that point is there for the next reopen.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
    }

    /**
     * Reflection reads the instance the app holds at the moment of the call, so each check sees
     * the current effect.
     */
    private static Equalizer equalizer() {
        return getStaticField(EqPresets.class, "equalizer");
    }

    private static BassBoost bassBoost() {
        return getStaticField(BassBoostEffect.class, "bassBoost");
    }

    private static Virtualizer virtualizer() {
        return getStaticField(VirtualizerEffect.class, "virtualizer");
    }

    /** The band rows below the title: frequency label, then min label, bar, max label. */
    private static LinearLayout bandPanel(EqualizerActivity screen, int band) {
        LinearLayout bands = (LinearLayout) ((LinearLayout) screen.findViewById(R.id.linearLayoutEqual)).getChildAt(0);
        return (LinearLayout) bands.getChildAt(2 + band * 2);
    }

    private static DiscreteSeekBar bandBar(EqualizerActivity screen, int band) {
        return (DiscreteSeekBar) bandPanel(screen, band).getChildAt(1);
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * A name not in the list changes nothing, so a misspelt preset shows up only at a later
     * assertion.
     */
    private static void pickPreset(EqualizerActivity screen, String name) {
        Spinner spinner = screen.findViewById(R.id.presetSpinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        idle();
    }

    @Test
    public void eachBandHasALabelledBarThatSetsItsLevel() throws Exception {
        EqualizerActivity screen = openEqualizer().get();
        LinearLayout bands = (LinearLayout) bandPanel(screen, 0).getParent();
        assertEquals(1 + 5 * 2, bands.getChildCount());
        String[] hz = {"60 Hz", "230 Hz", "910 Hz", "3600 Hz", "14000 Hz"};
        for (int band = 0; band < 5; band++) {
            assertEquals(hz[band], text(bands.getChildAt(1 + band * 2)));
            // These labels show DeviceEqualizer's -1500..1500 millibel range in dB.
            assertEquals("-15 dB", text(bandPanel(screen, band).getChildAt(0)));
            assertEquals("15 dB", text(bandPanel(screen, band).getChildAt(2)));
        }
        // The bar counts dB and the equalizer millibels, so -7 becomes -700; a change made from
        // code, not by touch, must still reach the equalizer, and band 1 keeps its starting 0.
        bandBar(screen, 2).setProgress(-7);
        assertEquals(-700, equalizer().getBandLevel((short) 2));
        assertEquals(0, equalizer().getBandLevel((short) 1));
    }

    @Test
    public void presetSpinnerListsThePresetsAndAppliesThePickedOne() throws Exception {
        EqualizerActivity screen = openEqualizer().get();
        Spinner spinner = screen.findViewById(R.id.presetSpinner);
        // Ten presets plus one entry ahead of them, so position p holds preset p - 1: Rock, preset
        // 9, is at 10.
        assertEquals(11, spinner.getCount());
        assertEquals("Normal", spinner.getItemAtPosition(1));
        assertEquals("Rock", spinner.getItemAtPosition(10));
        pickPreset(screen, "Rock");
        assertEquals(9, equalizer().getCurrentPreset());
        // Picking a preset sets its band levels too: Rock's first band is 500 in DeviceAudio's
        // table.
        assertEquals(500, equalizer().getBandLevel((short) 0));
    }

    @Test
    public void equalizerSwitchTurnsTheEqualizerOnAndOff() throws Exception {
        EqualizerActivity screen = openEqualizer().get();
        Switch on = screen.findViewById(R.id.svEqualizer);
        assertFalse(on.isChecked());
        on.performClick();
        assertTrue(equalizer().getEnabled());
        on.performClick();
        assertFalse(equalizer().getEnabled());
    }

    @Test
    public void autoEqAppliesThePresetOfEachSongsGenre() throws Exception {
        EqualizerActivity screen = openEqualizer().get();
        ((Switch) screen.findViewById(R.id.svAutoEQ)).performClick();
        // Turning auto EQ on applies the playing song's preset at once, without waiting for a song
        // change.
        assertEquals(7, equalizer().getCurrentPreset()); // Jazz, the song playing
        player.findViewById(R.id.btnNext).performClick();
        assertEquals(9, equalizer().getCurrentPreset()); // Rock
        player.findViewById(R.id.btnNext).performClick();
        assertEquals(0, equalizer().getCurrentPreset()); // Polka has none: the first preset
        ((Switch) screen.findViewById(R.id.svAutoEQ)).performClick();
        player.findViewById(R.id.btnNext).performClick();
        assertEquals(0, equalizer().getCurrentPreset()); // Jazz again, but auto EQ is off
    }

    @Test
    public void bassBoostAndVirtualizerSwitchesAndBarsSetTheEffects() throws Exception {
        EqualizerActivity screen = openEqualizer().get();
        ((Switch) screen.findViewById(R.id.svBassBoost)).performClick();
        ((DiscreteSeekBar) screen.findViewById(R.id.sbBassBoost)).setProgress(65);
        ((Switch) screen.findViewById(R.id.svVirtualizer)).performClick();
        ((DiscreteSeekBar) screen.findViewById(R.id.sbVirtualizer)).setProgress(30);
        assertTrue(bassBoost().getEnabled());
        // Each bar step is 10 units of effect strength: 65 gives 650 and 30 gives 300.
        assertEquals(650, bassBoost().getRoundedStrength());
        assertTrue(virtualizer().getEnabled());
        assertEquals(300, virtualizer().getRoundedStrength());
        ((Switch) screen.findViewById(R.id.svBassBoost)).performClick();
        ((Switch) screen.findViewById(R.id.svVirtualizer)).performClick();
        assertFalse(bassBoost().getEnabled());
        assertFalse(virtualizer().getEnabled());
    }

    /** A device without a virtualizer: creating one fails, as Android's does for a missing effect. */
    @Implements(Virtualizer.class)
    public static class NoVirtualizer extends ShadowAudioEffect {
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            // Every new Virtualizer fails under this shadow; the @Config on
            // aMissingEffectKeepsItsSwitchOff applies it to that test.
            throw new UnsupportedOperationException("Effect library not loaded");
        }
    }

    @Test
    @Config(shadows = NoVirtualizer.class)
    public void aMissingEffectKeepsItsSwitchOff() throws Exception {
        EqualizerActivity screen = openEqualizer().get();
        Switch virtualizerSwitch = screen.findViewById(R.id.svVirtualizer);
        virtualizerSwitch.performClick();
        ((DiscreteSeekBar) screen.findViewById(R.id.sbVirtualizer)).setProgress(40);
        // Clicking the switch and moving the bar must not throw without a Virtualizer, and the
        // switch falls back to off.
        assertFalse(virtualizerSwitch.isChecked());
        ((Switch) screen.findViewById(R.id.svBassBoost)).performClick();
        // The failed virtualizer must not keep bass boost from working.
        assertTrue(bassBoost().getEnabled());
    }

    @Test
    public void settingsAreShownAgainWhenTheScreenIsReopened() throws Exception {
        ActivityController<EqualizerActivity> first = openEqualizer();
        EqualizerActivity screen = first.get();
        ((Switch) screen.findViewById(R.id.svEqualizer)).performClick();
        ((Switch) screen.findViewById(R.id.svAutoEQ)).performClick();
        // Picked after auto EQ is on; the reopened screen must still show Pop, not the preset for
        // the playing Jazz song.
        pickPreset(screen, "Pop");
        ((Switch) screen.findViewById(R.id.svBassBoost)).performClick();
        ((DiscreteSeekBar) screen.findViewById(R.id.sbBassBoost)).setProgress(80);
        ((DiscreteSeekBar) screen.findViewById(R.id.sbVirtualizer)).setProgress(20);
        leave(first);

        screen = reopen().get();
        assertTrue(((Switch) screen.findViewById(R.id.svEqualizer)).isChecked());
        assertTrue(((Switch) screen.findViewById(R.id.svAutoEQ)).isChecked());
        assertEquals("Pop", ((Spinner) screen.findViewById(R.id.presetSpinner)).getSelectedItem());
        // Pop is preset 8, whose band 2 level is 500 millibels in DeviceAudio's table: 5 dB on the
        // bar.
        assertEquals(5, bandBar(screen, 2).getProgress());
        assertTrue(((Switch) screen.findViewById(R.id.svBassBoost)).isChecked());
        assertEquals(80, ((DiscreteSeekBar) screen.findViewById(R.id.sbBassBoost)).getProgress());
        // Its switch was never turned on, yet the bar value of 20 is kept.
        assertFalse(((Switch) screen.findViewById(R.id.svVirtualizer)).isChecked());
        assertEquals(20, ((DiscreteSeekBar) screen.findViewById(R.id.sbVirtualizer)).getProgress());
        assertTrue(equalizer().getEnabled());
    }

    @Test
    public void aBandMovedAfterAPresetKeepsItsLevelWhenTheScreenIsReopened() throws Exception {
        ActivityController<EqualizerActivity> first = openEqualizer();
        pickPreset(first.get(), "Rock");
        // A band set by hand makes DeviceEqualizer drop the preset to -1; a screen that reapplied
        // Rock on reopening would show Rock's 300 for band 1, not -900.
        bandBar(first.get(), 1).setProgress(-9);
        leave(first);

        EqualizerActivity screen = reopen().get();
        assertEquals(-900, equalizer().getBandLevel((short) 1));
        assertEquals(-9, bandBar(screen, 1).getProgress());
    }

    @Test
    public void stoppingAndStartingTheScreenShowsEachBandOnce() throws Exception {
        ActivityController<EqualizerActivity> screen = openEqualizer();
        // Restart runs onStart and onResume again without onCreate, so views added in those steps
        // must not pile up.
        screen.pause().stop().restart().resume();
        idle();
        LinearLayout equal = screen.get().findViewById(R.id.linearLayoutEqual);
        assertEquals(1, equal.getChildCount());
        assertEquals(1 + 5 * 2, ((LinearLayout) equal.getChildAt(0)).getChildCount());
        // The visualizer area must likewise keep a single view.
        assertEquals(1, ((LinearLayout) screen.get().findViewById(R.id.linearLayoutVisual)).getChildCount());
    }
}
