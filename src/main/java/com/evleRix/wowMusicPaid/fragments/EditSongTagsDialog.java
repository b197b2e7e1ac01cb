/*
 * Edits title, artist, album and genre for library.tagSong, which must be set before the dialog is
 * shown. onCreateView pre-fills the four fields from that song. Update replaces blank fields with
 * the unknown string and passes the values, with the song's path, to SongsFragment.updateSongTags.
 * Cancel only dismisses.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.helpers.MusicLibrary;
import com.evleRix.wowMusicPaid.model.Song;

public class EditSongTagsDialog extends DialogFragment implements View.OnClickListener {

    EditText titleField;
    EditText artistField;
    EditText albumField;
    EditText genreField;

    Button cancelButton;

    Button updateButton;

    Song song;

    private MusicLibrary library;

    private Context context;

    /**
     * Filled only when Update is pressed.
     */
    String newTitle, newArtist, newAlbum, newGenre;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpdate:
                // Only a field that is exactly empty becomes the unknown string. For example, a
                // cleared artist field sends unknown, while a single space is sent as a space.
                newTitle = (titleField.getText().toString().equals("")) ? getString(R.string.unknown) : titleField.getText().toString();
                newArtist = (artistField.getText().toString().equals("")) ? getString(R.string.unknown) : artistField.getText().toString();
                newAlbum = (albumField.getText().toString().equals("")) ? getString(R.string.unknown) : albumField.getText().toString();
                newGenre = (genreField.getText().toString().equals("")) ? getString(R.string.unknown) : genreField.getText().toString();

                // The song is identified by its file path. Tag values are passed on as strings and
                // the dialog keeps no further state.
                SongsFragment.updateSongTags(song.getPath(), newTitle, newArtist, newAlbum, newGenre);

                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the dialog is created, hence in onCreate.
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
        View view = inflater.inflate(R.layout.dialog_fragment_edit_song_tags, container, false);
        titleField = (EditText) view.findViewById(R.id.etSongNameTag);
        artistField = (EditText) view.findViewById(R.id.etArtistNameTag);
        albumField = (EditText) view.findViewById(R.id.etAlbumNameTag);
        genreField = (EditText) view.findViewById(R.id.etGenreNameTag);

        // Read from the shared library when the view is created, so a tagSong changed while the
        // dialog is open does not affect this copy of the reference.
        song = library.tagSong;

        titleField.setText(song.getTitle());
        artistField.setText(song.getArtist());
        albumField.setText(song.getAlbum());
        genreField.setText(song.getGenre());

        cancelButton = (Button) view.findViewById(R.id.btnCancel);
        updateButton = (Button) view.findViewById(R.id.btnUpdate);

        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
