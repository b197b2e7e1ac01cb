/*
 * Handles the negative button of CreatePlaylistDialog's name prompt. Its onClick does nothing, so
 * the alert simply closes.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final CreatePlaylistDialog createPlaylistDialog;

    CancelDialogClickListener(CreatePlaylistDialog createPlaylistDialog) {

        this.createPlaylistDialog = createPlaylistDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
