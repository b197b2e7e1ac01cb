/*
 * Wraps one Virtualizer held in a static field, so once init has run every VirtualizerEffect
 * instance controls the same effect. The strength calls cope with a missing effect; isEnabled and
 * setEnabled need a successful init.
 */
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

    /**
     * A device without a virtualizer refuses to create one; it then stays unavailable.
     */
    public void init(int audioSession) {
        try {
            virtualizer = new Virtualizer(0, audioSession);
        } catch (RuntimeException e) {
            // After a failure isAvailable is false, getStrength gives 0 and setStrength does
            // nothing.
            virtualizer = null;
        }
    }

    public boolean isAvailable() {
        return virtualizer != null && virtualizer.getStrengthSupported();
    }

    public boolean isEnabled() {
        // Needs a successful init; the switch listener checks isAvailable before calling
        // setEnabled.
        return virtualizer.getEnabled();
    }

    public void setEnabled(boolean enabled) {
        virtualizer.setEnabled(enabled);
    }

    public int getStrength() {
        return virtualizer == null ? 0 : virtualizer.getRoundedStrength();
    }

    public void setStrength(int strength) {
        // The cast to short leaves every value from 0 to 1000 unchanged.
        if (virtualizer != null) virtualizer.setStrength((short) strength);
    }
}
