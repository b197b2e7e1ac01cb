/*
 * Starts playback when a row in AlbumSongsFragment is tapped. It replaces MusicServiceHelper.queue
 * with a copy of that fragment's songs, hands the queue to the play service, and plays from the
 * tapped position. It then asks MainActivity to update its visualizer and top player.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import java.util.ArrayList;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final AlbumSongsFragment albumSongsFragment;

    ListItemClickListener(AlbumSongsFragment albumSongsFragment) {

        this.albumSongsFragment = albumSongsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Creating an empty list when the queue is null means the clear on the next step always
        // has a list to act on.
        if (MusicServiceHelper.queue == null)
            MusicServiceHelper.queue = new ArrayList<>();

        MusicServiceHelper.queue.clear();

        // The queue is replaced by a new list from copySongs, so it now holds the album's songs in
        // row order.
        MusicServiceHelper.queue = AppState.getInstance().copySongs(albumSongsFragment.songs);
        MusicServiceHelper.playService.setSongs(MusicServiceHelper.queue);
        // Row position i maps straight to the queue index, because the queue holds the album's
        // songs in the same order. For example, tapping row 2 plays the album's third song.
        MusicServiceHelper.playService.setSongPosition(i);
        MusicServiceHelper.playService.playSong();
        ((MainActivity) albumSongsFragment.getActivity()).startVisualizerIfPlaying();
        ((MainActivity) albumSongsFragment.getActivity()).updateTopPlayer();
    }
}
