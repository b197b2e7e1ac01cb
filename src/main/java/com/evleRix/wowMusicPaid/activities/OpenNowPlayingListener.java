/*
 * Opens the now-playing queue screen from the player with the player's seekOffset in the song
 * extra; NowPlayingListActivity reads that extra only when it is zero or more.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.Intent;
import android.view.View;

import com.evleRix.wowMusicPaid.R;

class OpenNowPlayingListener implements View.OnClickListener
{
    final MusicPlayerActivity musicPlayer;

    OpenNowPlayingListener(MusicPlayerActivity musicPlayer)
    {
        this.musicPlayer = musicPlayer;
    }

    public void onClick(View view)
    {
        Intent nowPlayingListIntent = new Intent(musicPlayer.context, NowPlayingListActivity.class);
        nowPlayingListIntent.putExtra("song", musicPlayer.seekOffset);

        musicPlayer.startActivity(nowPlayingListIntent);
        // The screen enters with push-right animations and leaves with push-left ones in its
        // onBackPressed.
        musicPlayer.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

    }
}
