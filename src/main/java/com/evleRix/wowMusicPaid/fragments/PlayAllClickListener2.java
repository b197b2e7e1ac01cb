package com.evleRix.wowMusicPaid.fragments;

import android.view.View;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import java.util.ArrayList;

/**
 * Play all: queues the result of copySongs over settings.songs, starts at the first song, and
 * refreshes the activity's player views.
 */
class PlayAllClickListener2 implements View.OnClickListener {

    final SongsFragment owner;
    PlayAllClickListener2(SongsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The null check guards clear(). The cleared list is then replaced by the result of
        // copySongs.
        if (MusicServiceHelper.songIds == null) {
            MusicServiceHelper.songIds = new ArrayList();
        }
        MusicServiceHelper.songIds.clear();
        MusicServiceHelper.songIds = owner.settings.copySongs(owner.settings.songs);
        MusicServiceHelper.playService.setQueue(MusicServiceHelper.songIds);
        MusicServiceHelper.playService.setPosition(0);

        MusicServiceHelper.playService.play();
        ((MainActivity) owner.d()).startVisualizerIfPlaying();
        ((MainActivity) owner.d()).updateTopPlayer();
        owner.fabMenu.b();
    }
}
