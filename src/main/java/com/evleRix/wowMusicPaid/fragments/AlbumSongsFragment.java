/*
 * Shows the songs of one or more albums, or of a genre, depending on the "callingFragment"
 * argument, with a horizontal album strip above the song list. initUi runs from onViewCreated once
 * the view exists and fills the static albums list from the music store. When that list has
 * albums, it installs the strip adapter and simulates a tap on the first album, so onItemClick
 * loads that album's songs, header details and background. When it has none, as for a genre, the
 * song list is filled directly with the genre's songs. Song taps go to SongsItemClickListener or
 * ListItemClickListener, depending on which path filled the list.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.adapters.HorizontalAlbumAdapter;
import com.evleRix.wowMusicPaid.adapters.SongListAdapter;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.DurationFormatter;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.NamedUri;
import com.evleRix.wowMusicPaid.model.Song;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

public class AlbumSongsFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private AppState settings;
    private ListView songsList;
    /**
     * Static and public, so it is shared by all instances; initUi replaces it with a new list on
     * every build, and onItemClick indexes it by the tapped strip position.
     */
    public static ArrayList albums;
    private String artistName;
    private ArrayList artistAlbums;
    ArrayList songs;
    RelativeLayout albumDetailContainer;
    private ImageView albumDetailBackground;
    Uri albumArtUri;
    private MyTextView albumNameText;
    private MyTextView totalTracksText;
    private MyTextView totalTimeText;
    TwoWayView albumsList;
    MyTextView headerText;
    int listPadding = 2 * 12;
    /**
     * Read from AppState when the fragment is constructed and read again on every album tap, so a
     * setting changed in between applies from the next tap.
     */
    int placeholderResId = AppState.getInstance().getPlaceholderResId();
    int backgroundIndex = AppState.getInstance().backgroundIndex;
    private String callingFragment;
    private ImageView backgroundImage;
    LinearLayout songsContainer;
    LinearLayout albumsContainer;
    private View rootView = null;

    /**
     * Fills the album header with the name, the track count and the total length, summed from each
     * song's whole-minute duration; songs of 3 and 4 minutes give "7" followed by the minutes
     * label. The header image comes from the art URI looked up by album name, or from the album's
     * own URI with the user's placeholder when that lookup returns null.
     */
    private void showAlbumDetails(NamedUri album, ArrayList albumSongs) {

        albumNameText.setText(album.getName());
        totalTracksText.setText(albumSongs.size() + "  " + getString(R.string.tracks));

        long totalTime = 0;

        for (Song song : (ArrayList<Song>) albumSongs) {
            totalTime = song.getDurationMinutes() + totalTime;
        }

        totalTimeText.setText(totalTime + "  " + getString(R.string.minutes_comp));

        albumArtUri = DurationFormatter.getAlbumArtUri(album.getName());

        if (albumArtUri != null) {
            // NO_CACHE makes Picasso skip its memory cache for this image, so the art is read
            // again on every album tap.
            Picasso.with(getActivity())
                    .load(albumArtUri)
                    .placeholder(R.drawable.album_thumb)
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(albumDetailBackground);
        } else {
            Picasso.with(getActivity())
                    .load(album.getUri())
                    .placeholder(placeholderResId)
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(albumDetailBackground);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_list_album_songs;
    }

    @Override
    protected void onViewsReady() {

    }

    @Override
    protected void initUi() {

        settings = AppState.getInstance();
        albums = new ArrayList();

        songsList = (ListView) getView().findViewById(R.id.list_songs_of_album);
        albumsList = (TwoWayView) getView()
                .findViewById(R.id.list_of_album);

        headerText = (MyTextView) getView().findViewById(R.id.tvHeader1);

        backgroundImage = (ImageView) getView()
                .findViewById(R.id.ivAlbumBackground);

        songsContainer = (LinearLayout) getView()
                .findViewById(R.id.llSongsListContainer);

        albumsContainer = (LinearLayout) getView()
                .findViewById(R.id.llAlbumsListContainer);

        albumDetailContainer = (RelativeLayout) getView()
                .findViewById(R.id.llAlbumDetailContainer);

        albumDetailBackground = (ImageView) getView()
                .findViewById(R.id.ivAlbumDetailBackground);

        albumNameText = (MyTextView) getView().findViewById(R.id.tvAlbumName);
        totalTracksText = (MyTextView) getView().findViewById(R.id.tvTotalTracks);
        totalTimeText = (MyTextView) getView().findViewById(R.id.tvTotalTrackTime);

        // Arguments are required; without them the fragment fails at once.
        if (getArguments() != null) {
            callingFragment = getArguments().getString("callingFragment");
        } else {
            throw new RuntimeException("Expected Artist Name");
        }

        switch (callingFragment) {
            // Each named case either breaks or throws. The artist case throws when the name is
            // missing or the store has no albums for it, so it never runs into the album case.
            case "Artist":

                artistName = getArguments().getString("name");
                headerText.setText(artistName);
                if (artistName == null || artistName.isEmpty()) {
                    throw new RuntimeException("Expected Artist Name");
                } else {
                    artistAlbums = MusicServiceHelper.store.getArtistAlbums(artistName);
                    if (artistAlbums.size() <= 0) {
                        throw new RuntimeException("No Albums from this artist");
                    }

                    albums = MusicServiceHelper.store.toAlbums(artistAlbums);
                    break;
                }

            // A single album: the strip is hidden and the list holds only the album selected in
            // AppState.
            case "Album":
                headerText.setText(settings.selectedAlbum.getName());
                albumsContainer.setVisibility(View.GONE);
                albums.add(settings.selectedAlbum);
                break;

            // The genre name arrives under the same "name" key and is kept in artistName; albums
            // stays empty, so the code below takes the genre branch.
            case "Genre":
                artistName = getArguments().getString("name");
                headerText.setText(artistName);
                albumDetailContainer.setVisibility(View.GONE);
                albumsContainer.setVisibility(ListView.GONE);

                break;
        }

        if (albums.size() > 0) {

            HorizontalAlbumAdapter albumAdapter = new HorizontalAlbumAdapter(
                    getActivity(), albums);
            albumsList.setAdapter(albumAdapter);
            albumsList.setOnItemClickListener(this);

            // One album needs no visible strip, but the adapter is still installed so the
            // simulated click below can select it.
            if (albums.size() == 1) {
                albumsContainer.setVisibility(View.GONE);
            }

            // Simulates a tap on the first album with a freshly built, unattached item view, which
            // runs onItemClick for position 0 and so loads that album's songs and details.
            albumsList.performItemClick(
                    albumsList.getAdapter().getView(0, null, null), 0,
                    albumsList.getAdapter().getItemId(0));
        } else {
            // artistName holds the genre name on this path.
            songs = MusicServiceHelper.store.getGenreSongs(artistName);

            // refresh list
            SongListAdapter songListAdapter = new SongListAdapter(getActivity(),
                    songs);

            songsList.setAdapter(songListAdapter);

            Picasso.with(getActivity())
                    .load(AppState.getInstance().getDefaultBackground())
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(backgroundImage);

            // Genre songs get a different click listener from album songs.
            songsList.setOnItemClickListener(new ListItemClickListener(this));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates the same layout that getLayoutResId names; initUi reads views through getView,
        // which is only set after this returns.
        return inflater.inflate(R.layout.fragment_list_album_songs,
                container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {

        // Taps made before the music store is ready are ignored and nothing is loaded.
        if (MusicServiceHelper.store.isReady()) {
            String albumName = ((NamedUri) albums.get(position)).getName();
            placeholderResId = AppState.getInstance().getPlaceholderResId();
            backgroundIndex = AppState.getInstance().backgroundIndex;

            // scroll the tapped album to the middle of the strip
            int padding = view.getLeft() - albumsList.getWidth() / 2
                    + view.getWidth() / 2;

            // The offset is the distance from the tapped item's centre to the strip's centre. An
            // item at left 300 with width 100 in a 400-wide strip gives 300 - 200 + 50 = 150,
            // which moves its centre from 350 to 200.
            albumsList.scrollBy(padding);
            songs = MusicServiceHelper.store.getAlbumSongs(albumName);

            // refresh list
            SongListAdapter songListAdapter = new SongListAdapter(getActivity(),
                    songs);

            songsList.setAdapter(songListAdapter);

            showAlbumDetails((NamedUri) albums.get(position), songs);


            // The background is only replaced when backgrounds are enabled, using the index read
            // from AppState at the top of this method.
            if (AppState.getInstance().backgroundsEnabled) {
                Picasso.with(getActivity())
                        .load(AppState.getInstance().backgrounds[backgroundIndex])
                        .fit()
                        .centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(backgroundImage);
            }
            // Songs loaded from an album are handled by SongsItemClickListener.
            songsList.setOnItemClickListener(new SongsItemClickListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
