/*
 * Builds a playlist from songs the user ticks. bindViews waits for the library to finish loading,
 * copies all songs, and shows their titles with a parallel list of check states. Row taps flip
 * those states. The new-playlist image calls showNameDialog, which gathers the ticked songs and
 * hands them to CreatePlaylistOkListener for creation behind a name prompt.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.adapters.NowPlayingAdapter;
import com.evleRix.wowMusicPaid.helpers.MusicLibrary;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.model.Song;
import com.evleRix.wowMusicPaid.utils.ToastUtils;

import java.util.ArrayList;

public class CreatePlaylistDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    ImageView newPlaylistButton;

    /**
     * The result of copying library.allSongs in bindViews. It stays null when the library is
     * empty.
     */
    ArrayList songs;

    NowPlayingAdapter songAdapter;

    /**
     * One Boolean per entry in songs, with the same indices as songs and the adapter rows.
     * onItemClick flips these values and showNameDialog reads them.
     */
    ArrayList checkedItems;

    private ListView songsList;

    /**
     * Set in onCreate and read by CreatePlaylistOkListener for strings and toasts.
     */
    Context context;

    private MusicLibrary library = MusicLibrary.getInstance();

    public boolean loaded = false;

    /**
     * Collects the ticked songs in list order. With none ticked, or no songs listed, only a warning
     * shows and no name prompt opens.
     */
    void showNameDialog() {

        ArrayList checked = new ArrayList();
        // The songs null test lets an empty library skip the loop. Comparing with == Boolean.TRUE
        // works because autoboxing true yields the cached Boolean.TRUE instance.
        for (int i = 0; songs != null && i < songs.size(); i++)
            if (checkedItems.get(i) == Boolean.TRUE)
                checked.add(songs.get(i));

        // For example, with three songs and only the second ticked, checked holds that one song.
        // With none ticked, only the warning appears.
        if (checked.size() == 0) {

            ToastUtils.showWarning(getActivity(), getString(R.string.please_select_few_songs_first));

        } else {

            // Final, so CreatePlaylistOkListener can read the text when its button is pressed.
            final EditText nameInput = new EditText(context);
            final String title = context.getString(R.string.menu_now_playing_dialog_create_playlist_title);
            final String subTitle = context.getString(R.string.menu_now_playing_dialog_create_playlist_subtitle);
            final String positiveButton = context.getString(R.string.menu_now_playing_dialog_create_playlist_button_ok);
            final String negativeButton = context.getString(R.string.menu_now_playing_dialog_create_playlist_button_cancel);

            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(subTitle)
                    .setView(nameInput)
                    .setPositiveButton(positiveButton, new CreatePlaylistOkListener(this, nameInput, checked))
                    .setNegativeButton(negativeButton, new CancelDialogClickListener(this))
                    .show();
        }
    }

    /**
     * Wires the list and button and fills the adapter. Because onCreateView calls it, the dialog's
     * view is not returned until songsLoaded becomes true.
     */
    private void bindViews(View view) {
        newPlaylistButton = (ImageView) view.findViewById(R.id.ivNewPlaylist);

        songsList = (ListView) view.findViewById(R.id.activity_list_songs_list);
        songsList.setOnItemClickListener(this);

        // Wait until the library has finished loading
        while (!library.songsLoaded) {

        }

        // An absent or empty library shows an error toast and leaves songs, checkedItems and
        // songAdapter unset.
        if (library.allSongs != null && !library.allSongs.isEmpty()) {

            // songs holds the result of copySongs, and checkedItems is then sized to match it.
            songs = AppState.getInstance().copySongs(library.allSongs);
            // Sized to match songs with every entry false, so the dialog opens with nothing
            // ticked.
            checkedItems = new ArrayList();
            for (int i = 0; i < songs.size(); i++) {

                checkedItems.add(false);
            }

            // Only titles reach the adapter, in the same order as songs, so row i stands for
            // songs.get(i).
            final ArrayList songNames = new ArrayList();

            if (songs != null && songs.size() > 0) {
                for (Song song : (ArrayList<Song>) songs)
                    songNames.add(song.getTitle());

                songAdapter = new NowPlayingAdapter(
                        getActivity(),
                        songNames,
                        checkedItems
                );

                songsList.setAdapter(songAdapter);
            }

        } else {
            ToastUtils.showError(getActivity(), getString(R.string.no_songs_there));
        }

        songsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Assigns the same listener that was set earlier in this method.
        songsList.setOnItemClickListener(this);
        newPlaylistButton.setOnClickListener(new CreatePlaylistClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @Override

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to come before the window's content is set, so it is done here,
        // before the dialog is returned.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_create_playlist, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Flips the tick at row i, then notifyDataSetChanged redraws the rows so the adapter shows
        // the new state.
        if (checkedItems.get(i) == Boolean.FALSE)
            checkedItems.set(i, true);
        else
            checkedItems.set(i, false);
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
