/*
 * Opens the folders view on the songs screen. It adds a new FoldersFragment through MainActivity
 * under the tag "SongFoldersFragment", then collapses the floating menu.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;

import com.evleRix.wowMusicPaid.activities.MainActivity;

class SongFoldersClickListener implements View.OnClickListener {

    final SongsFragment songsFragment;

    SongFoldersClickListener(SongsFragment songsFragment) {

        this.songsFragment = songsFragment;
    }

    @Override
    public void onClick(View v) {

        FoldersFragment targetFragment = new FoldersFragment();
        // Assumes the hosting activity is a MainActivity, because addFragment is declared there.
        final MainActivity mainActivity = (MainActivity) songsFragment.getActivity();
        mainActivity.addFragment(targetFragment, "SongFoldersFragment");
        songsFragment.fabMenu.collapse();
    }
}
