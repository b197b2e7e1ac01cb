/*
 * Lists the saved playlists by name in sorted order and lets the user open, play, rename or delete
 * one. The list, its adapter, its ListView, the long-pressed position and a context live in static
 * fields, so the listener classes and the static refreshPlaylists can reach them; onCreate and
 * onCreateView must have run before any of these are used. A long press records the position and
 * fills a context menu. The chosen item is matched by its title and leads to a confirmation
 * dialog, to immediate playback or to a rename dialog. Tapping a playlist copies its songs into
 * the helper's song list and opens a PlaylistSongsFragment.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GestureDetectorCompat;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.Playlist;
import com.evleRix.wowMusicPaid.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class PlaylistsFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    ImageView backgroundImage;
    /**
     * Static, so listeners and refreshPlaylists reach the view of the most recently created
     * instance.
     */
    static ListView playlistsList;
    /**
     * The names shown, shared with the listener classes; delete and rename edit it by index and
     * then notify playlistsAdapter.
     */
    public static ArrayList playlists;
    /**
     * The list this instance's view was built with; a newer instance or a refresh replaces the
     * shared one.
     */
    private ArrayList shownPlaylists = new ArrayList();
    MyTextView headerText;
    Animation slideAnimation;
    /**
     * Name of the last long-pressed row; every context-menu action uses it.
     */
    String selectedPlaylistName;
    /**
     * Index of the last long-pressed row, set in onCreateContextMenu and used by delete and rename
     * to remove that row from playlists.
     */
    static int selectedPosition = 0;
    private int position;
    FragmentManager fragmentManager;
    /**
     * Set in onCreate; the rename dialog, its listener and refreshPlaylists use it.
     */
    static Context appContext;
    FloatingActionsMenu fabMenu;
    GestureDetectorCompat gestureDetector;

    FloatingActionButton playAllButton;
    FloatingActionButton settingsButton;
    FloatingActionButton addPlaylistButton;
    FloatingActionButton searchButton;
    static com.evleRix.wowMusicPaid.adapters.PlaylistAdapter playlistsAdapter;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_all_playlists;
    }

    @Override
    protected void onViewsReady() {

    }

    @Override
    protected void initUi() {
    }

    /**
     * Stores the position in the arguments that onCreate reads; a fragment created without them
     * fails in onCreate.
     */
    public static PlaylistsFragment newInstance(int position) {
        PlaylistsFragment f = new PlaylistsFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_playlists,
                container, false);

        playlistsList = (ListView) view
                .findViewById(R.id.activity_menu_artists_list);

        // Both fields point at the same list object, which is sorted in place below, so the
        // adapter, the static field and this instance's own reference all see one list.
        playlists = shownPlaylists = MusicServiceHelper.store.getPlaylistNames();

        Collections.sort(playlists);
        playlistsAdapter = new com.evleRix.wowMusicPaid.adapters.PlaylistAdapter(getActivity(),
                playlists);
        playlistsList.setAdapter(playlistsAdapter);
        registerForContextMenu(playlistsList);
        playlistsList.setOnItemClickListener(this);
        headerText = (MyTextView) view.findViewById(R.id.tvAllPlaylisttext);
        // The count in the header is taken here and is not updated by a later delete, rename or
        // refresh.
        headerText.setText(getString(R.string.playlists_cap) + " ("
                + playlists.size() + ")");

        headerText.setOnClickListener(new HeaderHideClickListener(this));
        gestureDetector = new GestureDetectorCompat(getActivity(),
                new PlaylistsSwipeListener(this));
        playlistsList.setOnTouchListener(new PlaylistTouchListener(this));

        backgroundImage = (ImageView) view
                .findViewById(R.id.ivFrontFragmentBackground);

        // A stock background is loaded only when backgrounds are enabled and no custom one is
        // chosen; otherwise the image view keeps what the layout gave it.
        if (AppState.getInstance().backgroundsEnabled) {
            if (!AppState.getInstance().useCustomBackground) {
                Picasso.with(getActivity())
                        .load(AppState.getInstance().backgrounds[1])
                        .fit()
                        .centerCrop()
                        .into(backgroundImage);
            }
        }


        bindFabButtons(view);

        // With no playlists, the list is hidden and the menu collapsed; AddPlaylistClickListener
        // makes the list visible again.
        if (playlists.size() == 0) {
            fabMenu.collapse();
            playlistsList.setVisibility(View.GONE);
        } else if (playlists.size() > 0) {
            playlistsList.setVisibility(View.VISIBLE);
        }


        return view;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items are told apart by title only, since all three share the same group, id and order.
        if (item.getTitle().equals(getString(R.string.delete_playlist))) {
            new AlertDialog.Builder(getActivity())

                    .setTitle(R.string.delete_playlist)
                    .setMessage(getString(R.string.are_yousure_you_want_to_delete)
                            + " \" " + selectedPlaylistName + "\"")
                    .setPositiveButton(R.string.yes,
                            new ConfirmDeletePlaylistListener(this))
                    .setNegativeButton(R.string.no,
                            new CancelDialogListener(this)).create().show();
            return true;
        } else if (item.getTitle().equals(getString(R.string.play))) {
            if (MusicServiceHelper.store.isReady()) {

                if (MusicServiceHelper.queue == null) {
                    MusicServiceHelper.queue = new ArrayList();
                } else {
                    MusicServiceHelper.queue.clear();
                }

                // Replaces the list that was just created or cleared with a copy of the songs of the
                // selected playlist.
                MusicServiceHelper.queue = AppState.getInstance()
                        .copySongs(
                                MusicServiceHelper.store
                                        .getPlaylistSongs(selectedPlaylistName));

                // The service plays the copied list from its first song, and the activity then
                // updates its visualizer and top player.
                MusicServiceHelper.playService
                        .setSongs(MusicServiceHelper.queue);
                MusicServiceHelper.playService.setSongPosition(0);

                MusicServiceHelper.playService.playSong();
                ((MainActivity) getActivity()).startVisualizerIfPlaying();
                ((MainActivity) getActivity()).updateTopPlayer();
            }

            return true;
        } else if (item.getTitle().equals(getString(R.string.rename))) {
            showRenameDialog(selectedPlaylistName);
            return true;
        } else {
            // Unknown items are still reported as handled.
            return true;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance.
        position = getArguments().getInt("position");
        fragmentManager = getFragmentManager();
        appContext = getActivity();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        // Recorded before the readiness check, so it changes even when the store is not ready and
        // no menu is built.
        selectedPosition = info.position;

        if (MusicServiceHelper.store.isReady()){
            selectedPlaylistName = (String) playlists.get(selectedPosition);

            super.onCreateContextMenu(menu, view, menuInfo);
            menu.setHeaderTitle(R.string.select_action);
            menu.add(0, view.getId(), 0, getString(R.string.play));
            menu.add(0, view.getId(), 0, getString(R.string.rename));
            menu.add(0, view.getId(), 0, getString(R.string.delete_playlist));
        }
    }


    /**
     * Finds the floating menu and its four buttons in the inflated view and gives each button a
     * listener that holds this fragment; it must run before the empty-list check in onCreateView
     * collapses fabMenu.
     */
    private void bindFabButtons(View view) {

        fabMenu = (FloatingActionsMenu) view
                .findViewById(R.id.flMenuButton);

        playAllButton = (FloatingActionButton) view
                .findViewById(R.id.fbPlayAll);

        settingsButton = (FloatingActionButton) view
                .findViewById(R.id.fbSettings);

        searchButton = (FloatingActionButton) view
                .findViewById(R.id.fbSearch);

        addPlaylistButton = (FloatingActionButton) view
                .findViewById(R.id.fbAddPlaylist);

        playAllButton.setOnClickListener(new PlaylistsPlayAllListener(this));

        searchButton.setOnClickListener(new PlaylistsSearchListener(this));
        addPlaylistButton.setOnClickListener(new AddPlaylistClickListener(this));
        settingsButton.setOnClickListener(new PlaylistsSettingsListener(this));

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {

        if (MusicServiceHelper.store.isReady()) {
            String name = (String) playlists.get(position);
            // The songs are copied into the helper's shared song list before the detail fragment
            // is added; that fragment receives only the title.
            MusicServiceHelper.songList = AppState.getInstance().copySongs(
                    MusicServiceHelper.store.getPlaylistSongs(name));
            Bundle bundle = new Bundle();
            bundle.putString("title", name);
            PlaylistSongsFragment playlistFragment = new PlaylistSongsFragment();
            playlistFragment.setArguments(bundle);
            ((MainActivity) getActivity()).addFragment(playlistFragment, "PlaylistFragment");


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the list this instance was built with, so a newer instance keeps its own.
        shownPlaylists.clear();
    }

    /**
     * Deletes through the store by numeric id. On success it removes the row at selectedPosition,
     * which assumes the name came from that same row. A failed store delete shows nothing, and an
     * unknown name shows an error toast. The caller notifies the adapter.
     */
    void deletePlaylist(String playlist) {
        Playlist aPlaylist = MusicServiceHelper.store.getPlaylist(playlist);


        if (aPlaylist != null) {

            if (MusicServiceHelper.store.deletePlaylist(getActivity(),
                    "" + aPlaylist.getId())) {

                ToastUtils
                        .showMessage(getActivity(),
                                getString(R.string.playlist_deleted));
                playlists.remove(selectedPosition);

            }
        } else {
            ToastUtils.showError(getActivity(),
                    getString(R.string.playlist_cant_be_deleted));
        }
    }

    private void showRenameDialog(final String playlist) {

        // Built with the static appContext; RenamePlaylistListener reads the typed name from this
        // field.
        final EditText et = new EditText(appContext);
        final String title = getString(R.string.rename_playlist);
        final String message = getString(R.string.enter_the_new_name);



        final String ok = appContext
                .getString(R.string.menu_now_playing_dialog_create_playlist_button_ok);
        final String cancel = appContext
                .getString(R.string.menu_now_playing_dialog_create_playlist_button_cancel);


        new AlertDialog.Builder(appContext).setTitle(title)
                .setMessage(message).setView(et)
                .setPositiveButton(ok, new RenamePlaylistListener(this, et, playlist))
                .setNegativeButton(cancel, new EmptyDialogClickListener(this)).show();
    }

    /**
     * refresh playlists listview
     */
    public static void refreshPlaylists() {
        // Rebuilds the static list sorted, with a new adapter in the static field that rename and
        // delete notify.
        playlists = MusicServiceHelper.store.getPlaylistNames();

        Collections.sort(playlists);
        playlistsAdapter = new com.evleRix.wowMusicPaid.adapters.PlaylistAdapter(appContext,
                playlists);

        // playlistsList and appContext must already be set by an instance's onCreateView and
        // onCreate. The list built here is a different object from any instance's shownPlaylists.
        playlistsList.setAdapter(playlistsAdapter);
    }

}
