/*
 * Opens the create-playlist dialog from the owner's floating menu, then collapses that menu and
 * makes the shared static playlist list visible again.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;

class AddPlaylistClickListener implements View.OnClickListener {
    final PlaylistsFragment owner;

    AddPlaylistClickListener(PlaylistsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        dialog.show(owner.getActivity().getFragmentManager(), "Dialog");
        owner.fabMenu.collapse();
        PlaylistsFragment.playlistsList.setVisibility(View.VISIBLE);
    }
}
