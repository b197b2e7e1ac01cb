/*
 * Switch handler that turns the shared equalizer on or off.
 */
package com.evleRix.wowMusicPaid.activities;

import android.widget.CompoundButton;

class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final EqualizerActivity equalizer;

    EqualizerSwitchListener(EqualizerActivity equalizer)
    {
        this.equalizer = equalizer;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // Only the enabled state changes; band levels and the selected preset stay as they were.
        equalizer.presets.setEnabled(isChecked);
    }
}
