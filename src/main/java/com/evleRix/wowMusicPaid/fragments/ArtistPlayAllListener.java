package com.evleRix.wowMusicPaid.fragments;

import android.view.View;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import java.util.ArrayList;

/**
 * Queues every song of the library and starts from the first, whatever artists are listed.
 */
class ArtistPlayAllListener implements View.OnClickListener {

    final ArtistFragment fragment;

    ArtistPlayAllListener(ArtistFragment fFragment) {
        fragment = fFragment;
    }

    @Override
    public void onClick(View v) {
        if (MusicServiceHelper.queue == null) {
            MusicServiceHelper.queue = new ArrayList<>();
        }
        MusicServiceHelper.queue.clear();
        // The list cleared above is then replaced by the one copySongs returns.
        MusicServiceHelper.queue = AppState.getInstance().copySongs(
                MusicServiceHelper.store.allSongs);
        // The songs are set before the position and playSong, so playback starts at index 0 of the
        // new queue.
        MusicServiceHelper.playService.setSongs(MusicServiceHelper.queue);
        MusicServiceHelper.playService.setSongPosition(0);
        MusicServiceHelper.playService.playSong();
        ((MainActivity) fragment.getActivity()).startVisualizerIfPlaying();
        ((MainActivity) fragment.getActivity()).updateTopPlayer();
        fragment.menuButton.toggle();
    }
}
