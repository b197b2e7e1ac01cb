/*
 * Toggles shuffle in the play service, refreshes the repeat and shuffle icons, and toasts the new
 * shuffle state from string resources.
 */
package com.evleRix.wowMusicPaid.activities;

import android.view.View;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.utils.ToastUtils;

class ShuffleClickListener implements View.OnClickListener
{
    final MusicPlayerActivity musicPlayer;

    ShuffleClickListener(MusicPlayerActivity musicPlayer)
    {
        this.musicPlayer = musicPlayer;
    }

    public void onClick(View view)
    {
        MusicServiceHelper.playService.toggleShuffle();
        musicPlayer.updateRepeatShuffleIcons();

        // isShuffle is read after the toggle, so the toast reports the new state.
        ToastUtils.showInfo(musicPlayer.context, MusicServiceHelper.playService.isShuffle()? musicPlayer.getString(R.string.shuffle_on): musicPlayer.getString(R.string.shuffle_off));
    }
}
