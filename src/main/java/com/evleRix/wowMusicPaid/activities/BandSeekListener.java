/*
 * Seek bar listener for one equalizer band: each reported value is scaled to millibels and written
 * to that band of the shared equalizer.
 */
package com.evleRix.wowMusicPaid.activities;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class BandSeekListener implements DiscreteSeekBar.OnProgressChangeListener
{
    final EqualizerActivity equalizer;
    final short band;

    BandSeekListener(EqualizerActivity equalizer, short band)
    {
        this.equalizer = equalizer;
        this.band = band;
    }

    /**
     * The bar shows dB; the band level is in millibels, so 5 becomes 500.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser)
    {
        // fromUser is not checked, so every reported change writes the level, and setBandLevel
        // also clears the selected preset; for example -3 gives -300.
        equalizer.presets.setBandLevel(band, (short) (value * 100));
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar)
    {
    }
}
