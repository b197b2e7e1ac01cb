/*
 * On a tap, toggles playback in the play service, then refreshes the play button icon; the icon is
 * updated after the toggle so it shows the new state.
 */
package com.evleRix.wowMusicPaid.activities;

import android.view.View;

import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

class PlayPauseClickListener implements View.OnClickListener
{
    final MusicPlayerActivity musicPlayer;

    PlayPauseClickListener(MusicPlayerActivity musicPlayer)
    {
        this.musicPlayer = musicPlayer;
    }

    public void onClick(View view)
    {
        MusicServiceHelper.playService.togglePlayback();
        musicPlayer.updatePlayIcon();
    }
}
