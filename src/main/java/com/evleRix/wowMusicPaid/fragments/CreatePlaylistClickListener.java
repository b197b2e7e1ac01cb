/*
 * Handles clicks on CreatePlaylistDialog's new-playlist image by calling showNameDialog, which
 * then checks for ticked songs before any prompt appears.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;

class CreatePlaylistClickListener implements View.OnClickListener {

    final CreatePlaylistDialog createPlaylistDialog;

    CreatePlaylistClickListener(CreatePlaylistDialog createPlaylistDialog) {

        this.createPlaylistDialog = createPlaylistDialog;
    }

    @Override
    public void onClick(View v) {

        createPlaylistDialog.showNameDialog();
    }
}
