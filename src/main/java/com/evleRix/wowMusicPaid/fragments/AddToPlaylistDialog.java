/*
 * Lets the user put library.selectedSong into a playlist, so that song must be set before this
 * dialog is shown. The dialog lists the store's playlist names in sorted order. Tapping a name
 * rebuilds that playlist with the song appended. The new-playlist view instead opens a name
 * prompt, whose buttons are handled by AddToPlaylistCreateListener and AddToPlaylistCancelListener
 * through this fragment's context field.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.adapters.PlaylistAdapter;
import com.evleRix.wowMusicPaid.helpers.MusicLibrary;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.Playlist;
import com.evleRix.wowMusicPaid.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

public class AddToPlaylistDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static, and indexed by row position in onItemClick, so it must stay in the same order as the
     * adapter built from it.
     */
    static public ArrayList playlistNames;

    TextView header, newPlaylistButton;

    ListView playlistList;

    /**
     * Set in onCreate and read by AddToPlaylistCreateListener for strings and toasts, so it is
     * only valid after onCreate has run.
     */
    Context context;

    static PlaylistAdapter playlistAdapter;


    private MusicLibrary library;

    /**
     * Wraps the selected song in a one-song list passed through AppState.copySongs and opens a
     * name prompt. The actual creation happens later, in AddToPlaylistCreateListener, when the
     * positive button is pressed.
     */
    private void showCreatePlaylistDialog() {

        ArrayList songs = new ArrayList();

        // With no selected song there is nothing to add, so the fragment closes without showing a
        // prompt.
        if (library.selectedSong == null) {
            dismiss();
            return;
        }

        songs.add(library.selectedSong);

        songs = AppState.getInstance().copySongs(songs);

        // Final, because the listener reads the field's text only later, when a button is pressed.
        final EditText nameInput = new EditText(context);
        final String title = context.getString(R.string.menu_now_playing_dialog_create_playlist_title);
        final String subTitle = context.getString(R.string.menu_now_playing_dialog_create_playlist_subtitle);
        final String positiveButton = context.getString(R.string.menu_now_playing_dialog_create_playlist_button_ok);
        final String negativeButton = context.getString(R.string.menu_now_playing_dialog_create_playlist_button_cancel);

        // Built on the activity context rather than on this fragment's own dialog window.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(subTitle)
                .setView(nameInput)
                .setPositiveButton(positiveButton, new AddToPlaylistCreateListener(this, nameInput, songs))
                .setNegativeButton(negativeButton, new AddToPlaylistCancelListener(this))
                .show();
    }

    @Override
    public void onClick(View v) {
        // Only the new-playlist view is handled here. Playlist rows go through onItemClick
        // instead.
        switch (v.getId()) {
            case R.id.tvNewPlayList:
                showCreatePlaylistDialog();
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        context = getActivity();
        library = MusicLibrary.getInstance();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_add_to_playlist, container, false);

        header = (TextView) view.findViewById(R.id.tvAddToPlaylistHeader);
        newPlaylistButton = (TextView) view.findViewById(R.id.tvNewPlayList);

        playlistList = (ListView) view.findViewById(R.id.lvPlaylistNames);

        // Sorting gives natural String order, for example "Chill" before "Rock", and onItemClick
        // depends on this same ordering to map a row back to its name.
        playlistNames = MusicServiceHelper.store.getPlaylistNames();

        Collections.sort(playlistNames);

        playlistAdapter = new PlaylistAdapter(getActivity(), playlistNames);
        playlistList.setAdapter(playlistAdapter);
        // Row taps are routed to onItemClick and the new-playlist view to onClick, both on this
        // fragment.
        registerForContextMenu(playlistList);
        playlistList.setOnItemClickListener(this);
        newPlaylistButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // playlistNames is static, so it is emptied here instead of keeping the last names shown
        // after the fragment is gone.
        playlistNames.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the sorted playlistNames list, matching the row the adapter drew.
        String playlistName = (String) playlistNames.get(i);
        // The tapped playlist's current songs, passed through AppState.copySongs before the
        // selected song is appended to them.
        ArrayList songs = AppState.getInstance().copySongs(MusicServiceHelper.store.getPlaylistSongs(playlistName));

        if(library.selectedSong == null) {
            dismiss();
            return;
        }

        songs.add(library.selectedSong);

        // Replace the playlist with one that also holds the selected song
        Playlist playlist = MusicServiceHelper.store.getPlaylist(playlistName);
        // Adding is done as delete-then-recreate under the same name, with the old playlist
        // removed by its id as a string. Only a successful delete leads on to creation. For
        // example, "Road" holding 3 songs becomes a new "Road" holding 4.
        if (playlist != null && MusicServiceHelper.store.deletePlaylist(getActivity(), playlist.getId() + "")) {
            // If the name is still listed after the delete, nothing is recreated and only an error
            // toast shows.
            if (MusicServiceHelper.store.getPlaylistNames().size() > 0 && MusicServiceHelper.store.getPlaylistNames().contains(playlistName)) {
                ToastUtils.showError(context, getString(R.string.playlist_already_exist));
            } else {
                MusicServiceHelper.store.createPlaylist(context, "external", playlistName, songs);
                ToastUtils.showSuccess(context, getString(R.string.added_to_playlist));
            }
        }

        // The selection is cleared after any attempt, including a failed delete, so each later
        // opening needs a fresh selection.
        library.selectedSong = null;
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
