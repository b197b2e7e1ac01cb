package com.evleRix.wowMusicPaid.activities;

import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.Song;

class NowPlayingReorderListener implements com.mobeta.android.dslv.DragSortListView.DropListener
{
    final NowPlayingListActivity activity;

    NowPlayingReorderListener(NowPlayingListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to)
    {
        // Equal positions mean nothing moved.
        if (from != to)
        {
            /* Move selected song to new location in adapter */
            String item = (String) activity.songAdapter.getItem(from);
            activity.songAdapter.remove(item);
            // Remove-then-insert treats "to" as an index after removal. For example, moving from 0
            // to 2 turns [A,B,C] into [B,C,A].
            activity.songAdapter.insert(item, to);

            /* Now, update the actual list of songs, since both song
             * names and song IDs are maintained separately. */
            Song song = (Song) MusicServiceHelper.queue.get(from);
            MusicServiceHelper.queue.remove(from);
            // The same remove-then-insert on the queue keeps it in step with the adapter rows.
            MusicServiceHelper.queue.add(to, song);

            // The service is handed the reordered list so playback follows the new order.
            MusicServiceHelper.playService.setSongs(MusicServiceHelper.queue);
        }
    }
}
