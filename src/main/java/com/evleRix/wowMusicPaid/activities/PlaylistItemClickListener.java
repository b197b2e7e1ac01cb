/*
 * Plays the tapped now-playing row, sets the pending-play flag on the shared app state, and closes
 * the list screen with push-left animations.
 */
package com.evleRix.wowMusicPaid.activities;

import android.view.View;
import android.widget.AdapterView;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener
{
    final NowPlayingListActivity activity;

    PlaylistItemClickListener(NowPlayingListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView arg0, View view, int index, long id)
    {
        // The index is valid as a queue position because the rows mirror the queue.
        MusicServiceHelper.playService.playSongAt(index);
        activity.appState.playPending=true;

        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        activity.finish();
    }
}
