package com.evleRix.wowMusicPaid.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import java.util.ArrayList;

/**
 * Plays the tapped row of owner.songs, with the whole list queued in order.
 */
class SongsItemClickListener implements AdapterView.OnItemClickListener {

    final AlbumSongsFragment owner;

    SongsItemClickListener(AlbumSongsFragment parent) {
        owner = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        /* Prepare the queue */
        if (MusicServiceHelper.queue == null) {
            MusicServiceHelper.queue = new ArrayList<>();
        }
        // The old list is emptied before the reference is swapped to the new one from copySongs.
        MusicServiceHelper.queue.clear();
        MusicServiceHelper.queue = AppState.getInstance().copySongs(owner.songs);

                    /* Set Songs List */
        MusicServiceHelper.playService.setSongs(MusicServiceHelper.queue);
        // i must index owner.songs in the order the list shows it. setSongs runs first, so the
        // position refers to the new queue.
        MusicServiceHelper.playService.setSongPosition(i);
        MusicServiceHelper.playService.playSong();

                    /* Update Visualizer if enable */
        ((MainActivity) owner.getActivity()).startVisualizerIfPlaying();

                    /* Update Top Player */
        ((MainActivity) owner.getActivity()).updateTopPlayer();
    }
}
