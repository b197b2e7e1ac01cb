/*
 * Handles the negative button of the new-playlist name prompt that AddToPlaylistDialog opens. Its
 * onClick does nothing, so pressing it only closes the alert.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.DialogInterface;

class AddToPlaylistCancelListener implements DialogInterface.OnClickListener {

    final AddToPlaylistDialog addToPlaylistDialog;

    AddToPlaylistCancelListener(AddToPlaylistDialog addToPlaylistDialog) {

        this.addToPlaylistDialog = addToPlaylistDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
