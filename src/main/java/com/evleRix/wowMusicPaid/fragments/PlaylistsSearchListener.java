/*
 * Search button handler for the playlists screen: it flags a pending search, moves the main pager
 * to page 2, lets SongsFragment act on the flag and closes the menu.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.data.AppState;

class PlaylistsSearchListener implements View.OnClickListener {
    final PlaylistsFragment owner;

    PlaylistsSearchListener(PlaylistsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before switching to page 2, so the search page sees the request.
        AppState.getInstance().pendingSearch = true;
        ((MainActivity) owner.getActivity()).selectPage(2);
        // Any exception from triggerPendingSearch is ignored, so the menu still closes.
        try {
            SongsFragment.triggerPendingSearch();
        } catch (Exception eSearch) {

        }
        // collapse rather than toggle, so the menu ends closed whatever state it was in.
        owner.fabMenu.collapse();

    }
}
