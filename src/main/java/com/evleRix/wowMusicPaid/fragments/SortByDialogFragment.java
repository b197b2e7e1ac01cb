/*
 * Dialog offering five song orders: title, artist, album, track number and random. Each option
 * view sends its click to onClick, which passes the matching key to SongsFragment.filterSongs and
 * closes the dialog; the header view gets no listener.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.data.AppState;

public class SortByDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The hosting activity, taken in onCreate and used for the fallback toast.
     */
    Context context;
    MyTextView headerView;
    MyTextView sortByTitleView;
    MyTextView sortByArtistView;
    MyTextView sortByAlbumView;
    MyTextView sortByTrackNumberView;
    MyTextView randomSortView;

    private AppState app;

    @Override
    public void onClick(View view) {

        // Each option id maps to one key string for the static SongsFragment.filterSongs, so no
        // SongsFragment instance is needed here.
        switch (view.getId()) {

            case R.id.tvSortByTitle:
            /* Filter tracks according to title */
                SongsFragment.filterSongs("title");
                dismiss();
                break;

            case R.id.tvSortByArtist:
            /* Filter tracks according to artist */
                SongsFragment.filterSongs("artist");
                dismiss();
                break;

            case R.id.tvSortByAlbum:
            /* Filter tracks according to album */
                SongsFragment.filterSongs("album");
                dismiss();
                break;

            case R.id.tvSortByTrackNumber:
            /* Filter tracks according to track number */
                SongsFragment.filterSongs("track");
                dismiss();
                break;

            case R.id.tvRandomSort:
            /* Random Sort */
                SongsFragment.filterSongs("random");
                dismiss();
                break;

            // Reached only by a view whose id is none of the five options; it still shows a toast
            // and closes the dialog.
            default:
                Toast.makeText(context,"Dude! select something",Toast.LENGTH_LONG).show();
                dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar and applies the Holo dialog theme; setStyle must run before the
        // dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE,android.R.style.Theme_Holo_Dialog);
        context = getActivity();
        app = AppState.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;

            /* Inflate the layout */
            rootView = inflater.inflate(R.layout.dialog_fragment_sort_by, container,false);

            /* Find widgets */
            headerView = (MyTextView)rootView.findViewById(R.id.tvSortByHeader);

            sortByTitleView = (MyTextView)rootView.findViewById(R.id.tvSortByTitle);
            sortByArtistView = (MyTextView)rootView.findViewById(R.id.tvSortByArtist);
            sortByAlbumView = (MyTextView)rootView.findViewById(R.id.tvSortByAlbum);
            sortByTrackNumberView = (MyTextView)rootView.findViewById(R.id.tvSortByTrackNumber);
            randomSortView = (MyTextView)rootView.findViewById(R.id.tvRandomSort);

            /* Events on Views */
            sortByTitleView.setOnClickListener(this);
            // All five option views share this fragment as their listener, and onClick tells them
            // apart by view id.
            sortByTrackNumberView.setOnClickListener(this);
            sortByArtistView.setOnClickListener(this);
            sortByAlbumView.setOnClickListener(this);
            randomSortView.setOnClickListener(this);

        return rootView;
    }
}
