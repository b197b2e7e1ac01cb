/*
 * Handles the positive button of the name prompt that AddToPlaylistDialog opens. It reads the
 * typed name, refuses a name the store already lists, and otherwise creates a playlist from the
 * songs list it was handed, reporting either result with a toast.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.utils.ToastUtils;

import java.util.ArrayList;

class AddToPlaylistCreateListener implements DialogInterface.OnClickListener {

    final AddToPlaylistDialog addToPlaylistDialog;
    final EditText nameInput;
    final ArrayList songs;

    AddToPlaylistCreateListener(AddToPlaylistDialog addToPlaylistDialog, EditText nameInput, ArrayList songs) {

        this.addToPlaylistDialog = addToPlaylistDialog;
        this.nameInput = nameInput;
        this.songs = songs;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // The text is used exactly as typed, without trimming, so an empty name or one with
        // trailing spaces goes on to the duplicate check unchanged.
        String playlistName = nameInput.getText().toString();

        // List.contains compares with equals, so the match is exact and case-sensitive: "Rock"
        // blocks "Rock" but not "rock".
        if (MusicServiceHelper.store.getPlaylistNames().size() > 0 && MusicServiceHelper.store.getPlaylistNames().contains(playlistName)) {

            ToastUtils.showError(addToPlaylistDialog.context, addToPlaylistDialog.context.getString(R.string.playlist_already_exist));

        } else {

            // The songs list is the one built by AddToPlaylistDialog.showCreatePlaylistDialog,
            // holding only the selected song.
            MusicServiceHelper.store.createPlaylist(addToPlaylistDialog.context, "external", playlistName, songs);
            String message = addToPlaylistDialog.context.getString(R.string.menu_now_playing_dialog_create_playlist_success, playlistName);
            ToastUtils.showSuccess(addToPlaylistDialog.context, message);
        }
    }
}
