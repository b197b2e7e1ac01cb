/*
 * Play and pause button handler that toggles the music service and then redraws the button.
 */
package com.evleRix.wowMusicPaid.activities;

import android.view.View;

import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

class PlayerClickListener implements View.OnClickListener
{
    final MainActivity mainActivity;

    PlayerClickListener(MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    public void onClick(View view)
    {
        MusicServiceHelper.playService.togglePlayback();
        // Runs after the toggle, so the button shows the new playback state.
        mainActivity.updatePlayButton();
    }
}
