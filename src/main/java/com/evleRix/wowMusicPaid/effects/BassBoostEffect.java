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

    public void init(int audioSession) {
        bassBoost = new BassBoost(0, audioSession);
    }

    public boolean isAvailable() {
        return bassBoost.getStrengthSupported();
    }

    public boolean isEnabled() {
        return bassBoost.getEnabled();
    }

    public void setEnabled(boolean enabled) {
        bassBoost.setEnabled(enabled);
    }

    public int getStrength() {
        return bassBoost.getRoundedStrength();
    }

    public void setStrength(int strength) {
        bassBoost.setStrength((short) strength);
    }
}
