/*
 * All state lives in static fields, so any EqPresets instance, including the one autoSelect makes,
 * works on the same Equalizer and selection. init must run before the other instance methods,
 * which use the equalizer without a null check. Only autoSelect copes with a missing one.
 */
package com.evleRix.wowMusicPaid.effects;

import android.media.audiofx.Equalizer;

/**
 * The equalizer on the music service's audio session. It is kept for the whole process, so the
 * equalizer screen finds what the user set when it opens again.
 */
public class EqPresets {

    private static Equalizer equalizer;
    private static boolean autoEq;
    /**
     * -1 means no preset is applied; any other value is the index last given to usePreset.
     */
    private static int selectedPreset = -1;

    public boolean isInitialized() {
        return equalizer != null;
    }

    public void init(int audioSession) {
        // Unlike the other effects, a failure to create the equalizer is not caught here and
        // reaches the caller.
        equalizer = new Equalizer(0, audioSession);
    }

    public boolean isEnabled() {
        return equalizer.getEnabled();
    }

    public void setEnabled(boolean enabled) {
        equalizer.setEnabled(enabled);
    }

    public boolean isAutoEq() {
        return autoEq;
    }

    public void setAutoEq(boolean on) {
        autoEq = on;
    }

    /**
     * With auto EQ on, uses the preset named like the song's genre, else the first preset.
     */
    public static void autoSelect(String genre) {
        if (!autoEq || equalizer == null) return;
        int preset = 0;
        // The loop keeps the last match and falls back to preset 0. Example: with presets Normal,
        // Classical and Rock, the genre rock gives 2, and a null genre matches nothing and gives
        // 0.
        for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            if (equalizer.getPresetName(i).equalsIgnoreCase(genre)) preset = i;
        }
        // A throwaway instance is enough because usePreset writes the static state.
        new EqPresets().usePreset(preset);
    }

    public short getPresetCount() {
        return equalizer.getNumberOfPresets();
    }

    public String getPresetName(int preset) {
        return equalizer.getPresetName((short) preset);
    }

    public boolean isPresetSelected() {
        return selectedPreset >= 0;
    }

    public int getSelectedPreset() {
        return selectedPreset;
    }

    public void usePreset(int preset) {
        equalizer.usePreset((short) preset);
        selectedPreset = preset;
    }

    public short getBandCount() {
        return equalizer.getNumberOfBands();
    }

    public short getMinLevel() {
        // Both limits are in millibels, the same unit as band levels.
        return equalizer.getBandLevelRange()[0];
    }

    public short getMaxLevel() {
        return equalizer.getBandLevelRange()[1];
    }

    /**
     * The band's centre frequency in Hz.
     */
    public int getBandFrequency(short band) {
        // getCenterFreq returns milliHertz, so 60000 becomes 60.
        return equalizer.getCenterFreq(band) / 1000;
    }

    public short getBandLevel(short band) {
        return equalizer.getBandLevel(band);
    }

    /**
     * A band set by hand leaves the preset, so reopening the screen does not apply it again.
     */
    public void setBandLevel(short band, short level) {
        equalizer.setBandLevel(band, level);
        selectedPreset = -1;
    }
}
