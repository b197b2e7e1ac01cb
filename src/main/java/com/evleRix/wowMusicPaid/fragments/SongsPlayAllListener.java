/*
 * Listener for the Songs screen's play-all button that works only through shared state:
 * MusicServiceHelper's queue and play service, and the owner's settings list.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import java.util.ArrayList;

/**
 * Play all: queues the result of copySongs over settings.songs, starts at the first song, and
 * refreshes the activity's player views.
 */
class SongsPlayAllListener implements View.OnClickListener {

    final SongsFragment owner;
    SongsPlayAllListener(SongsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The null check guards clear(). The cleared list is then replaced by the result of
        // copySongs.
        if (MusicServiceHelper.queue == null) {
            MusicServiceHelper.queue = new ArrayList();
        }
        MusicServiceHelper.queue.clear();
        // The copy is taken from whatever settings.songs holds now, and later edits to that list
        // leave the queue alone.
        MusicServiceHelper.queue = owner.settings.copySongs(owner.settings.songs);
        MusicServiceHelper.playService.setSongs(MusicServiceHelper.queue);
        MusicServiceHelper.playService.setSongPosition(0);

        MusicServiceHelper.playService.playSong();
        ((MainActivity) owner.getActivity()).startVisualizerIfPlaying();
        ((MainActivity) owner.getActivity()).updateTopPlayer();
        // toggle flips the menu, unlike the collapse the playlists screen uses.
        owner.fabMenu.toggle();
    }
}
