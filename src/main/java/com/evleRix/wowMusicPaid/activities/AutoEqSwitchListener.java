/*
 * Switch handler for automatic equalizer presets: it stores the choice in the shared EqPresets
 * state and applies a preset for the song playing now.
 */
package com.evleRix.wowMusicPaid.activities;

import android.widget.CompoundButton;

import com.evleRix.wowMusicPaid.effects.EqPresets;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

class AutoEqSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final EqualizerActivity equalizer;

    AutoEqSwitchListener(EqualizerActivity equalizer)
    {
        this.equalizer = equalizer;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // The preset follows the genre of each song that starts, the current one first.
        equalizer.presets.setAutoEq(isChecked);
        if (MusicServiceHelper.playService.currentSong != null)
        {
            // autoSelect returns at once when auto EQ is off, so switching off leaves the current
            // preset in place.
            EqPresets.autoSelect(MusicServiceHelper.playService.currentSong.getGenre());
        }
    }
}
