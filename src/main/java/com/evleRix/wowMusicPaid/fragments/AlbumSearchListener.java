/*
 * Search button handler for the album screen: it flags a pending search, moves the main pager to
 * page 2, asks SongsFragment to act on the flag, then folds the menu.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.data.AppState;

class AlbumSearchListener implements View.OnClickListener {

    final AlbumFragment fragment;

    AlbumSearchListener(AlbumFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onClick(View view) {
            /* Select the pager to search for songs */
        AppState.getInstance().pendingSearch = true;
        ((MainActivity)fragment.getActivity()).selectPage(2);

        // Any exception here is swallowed. pendingSearch stays true either way.
        try {
            // A static call, so it needs no reference to the Songs screen.
            SongsFragment.triggerPendingSearch();
        } catch (Exception ignored) {
        }

        fragment.fabMenu.toggle();
    }
}
