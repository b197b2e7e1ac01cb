/*
 * Switch handler for bass boost: it turns the shared effect on or off, or snaps the switch back
 * when the device has none.
 */
package com.evleRix.wowMusicPaid.activities;

import android.widget.CompoundButton;

class BassBoostSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final EqualizerActivity equalizer;

    BassBoostSwitchListener(EqualizerActivity equalizer)
    {
        this.equalizer = equalizer;
    }

    /**
     * Unchecking in the else branch calls this again with false, which changes nothing, so it does
     * not loop.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // A device without bass boost keeps the switch off.
        if (equalizer.bassBoostFx.isAvailable()) equalizer.bassBoostFx.setEnabled(isChecked);
        else if (isChecked) button.setChecked(false);
    }
}
