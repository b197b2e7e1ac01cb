/*
 * Handles the positive button of CreatePlaylistDialog's name prompt. It refuses a name the store
 * already lists and otherwise creates a playlist from the ticked songs. In both cases it then
 * closes CreatePlaylistDialog and refreshes PlaylistsFragment.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.utils.ToastUtils;

import java.util.ArrayList;

class CreatePlaylistOkListener implements DialogInterface.OnClickListener {

    final CreatePlaylistDialog createPlaylistDialog;
    final EditText nameInput;
    /**
     * The ticked songs gathered by showNameDialog, in list order. That method only opens the
     * prompt when this list is not empty.
     */
    final ArrayList songs;

    CreatePlaylistOkListener(CreatePlaylistDialog createPlaylistDialog, EditText nameInput, ArrayList songs) {

        this.createPlaylistDialog = createPlaylistDialog;
        this.nameInput = nameInput;
        this.songs = songs;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // The name is taken as typed, with no trimming.
        String playlistName = nameInput.getText().toString();

        // contains uses equals, so the check is exact and case-sensitive.
        if (MusicServiceHelper.store.getPlaylistNames().size() > 0 && MusicServiceHelper.store.getPlaylistNames().contains(playlistName)) {
            ToastUtils.showError(createPlaylistDialog.context, createPlaylistDialog.getString(R.string.playlist_already_exist));
        } else {

            MusicServiceHelper.store.createPlaylist(createPlaylistDialog.context, "external", playlistName, songs);
            String message = createPlaylistDialog.context.getString(R.string.menu_now_playing_dialog_create_playlist_success, playlistName);
            ToastUtils.showSuccess(createPlaylistDialog.context, message);
        }
        // Runs after either branch, so the song picker closes even when the name was refused and
        // the user has to tick songs again.
        createPlaylistDialog.dismiss();
        PlaylistsFragment.refreshPlaylists();
    }
}
