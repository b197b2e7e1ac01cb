/*
 * Handles taps on the now-playing screen's add-playlist button, which setupListeners registers, by
 * opening the dialog that asks for a playlist name.
 */
package com.evleRix.wowMusicPaid.activities;

import android.view.View;

class CreatePlaylistClickListener implements View.OnClickListener
{
    final NowPlayingListActivity activity;

    CreatePlaylistClickListener(NowPlayingListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showCreatePlaylistDialog();
    }
}
