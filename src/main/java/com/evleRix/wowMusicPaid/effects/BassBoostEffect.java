/*
 * Wraps one BassBoost held in a static field, so once init has run every BassBoostEffect instance
 * controls the same effect. The strength methods cope with a missing effect, but the enabled
 * methods do not.
 */
package com.evleRix.wowMusicPaid.effects;

import android.media.audiofx.BassBoost;

/**
 * The bass boost on the music service's audio session, kept for the whole process. Its strength runs
 * from 0 to 1000.
 */
public class BassBoostEffect {

    private static BassBoost bassBoost;

    public boolean isInitialized() {
        return bassBoost != null;
    }

    /**
     * A device without a bass boost refuses to create one; it then stays unavailable.
     */
    public void init(int audioSession) {
        try {
            bassBoost = new BassBoost(0, audioSession);
        } catch (RuntimeException e) {
            // After a failure isAvailable is false, getStrength gives 0 and setStrength does
            // nothing.
            bassBoost = null;
        }
    }

    public boolean isAvailable() {
        return bassBoost != null && bassBoost.getStrengthSupported();
    }

    public boolean isEnabled() {
        // Needs a successful init; the switch listener checks isAvailable before it calls
        // setEnabled.
        return bassBoost.getEnabled();
    }

    public void setEnabled(boolean enabled) {
        bassBoost.setEnabled(enabled);
    }

    public int getStrength() {
        return bassBoost == null ? 0 : bassBoost.getRoundedStrength();
    }

    public void setStrength(int strength) {
        // The cast to short leaves every value from 0 to 1000 unchanged.
        if (bassBoost != null) bassBoost.setStrength((short) strength);
    }
}
