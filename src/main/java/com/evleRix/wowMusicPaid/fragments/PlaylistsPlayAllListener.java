/*
 * Play-all button handler for the playlists screen. It rebuilds the shared queue from a copy of
 * the store's full song list, gives it to the play service at position 0 and starts playback. It
 * then refreshes the main activity's visualizer and top player.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import java.util.ArrayList;

/**
 * Plays every song of the library, starting from the first.
 */
class PlaylistsPlayAllListener implements View.OnClickListener {
    final PlaylistsFragment owner;

    PlaylistsPlayAllListener(PlaylistsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {


        // A new list needs no clearing; an existing one is emptied before it is replaced below.
        if (MusicServiceHelper.queue == null) {
            MusicServiceHelper.queue = new ArrayList();
        } else {
            MusicServiceHelper.queue.clear();
        }

        // Replaces the cleared list with a copy of all songs.
        MusicServiceHelper.queue = AppState.getInstance().copySongs(
                MusicServiceHelper.store.allSongs);

        MusicServiceHelper.playService
                .setSongs(MusicServiceHelper.queue);
        // Position 0 is the first song of the copied list.
        MusicServiceHelper.playService.setSongPosition(0);

        MusicServiceHelper.playService.playSong();
        ((MainActivity) owner.getActivity()).startVisualizerIfPlaying();
        ((MainActivity) owner.getActivity()).updateTopPlayer();
        // Closes the button menu after starting playback.
        owner.fabMenu.collapse();

    }
}
