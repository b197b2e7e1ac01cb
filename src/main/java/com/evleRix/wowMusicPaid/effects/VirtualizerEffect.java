package com.evleRix.wowMusicPaid.effects;

import android.media.audiofx.Virtualizer;

/**
 * The virtualizer on the music service's audio session, kept for the whole process. Its strength runs
 * from 0 to 1000.
 */
public class VirtualizerEffect {

    private static Virtualizer virtualizer;

    public boolean isInitialized() {
        return virtualizer != null;
    }

    public void init(int audioSession) {
        virtualizer = new Virtualizer(0, audioSession);
    }

    public boolean isAvailable() {
        return virtualizer.getStrengthSupported();
    }

    public boolean isEnabled() {
        return virtualizer.getEnabled();
    }

    public void setEnabled(boolean enabled) {
        virtualizer.setEnabled(enabled);
    }

    public int getStrength() {
        return virtualizer.getRoundedStrength();
    }

    public void setStrength(int strength) {
        virtualizer.setStrength((short) strength);
    }
}
