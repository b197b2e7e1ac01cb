/*
 * Opens the equalizer screen from the player, passing the player's seekOffset as the song extra.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.Intent;
import android.view.View;

import com.evleRix.wowMusicPaid.R;

class OpenEqualizerListener implements View.OnClickListener
{
    final MusicPlayerActivity musicPlayer;

    OpenEqualizerListener(MusicPlayerActivity musicPlayer)
    {
        this.musicPlayer = musicPlayer;
    }

    public void onClick(View view)
    {
        Intent openEqualizerIntent = new Intent(musicPlayer.context, EqualizerActivity.class);
        openEqualizerIntent.putExtra("song", musicPlayer.seekOffset);

        musicPlayer.startActivity(openEqualizerIntent);
        // Called right after startActivity, so the push-left animations replace the default
        // transition for this launch.
        musicPlayer.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
