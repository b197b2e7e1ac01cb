/*
 * Handles the OK button of the rename dialog. It checks the typed name, then updates the music
 * store and the static playlists list and adapter of PlaylistsFragment.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.Playlist;
import com.evleRix.wowMusicPaid.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Renames by deleting the playlist and creating a new one with the same songs.
 */
class RenamePlaylistListener implements DialogInterface.OnClickListener {
    final PlaylistsFragment owner;
    final EditText nameInput;
    final String playlistName;

    RenamePlaylistListener(PlaylistsFragment owner, EditText nameInput, String playlistName) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.playlistName = playlistName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String newPlaylistName = nameInput.getText().toString();

        // A blank name is refused, so the playlist is not recreated without one.
        if (newPlaylistName.trim().isEmpty()) {
            ToastUtils.showError(PlaylistsFragment.appContext,
                    owner.getString(R.string.menu_now_playing_dialog_create_playlist_subtitle));
            return;
        }

        // Matching is exact and case-sensitive, so typing the current name also counts as already
        // existing, while "Rock" and "rock" count as different.
        if (MusicServiceHelper.store.getPlaylistNames().size() > 0
                && MusicServiceHelper.store.getPlaylistNames().contains(newPlaylistName)) {
            ToastUtils.showError(
                    PlaylistsFragment.appContext,
                    owner.getString(R.string.playlist_already_exist));
            return;
        }

        // The songs are captured before the delete, while the old playlist can still be read.
        ArrayList playlistSongs = AppState.getInstance().copySongs(
                MusicServiceHelper.store.getPlaylistSongs(playlistName));

        Playlist aPlaylist = MusicServiceHelper.store.getPlaylist(playlistName);

        // Nothing changes and no message is shown when the playlist is unknown or the store delete
        // fails.
        if (aPlaylist != null) {

            if (MusicServiceHelper.store.deletePlaylist(owner.getActivity(),
                    "" + aPlaylist.getId())) {

                // Removes by the index of the last long press, which is the row this dialog was
                // opened for.
                PlaylistsFragment.playlists.remove(PlaylistsFragment.selectedPosition);

                // create
                MusicServiceHelper.store.createPlaylist(owner.getActivity(),
                        "external", newPlaylistName, playlistSongs);
                // Appended at the end, so the list stays out of sorted order until
                // refreshPlaylists sorts it again.
                PlaylistsFragment.playlists.add(newPlaylistName);
                PlaylistsFragment.playlistsAdapter.notifyDataSetChanged();
                ToastUtils.showSuccess(PlaylistsFragment.appContext, owner.getString(R.string.playlist_renamed));
            }
        }
    }
}
