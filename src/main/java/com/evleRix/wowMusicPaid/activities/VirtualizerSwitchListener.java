/*
 * Switch handler for the virtualizer: it turns the shared effect on or off, or snaps the switch
 * back when the device has none.
 */
package com.evleRix.wowMusicPaid.activities;

import android.widget.CompoundButton;

class VirtualizerSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final EqualizerActivity equalizer;

    VirtualizerSwitchListener(EqualizerActivity equalizer)
    {
        this.equalizer = equalizer;
    }

    /**
     * Unchecking in the else branch calls this again with false, which changes nothing, so there
     * is no loop.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // A device without a virtualizer keeps the switch off.
        if (equalizer.virtualizerFx.isAvailable()) equalizer.virtualizerFx.setEnabled(isChecked);
        else if (isChecked) button.setChecked(false);
    }
}
