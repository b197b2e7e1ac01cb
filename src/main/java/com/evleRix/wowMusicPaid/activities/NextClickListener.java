/*
 * On a tap, skips to the next song through the player activity, the same call a leftward swipe
 * makes.
 */
package com.evleRix.wowMusicPaid.activities;

import android.view.View;

class NextClickListener implements View.OnClickListener
{
    final MusicPlayerActivity musicPlayer;

    NextClickListener(MusicPlayerActivity musicPlayer)
    {
        this.musicPlayer = musicPlayer;
    }

    public void onClick(View view)
    {
        musicPlayer.playNext();
    }
}
