/*
 * Reads an action name from the intent's x_japan string extra and updates the player screen to
 * match.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evleRix.wowMusicPaid.R;

/**
 * Updates the player UI in response to playback broadcasts.
 */
class PlaybackBroadcastReceiver extends BroadcastReceiver
{
    final MusicPlayerActivity musicPlayer;

    PlaybackBroadcastReceiver(MusicPlayerActivity musicPlayer)
    {
        this.musicPlayer = musicPlayer;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getStringExtra("x_japan");

        if (action == null)
        {
            // Broadcasts without that extra are ignored, as are any action values not matched
            // below.
            return;
        }
        else if (action.equals("beatles"))
        {
            musicPlayer.updateSongDetails();
            // For the beatles action, the pause icon is set directly after the song details are
            // refreshed.
            musicPlayer.playButton.setImageResource(R.drawable.btn_pause);
        }
        else if (action.equals("santana") || action.equals("iron_maiden"))
        {
            // Both of these actions leave the icon choice to updatePlayIcon.
            musicPlayer.updatePlayIcon();
        }

    }
}
