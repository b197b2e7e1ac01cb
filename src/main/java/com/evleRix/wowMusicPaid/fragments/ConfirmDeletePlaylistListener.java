/*
 * Positive-button handler of the delete confirmation: it deletes the playlist named in the owner's
 * selectedPlaylistName, then tells the shared static adapter that its list changed.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.DialogInterface;

class ConfirmDeletePlaylistListener implements DialogInterface.OnClickListener {
    final PlaylistsFragment owner;

    ConfirmDeletePlaylistListener(PlaylistsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.deletePlaylist(owner.selectedPlaylistName);
        PlaylistsFragment.playlistsAdapter.notifyDataSetChanged();
    }
}
