/*
 * Spinner listener that applies the chosen preset to the shared equalizer.
 */
package com.evleRix.wowMusicPaid.activities;

import android.view.View;
import android.widget.AdapterView;

class PresetSelectListener implements AdapterView.OnItemSelectedListener
{
    final EqualizerActivity equalizer;

    PresetSelectListener(EqualizerActivity equalizer)
    {
        this.equalizer = equalizer;
    }

    /**
     * Row 0 is the "select preset" placeholder, so row i is preset i - 1.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Picking the placeholder leaves the bands as they are; for example, row 3 applies preset
        // 2.
        if (position > 0)
        {
            // usePreset also records the choice, so isPresetSelected becomes true.
            equalizer.presets.usePreset(position - 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
