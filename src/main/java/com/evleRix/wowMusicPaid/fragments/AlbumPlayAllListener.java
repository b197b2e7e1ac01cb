/*
 * Play-all button handler for the album screen. It rebuilds the shared queue from a copy of the
 * store's full song list, hands it to the play service and starts at position 0. It then refreshes
 * the main activity's visualizer and top player and folds the button menu.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import java.util.ArrayList;

/**
 * Queues every song of the library and starts from the first, whichever album is shown.
 */
class AlbumPlayAllListener implements View.OnClickListener {

    final AlbumFragment fragment;

    AlbumPlayAllListener(AlbumFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onClick(View view) {

            /* Pass current list of songs for playing */
        if (MusicServiceHelper.queue == null) {
            // Only makes sure there is a list for the clear call below.
            MusicServiceHelper.queue = new ArrayList<>();
        }
        // The old list is emptied before the reference is swapped.
        MusicServiceHelper.queue.clear();

        // A copy, so later changes to allSongs do not reach the queue the service plays.
        MusicServiceHelper.queue = AppState.getInstance().copySongs(MusicServiceHelper.store.allSongs);
        MusicServiceHelper.playService.setSongs(MusicServiceHelper.queue);
        // Position 0 always starts playback at the head of allSongs.
        MusicServiceHelper.playService.setSongPosition(0);
        MusicServiceHelper.playService.playSong();

            /* Change Player UI if enabled */
        ((MainActivity)fragment.getActivity()).startVisualizerIfPlaying();
        ((MainActivity)fragment.getActivity()).updateTopPlayer();
        fragment.fabMenu.toggle();
    }
}
