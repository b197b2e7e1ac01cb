/*
 * Shows every album from MusicServiceHelper.store in a grid and opens the songs of a tapped album
 * in a new AlbumSongsFragment. onCreateView loads the albums into the static albums list, gives
 * the adapter that same list, fills the count header and wires the helper listener classes. Each
 * helper holds this fragment and reads or writes its package-visible fields, such as
 * allAlbumsTextView, slideAnimation, gestureDetector and fabMenu. Touches on the grid pass through
 * AlbumTouchListener into gestureDetector, whose AlbumGestureListener hides or shows the header on
 * vertical flings. onDestroy empties albums, the list that both the grid and item clicks index.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.adapters.AlbumAdapter;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.NamedUri;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid of all albums, with a count header that can be swiped away, a fab menu and an optional
 * background. Tapping an album opens AlbumSongsFragment.
 */
public class AlbumFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    /**
     * Static, so the list outlives this instance; item clicks index it by grid position, which
     * matches because the adapter shows this same list.
     */
    public static ArrayList albums;
    GridView gridView;
    MyTextView allAlbumsTextView;
    ImageView backgroundView;
    FloatingActionsMenu fabMenu;
    FloatingActionButton playAllButton;
    FloatingActionButton settingsButton;
    FloatingActionButton searchButton;
    FloatingActionButton artGrabberButton;
    /**
     * Built in onCreateView before AlbumTouchListener is attached, because that listener calls it
     * on every grid touch.
     */
    android.support.v4.view.GestureDetectorCompat gestureDetector;

    /**
     * Written by AlbumGestureListener and AlbumTextClickListener each time they load the slide-in
     * or slide-out animation for the header.
     */
    Animation slideAnimation;
    private int position;
    AppState app;

    /**
     * Stores i under "position" in the arguments, which onCreate reads back; a fragment made
     * without this factory has no arguments there.
     */
    public static AlbumFragment newInstance(int i) {
        AlbumFragment fragment= new AlbumFragment();
        Bundle args = new Bundle();
        args.putInt("position", i);
        fragment.setArguments( args );
        return fragment;
    }

    /**
     * Looks up the menu and its four buttons and gives each button a listener that holds this
     * fragment; fabMenu must be bound here because ArtGrabberClickListener toggles it.
     */
    private void bindFabs(View view) {

        fabMenu = (FloatingActionsMenu)view.findViewById(R.id.flMenuButton);

        playAllButton = (FloatingActionButton)view.findViewById(R.id.fbPlayAll);
        settingsButton = (FloatingActionButton)view.findViewById(R.id.fbSettings);
        searchButton = (FloatingActionButton)view.findViewById(R.id.fbSearch);
        artGrabberButton = (FloatingActionButton)view.findViewById(R.id.fbArtGrabber);

        playAllButton.setOnClickListener(new AlbumPlayAllListener(this));
        settingsButton.setOnClickListener(new AlbumSettingsListener(this));
        searchButton.setOnClickListener(new AlbumSearchListener(this));
        artGrabberButton.setOnClickListener(new ArtGrabberClickListener(this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_album ;
    }

    @Override
    protected void onViewsReady() {
    }

    @Override
    protected void initUi() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_album, container, false);

        app =  AppState.getInstance();
        gridView = (GridView)rootView.findViewById(R.id.gvAlbum);

        albums = MusicServiceHelper.store.getAlbums();
        /* Fill the grid view with albums */
        AlbumAdapter albumAdapter = new AlbumAdapter(getActivity(), albums);
        gridView.setAdapter(albumAdapter);
        gridView.setOnItemClickListener(this);

        allAlbumsTextView = (MyTextView)rootView.findViewById(R.id.tvAllAlbumsText);
        // With 12 albums the header reads the albums_cap text followed by " (12)".
        allAlbumsTextView.setText(getString(R.string.albums_cap) + " " +"(" + albums.size() + ")");
        allAlbumsTextView.setOnClickListener(new AlbumTextClickListener(this));

        gestureDetector = new android.support.v4.view.GestureDetectorCompat(getActivity(), new AlbumGestureListener(this));
        gridView.setOnTouchListener(new AlbumTouchListener(this));



            /* Display background image */
        backgroundView = (ImageView)rootView.findViewById(R.id.ivFrontFragmentBackground);
        // Drawn only when backgrounds are on and a custom one is chosen. This screen uses entry 2
        // of backgrounds.
        if (AppState.getInstance().backgroundsEnabled && !AppState.getInstance().useDefaultBackground) {
            Picasso.with(getActivity()).load(AppState.getInstance().backgrounds[2]).fit().centerCrop().into(backgroundView);
        }

            /* Bind Fabs buttons */
        bindFabs(rootView);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        position = getArguments().getInt("position");
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

        // Taps do nothing until the store reports ready.
        if (MusicServiceHelper.store.isReady()) {

            String name = ((NamedUri)albums.get(position)).getName();
            // The same position is read twice: once for the name, which keys the song lookup and
            // the bundle, and once as the album stored in AppState.selectedAlbum.
            app.selectedAlbum = (NamedUri)albums.get(position);

                        /* Load the songs of the album */
            MusicServiceHelper.songList = MusicServiceHelper.store.getAlbumSongs(name);

                        /* Fire a new fragment */
            Bundle dataBundle = new Bundle();
            // AlbumSongsFragment gets "Album" as its caller and the album name under "name".
            dataBundle.putString("callingFragment","Album");
            dataBundle.putString("name",name);

            AlbumSongsFragment albumAndSongsFragment = new AlbumSongsFragment();
            albumAndSongsFragment.setArguments(dataBundle);

            ((MainActivity)getActivity()).addFragment(albumAndSongsFragment, "AlbumAndSongsFragment");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared static list, which is also the list the adapter was given.
        albums.clear();
    }

}
