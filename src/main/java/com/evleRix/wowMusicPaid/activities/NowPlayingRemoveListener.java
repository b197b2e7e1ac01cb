package com.evleRix.wowMusicPaid.activities;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.utils.ToastUtils;

class NowPlayingRemoveListener implements com.mobeta.android.dslv.DragSortListView.RemoveListener
{
    final NowPlayingListActivity activity;

    NowPlayingRemoveListener(NowPlayingListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void remove(int i)
    {
        // The last remaining song cannot be removed, so the queue never becomes empty.
        if (MusicServiceHelper.queue.size() < 2)
        {
            ToastUtils.showError(activity.context, activity.getString(R.string.cant_remove_no_song));

            // Recreating rebuilds the rows from the queue, bringing back the row the list already
            // dropped.
            activity.recreate();
        }
        else
        {
            /* Remove selected song from adapter... */
            activity.songAdapter.remove(activity.songAdapter.getItem(i));

            /* ... and from the actual list of songs. */
            MusicServiceHelper.queue.remove(i);

            // The service gets the shortened list.
            MusicServiceHelper.playService.setSongs(MusicServiceHelper.queue);
        }

    }
}
