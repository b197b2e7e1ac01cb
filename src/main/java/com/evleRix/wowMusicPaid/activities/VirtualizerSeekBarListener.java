/*
 * Maps seek bar moves on the equalizer screen onto the virtualizer effect's strength; the touch
 * start and stop callbacks do nothing.
 */
package com.evleRix.wowMusicPaid.activities;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class VirtualizerSeekBarListener implements DiscreteSeekBar.OnProgressChangeListener
{
    final EqualizerActivity equalizer;

    VirtualizerSeekBarListener(EqualizerActivity equalizer)
    {
        this.equalizer = equalizer;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b)
    {
        // Progress is multiplied by ten, so a progress of 30 sets strength 300.
        equalizer.virtualizerFx.setStrength(i * 10);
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
