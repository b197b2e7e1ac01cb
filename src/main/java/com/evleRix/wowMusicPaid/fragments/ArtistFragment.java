/*
 * Shows the library's artists in a list under a header that counts them, and opens an artist's
 * albums and songs when a row is tapped. onCreateView takes the names from
 * MusicServiceHelper.store into the static artistNames. The adapter, the item click and onDestroy
 * all use that same list. Separate listener classes receive this fragment and use its
 * package-visible fields. Vertical flings on the list, read through gestureDetector, slide the
 * header out or back, and the floating menu's three buttons play everything, open settings or jump
 * to search.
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
import com.evleRix.wowMusicPaid.adapters.ArtistAdapter;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ArtistFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private int position;
    /**
     * Static, so every instance and other classes share it; each onCreateView replaces it with
     * what the store's getArtists returns.
     */
    public static ArrayList artistNames;
    ListView artistList;
    MyTextView allArtistsText;
    Animation slideAnimation;
    /**
     * Built in onCreateView; ArtistTouchListener passes it every touch on the list, and it reports
     * flings to ArtistSwipeListener.
     */
    GestureDetectorCompat gestureDetector;
    boolean hidden = false;
    ImageView backgroundImage;

    FloatingActionsMenu menuButton;
    FloatingActionButton playAllButton, settingsButton, searchButton;

    /**
     * onCreate reads the position back from these arguments, so the fragment has to be built
     * through this method.
     */
    public static ArtistFragment newInstance(int position) {
        ArtistFragment frag = new ArtistFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        frag.setArguments(b);
        return frag;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_artist;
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
        View view = inflater.inflate(R.layout.fragment_artist, container, false);

        artistList = (ListView) view.findViewById(R.id.activity_menu_artists_list);
        artistNames = MusicServiceHelper.store.getArtists();
        // The adapter is handed the same list object that onDestroy later empties.
        ArtistAdapter adapter = new ArtistAdapter(getActivity(), artistNames);
        artistList.setAdapter(adapter);
        artistList.setOnItemClickListener(this);
        allArtistsText = (MyTextView) view.findViewById(R.id.tvAllArtistText);
        // The label is the string resource followed by the count in parentheses, so 12 artists
        // gives the label then " (12)".
        allArtistsText.setText(getString(R.string.artists_cap) + " ("
                + artistNames.size() + ")");
        allArtistsText.setOnClickListener(new ArtistHeaderClickListener(this));
        gestureDetector = new GestureDetectorCompat(getActivity(), new ArtistSwipeListener(this));
        artistList.setOnTouchListener(new ArtistTouchListener(this));
        backgroundImage = (ImageView) view.findViewById(R.id.ivFrontFragmentBackground);
        // The theme's image loads only when backgrounds are on and no picked image is shown; otherwise
        // the layout's own image stays.
        if (AppState.getInstance().backgroundsEnabled && !AppState.getInstance().useCustomBackground) {
            // Entry 4 of the shared backgrounds array is loaded, scaled to fill the view and
            // cropped from the center.
            Picasso.with(getActivity()).load(AppState.getInstance().backgrounds[4]).fit().centerCrop().into(backgroundImage);
        }
        bindFloatingButtons(view);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing until the store reports that it is ready.
        if (!MusicServiceHelper.store.isReady()) {
            return;
        }
        // position indexes the static artistNames, the list the adapter was given here.
        String name = (String) artistNames.get(position);
        Bundle b = new Bundle();
        b.putString("name", name);
        b.putString("callingFragment", "Artist");
        AlbumSongsFragment f = new AlbumSongsFragment();
        f.setArguments(b);
        ((MainActivity) getActivity())
                .addFragment(f, "AlbumAndSongsFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This empties the shared static list, which this instance's adapter also holds.
        artistNames.clear();
    }

    private void bindFloatingButtons(View updateView) {
        this.menuButton = (FloatingActionsMenu) updateView.findViewById(R.id.flMenuButton);
        this.playAllButton = (FloatingActionButton) updateView.findViewById(R.id.fbPlayAll);
        this.settingsButton = (FloatingActionButton) updateView.findViewById(R.id.fbSettings);
        this.searchButton = (FloatingActionButton) updateView.findViewById(R.id.fbSearch);

        playAllButton.setOnClickListener(new ArtistPlayAllListener(this));
        settingsButton.setOnClickListener(new ArtistSettingsListener(this));
        searchButton.setOnClickListener(new ArtistSearchListener(this));
    }
}
