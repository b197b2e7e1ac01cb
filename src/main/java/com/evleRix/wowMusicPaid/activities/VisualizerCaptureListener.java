/*
 * Visualizer capture callback that passes each waveform capture to the equalizer screen's view.
 */
package com.evleRix.wowMusicPaid.activities;

import android.media.audiofx.Visualizer;

class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener
{
    final EqualizerActivity equalizer;

    VisualizerCaptureListener(EqualizerActivity equalizer)
    {
        this.equalizer = equalizer;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate)
    {
        // The sampling rate is not passed on; the view gets only the raw waveform bytes.
        equalizer.visualView.updateVisualizer(bytes);
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate)
    {
    }
}
