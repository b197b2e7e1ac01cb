/*
 * Toggles repeat mode in the play service, refreshes the repeat and shuffle icons, sets the
 * shuffle icon again from the service's shuffle state, and toasts the repeat state.
 */
package com.evleRix.wowMusicPaid.activities;

import android.view.View;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.utils.ToastUtils;

class RepeatClickListener implements View.OnClickListener
{
    final MusicPlayerActivity musicPlayer;

    RepeatClickListener(MusicPlayerActivity musicPlayer)
    {
        this.musicPlayer = musicPlayer;
    }

    public void onClick(View view)
    {
        MusicServiceHelper.playService.toggleRepeat();
        musicPlayer.updateRepeatShuffleIcons();

        musicPlayer.shuffleButton.setImageResource(MusicServiceHelper.playService.isShuffle() ? R.drawable.ic_shuffle_on_icon : R.drawable.ic_shuffle_off_icon);

        // The repeat state is read after the toggle, so the toast names the new state.
        ToastUtils.showInfo(musicPlayer.context, MusicServiceHelper.playService.isRepeat() ? "Repeat On" : "Repeat off");
    }
}
