package com.evleRix.wowMusicPaid.activities;

import android.view.View;

class PreviousClickListener implements View.OnClickListener
{
    final MusicPlayerActivity musicPlayer;

    PreviousClickListener(MusicPlayerActivity musicPlayer)
    {
        this.musicPlayer = musicPlayer;
    }

    public void onClick(View view)
    {
        // Playback moves to the previous song through the player activity.
        musicPlayer.playPrevious();
    }
}
