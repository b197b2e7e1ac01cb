/*
 * Negative-button handler for the delete-playlist confirmation; it only cancels the dialog and
 * leaves the owner fragment untouched.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final PlaylistsFragment owner;

    CancelDialogListener(PlaylistsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
