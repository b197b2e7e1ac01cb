/*
 * Lists the library's genres that hold at least one song, under a header that counts them, and
 * opens a genre's albums and songs when a row is tapped. onCreateView gets all genre names from
 * MusicServiceHelper.store and keeps those with a non-empty song list in a new list. That list
 * becomes both the static visibleGenres and this instance's shownGenres before the adapter gets
 * it. Listener classes receive the fragment and use its package-visible fields. List touches go
 * through gestureDetector so flings slide the header, and the floating menu's buttons play
 * everything, open settings or start a search.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.adapters.GenreAdapter;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;

public class GenreFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private int position;
    /**
     * Holds what getGenres returned only for the filtering pass; onCreateView empties it once
     * filtering is done.
     */
    public static ArrayList genreNames;
    /**
     * Static and replaced on every onCreateView, so it refers to the list built by the latest
     * instance; onItemClick looks up rows in it.
     */
    public static ArrayList visibleGenres;
    /**
     * The list this instance built as visibleGenres; its adapter keeps it after a newer instance
     * has replaced the shared one.
     */
    private ArrayList shownGenres = new ArrayList();
    ListView genreList;
    MyTextView allGenresText;
    Animation slideAnimation;
    GestureDetectorCompat gestureDetector;
    boolean hidden = false;
    ImageView backgroundImage;


    FloatingActionsMenu menuButton;
    FloatingActionButton playAllButton, settingsButton, searchButton;


    /**
     * onCreate reads the position back from these arguments, so the fragment has to be built
     * through this method.
     */
    public static GenreFragment newInstance(int position) {
        GenreFragment frag = new GenreFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        frag.setArguments(b);
        return frag;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_genre;
    }

    @Override
    protected void onViewsReady() {
        // no-op
    }

    @Override
    protected void initUi() {
        // no-op
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genre, container, false);

        genreList = (ListView) view.findViewById(R.id.activity_menu_genres_list);
        genreNames = MusicServiceHelper.store.getGenres();

        // Both fields point to one new list, so the names added to visibleGenres below also appear
        // in shownGenres.
        visibleGenres = shownGenres = new ArrayList();

        // only genres that contain at least one song are listed
        if (genreNames.size() > 0) {
            Iterator i = genreNames.iterator();
            String currentName;
            ArrayList<String> genresSongs;
            // The loop does one store lookup per genre. With Rock holding 3 songs and Jazz none,
            // only Rock is added and the header ends in " (1)".
            while (i.hasNext()) {
                currentName = (String) i.next();
                genresSongs = MusicServiceHelper.store.getGenreSongs(currentName);
                if (genresSongs.size() > 0) {
                    visibleGenres.add(currentName);
                }
            }

        }

        // This runs after filtering, when the names are no longer read. An empty getGenres result
        // skips the loop and leaves the list shown empty.
        genreNames.clear();
        GenreAdapter adapter = new GenreAdapter(getActivity(),visibleGenres);
        genreList.setAdapter(adapter);
        genreList.setOnItemClickListener(this);
        allGenresText = (MyTextView) view.findViewById(R.id.tvAllGenreText);
        allGenresText.setText(getString(R.string.genre_cap) + " ("
                + visibleGenres.size() + ")");
        allGenresText.setOnClickListener(new GenreHeaderClickListener(this));
        gestureDetector = new GestureDetectorCompat(getActivity(),new GenreSwipeListener(this));
        genreList.setOnTouchListener(new GenreTouchListener(this));

        backgroundImage = (ImageView) view.findViewById(R.id.ivFrontFragmentBackground);
        // The theme's image loads only when backgrounds are on and no picked image is shown.
        if (AppState.getInstance().backgroundsEnabled && !AppState.getInstance().useCustomBackground) {
            // Entry 5 of the shared backgrounds array is loaded, scaled to fill the view and
            // cropped from the center.
            Picasso.with(getActivity()).load(AppState.getInstance().backgrounds[5]).fit().centerCrop().into(backgroundImage);
        }

        bindFloatingButtons(view);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the static visibleGenres, whose order matches the list the adapter was
        // given.
        String name = (String) visibleGenres.get(position);
        // The genre's songs go into the shared songList before the album and songs screen is
        // added; the artist path sends only the name.
        MusicServiceHelper.songList = MusicServiceHelper.store.getGenreSongs(name);
        Bundle b = new Bundle();
        b.putString("name", name);
        b.putString("callingFragment", "Genre");
        AlbumSongsFragment f = new AlbumSongsFragment();
        f.setArguments(b);
        ((MainActivity) getActivity())
                .addFragment(f, "AlbumAndSongsFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this instance's list is emptied, so a newer instance keeps the genres it shows.
        shownGenres.clear();
    }

    private void bindFloatingButtons(View updateView) {
        this.menuButton = (FloatingActionsMenu) updateView.findViewById(R.id.flMenuButton);
        this.playAllButton = (FloatingActionButton) updateView.findViewById(R.id.fbPlayAll);
        this.settingsButton = (FloatingActionButton) updateView.findViewById(R.id.fbSettings);
        this.searchButton = (FloatingActionButton) updateView.findViewById(R.id.fbSearch);

        playAllButton.setOnClickListener(new GenrePlayAllListener(this));
        settingsButton.setOnClickListener(new GenreSettingsListener(this));
        searchButton.setOnClickListener(new GenreSearchListener(this));
    }
}
