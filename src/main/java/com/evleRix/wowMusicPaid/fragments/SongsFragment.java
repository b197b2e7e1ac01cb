/*
 * Shows the song library as a list. A tap plays a song, and a long press opens a menu to play,
 * queue, add to a playlist, edit tags, delete or share. A floating menu opens search, sorting,
 * settings and folders. onCreateView waits for the shared store to load, points settings.songs at
 * store.allSongs and builds songAdapter over it. selectedSong, selectedIndex, songAdapter and
 * context are static so the helper listeners and the static methods can reach them.
 * onCreateContextMenu must set selectedSong and selectedIndex before any menu action, delete or
 * tag edit uses them.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.activities.MusicPlayerActivity;
import com.evleRix.wowMusicPaid.adapters.SongListAdapter;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.utils.ToastUtils;
import com.evleRix.wowMusicPaid.helpers.DurationFormatter;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.Song;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.KeyNotFoundException;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.TagOptionSingleton;

public class SongsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Adapter over settings.songs. It is set only when onCreateView finds songs, and is otherwise
     * left at its earlier value.
     */
    static SongListAdapter songAdapter;
    /**
     * Song picked by the latest long press; every context action reads it.
     */
    static Song selectedSong;
    /**
     * Activity captured in onCreate. The static tag editor uses it for toasts, and onCreateView
     * uses it for the empty-library toast and Picasso.
     */
    static Context context;
    static AppState settings = AppState.getInstance();
    android.support.v4.app.FragmentManager fragmentManager;
    FloatingActionsMenu fabMenu;
    FloatingActionButton fabPlayAll;
    FloatingActionButton fabSortBy;
    static FloatingActionButton fabSearch;
    FloatingActionButton fabSettings;
    FloatingActionButton fabFolders;

    EditText searchBox;
    LinearLayout searchPanel;
    ImageView searchBack;

    SongListAdapter filteredAdapter;
    /**
     * Search matches, holding the same Song objects as settings.songs, which onCreateContextMenu
     * relies on when it maps a row back.
     */
    ArrayList filteredSongs;
    MyTextView allSongsText;
    Animation titleAnimation;
    android.support.v4.view.GestureDetectorCompat gestureDetector;
    /**
     * True while the list shows filteredSongs, so a row position indexes filteredSongs rather than
     * settings.songs.
     */
    boolean searching = false;

    ListView songList;
    /**
     * Index of selectedSong in settings.songs. DeleteConfirmListener removes at it, and
     * updateSongTags edits at it in both settings.songs and store.allSongs.
     */
    static int selectedIndex = 0;
    boolean searchPending = false;
    ImageView frontBackground;
    /**
     * The fragment's page number, which is set to the argument value for {@link #newInstance(int)}.
     */
    private int position;

    /**
     * Does nothing when no view has focus. Callers wrap it in a try and ignore any exception.
     */
    final void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns a new instance of this fragment for the given page number.
     */
    public static SongsFragment newInstance(int position) {
        SongsFragment f = new SongsFragment();
        Bundle b = new Bundle();
        // onCreate reads this key back into position.
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Replaces settings.songs with the filtered result and copies that list reference into
     * store.allSongs, so both hold the filtered list afterwards. The adapter is notified but is not
     * given the new list.
     */
    public static void filterSongs(String toSearch) {
        settings.songs = MusicServiceHelper.store.filter(toSearch, settings.songs);
        songAdapter.notifyDataSetChanged();
        MusicServiceHelper.store.allSongs = settings.songs;
    }

    /**
     * Writes title, artist, album and genre into the file's tag, creating a default tag if the
     * file has none. Tag errors are printed, and the in-memory lists change only when the commit
     * succeeded and canEdit allows it; otherwise the error toast shows.
     */
    public static void updateSongTags(String filePath, String newTitle, String newArtist, String newAlbum, String newGenre) {
        // Turns on the tag library's Android mode before the file is read.
        TagOptionSingleton.getInstance().setAndroid(true);
        File tempFile = new File(filePath);
        boolean written = false;
        try {
            AudioFile audioFile = AudioFileIO.read(tempFile);
            // A file with no tag gets a default tag for its format, so the four fields can still
            // be set.
            Tag tags = audioFile.getTagOrCreateAndSetDefault();
            tags.setField(FieldKey.ARTIST, newArtist);
            tags.setField(FieldKey.TITLE, newTitle);
            tags.setField(FieldKey.ALBUM, newAlbum);
            tags.setField(FieldKey.GENRE, newGenre);
            // Writes the changed tag into the file. If any earlier step throws, written stays
            // false.
            audioFile.commit();
            written = true;
        } catch (CannotReadException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TagException e) {
            e.printStackTrace();
        } catch (ReadOnlyFileException e) {
            e.printStackTrace();
        } catch (InvalidAudioFrameException e) {
            e.printStackTrace();
        } catch (CannotWriteException e) {
            e.printStackTrace();
        } catch (KeyNotFoundException e) {
            e.printStackTrace();
        }

        // Both settings.songs and store.allSongs are updated at selectedIndex, so that index must
        // point at the edited song in each list.
        if (written && MusicServiceHelper.store.canEdit(context, selectedSong.getPath())) {
            settings.songs.get(selectedIndex).setTitle(newTitle);
            settings.songs.get(selectedIndex).setAlbum(newAlbum);
            settings.songs.get(selectedIndex).setArtist(newArtist);
            settings.songs.get(selectedIndex).setGenre(newGenre);
            songAdapter.notifyDataSetChanged();
            MusicServiceHelper.store.allSongs.get(selectedIndex).setTitle(newTitle);
            MusicServiceHelper.store.allSongs.get(selectedIndex).setArtist(newArtist);
            MusicServiceHelper.store.allSongs.get(selectedIndex).setAlbum(newAlbum);
            MusicServiceHelper.store.allSongs.get(selectedIndex).setGenre(newGenre);
            ToastUtils.showSuccess(context, context.getString(R.string.edits_changed));
        } else {
            ToastUtils.showError(context, context.getString(R.string.file_cant_be_edited));
        }
    }

    /**
     * Runs a search requested elsewhere: clicking the static fabSearch fires SongsSearchListener,
     * then the flag is cleared so onResume does not repeat it. bindViews must have set fabSearch
     * first.
     */
    public static void triggerPendingSearch() {
        if (settings.pendingSearch) {
            fabSearch.performClick();
            settings.pendingSearch = false;
        }
    }

    private void shareSong(String songPath, String songTitle) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(Uri.parse("file://" + songPath));
        // The chooser lets the user pick the receiving app and is titled with the song name.
        Intent intent = Intent.createChooser(DurationFormatter.buildShareIntent(uris), songTitle);
        startActivity(intent);
    }

    private void openEditDetails() {
        // Hands the selected song to the shared store before the activity opens its dialog.
        MusicServiceHelper.store.tagSong = selectedSong;
        ((MainActivity) getActivity()).showPlayerDialog();
    }

    private void openAddToPlaylist() {
        ((MainActivity) getActivity()).showAddPlaylistDialog();
    }

    /**
     * One watcher per fragment, attached to searchBox in bindViews.
     */
    private final TextWatcher searchWatcher = new SearchTextWatcher(this);

    @Override protected int getLayoutResId() { return R.layout.fragment_songs; }

    /**
     * Left empty: view setup happens in onCreateView and bindViews.
     */
    @Override protected void initUi() {}

    @Override protected void onViewsReady() {}

    /**
     * Finds the floating buttons and search views and gives each its listener. It also creates
     * filteredSongs, which the search watcher and the tap and menu handlers need.
     */
    private void bindViews(View rootView) {
        fabMenu = (FloatingActionsMenu) rootView.findViewById(R.id.flMenuButton);
        fabPlayAll = (FloatingActionButton) rootView.findViewById(R.id.fbPlayAll);
        fabSortBy = (FloatingActionButton) rootView.findViewById(R.id.fbSortBy);
        fabSearch = (FloatingActionButton) rootView.findViewById(R.id.fbSearch);
        fabSettings = (FloatingActionButton) rootView.findViewById(R.id.fbSettings);
        fabFolders = (FloatingActionButton) rootView.findViewById(R.id.fbFolders);

        searchBack = (ImageView) rootView.findViewById(R.id.ivSearchBack);
        searchPanel = (LinearLayout) rootView.findViewById(R.id.llSearchPanel);
        searchBox = (EditText) rootView.findViewById(R.id.txtSearch);
        filteredSongs = new ArrayList();

        fabPlayAll.setOnClickListener(new SongsPlayAllListener(this));
        fabSortBy.setOnClickListener(new SortByClickListener(this));
        fabSearch.setOnClickListener(new SongsSearchListener(this));
        fabSettings.setOnClickListener(new MenuSettingsClickListener(this));
        fabFolders.setOnClickListener(new SongFoldersClickListener(this));

        searchBack.setOnClickListener(new SearchCloseClickListener(this));
        searchBox.addTextChangedListener(searchWatcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_songs, container, false);
        songList = (ListView) rootView.findViewById(R.id.activity_list_songs_list);
        // Taps on rows go to onItemClick.
        songList.setOnItemClickListener(this);

        // Blocks until store.songsLoaded becomes true.
        while (!MusicServiceHelper.store.songsLoaded) {
            //Waiting for songs to load
        }

        // settings.songs becomes the same list object as store.allSongs, so a removal or edit
        // through one is seen through the other.
        settings.songs = MusicServiceHelper.store.allSongs;

        // When the library is missing or empty, this waits two seconds on the calling thread and
        // reads store.allSongs once more. If it is still empty, the list gets no adapter and an
        // info toast shows.
        if (settings.songs == null || settings.songs.isEmpty()) {

            // Give the library a little more time, then try once more
            SystemClock.sleep(2000);
            settings.songs = MusicServiceHelper.store.allSongs;
            if (settings.songs != null && !settings.songs.isEmpty()) {
                songAdapter = new SongListAdapter(container.getContext(), settings.songs);
                songList.setAdapter(songAdapter);
            }
            if (settings.songs == null || settings.songs.isEmpty()) {
                ToastUtils.showInfo(context, getString(R.string.no_songs_there));
            }
        } else {
            songAdapter = new SongListAdapter(container.getContext(), settings.songs);
            songList.setAdapter(songAdapter);
        }

        // Long presses on rows now reach onCreateContextMenu.
        registerForContextMenu(songList);
        // Must run before the label and gesture setup below, and before any search or menu use of
        // filteredSongs.
        bindViews(rootView);
        allSongsText = (MyTextView) rootView.findViewById(R.id.tvAllSongsText);
        // The label is the songs string followed by the count in brackets, e.g. 42 songs gives "
        // (42)" after the text, and no library gives " (0)".
        allSongsText.setText(getString(R.string.songs_cap) + " (" + (settings.songs == null ? 0 : settings.songs.size()) + ")");
        allSongsText.setOnClickListener(new SongsTitleClickListener(this));
        // The swipe detector sees list touches only because GestureTouchListener, set next,
        // forwards them to it.
        gestureDetector = new android.support.v4.view.GestureDetectorCompat(getActivity(), new SongsSwipeListener(this));
        songList.setOnTouchListener(new GestureTouchListener(this));
        frontBackground = (ImageView) rootView.findViewById(R.id.ivFrontFragmentBackground);

        // The background comes from entry 3 of backgrounds and loads only when backgrounds are
        // enabled and not yet loaded.
        if (AppState.getInstance().backgroundsEnabled && !AppState.getInstance().backgroundLoaded) {
            Picasso.with(context)
                    .load(settings.backgrounds[3])
                    .fit()
                    .centerCrop()
                    .into(frontBackground);
        }

        return rootView;
    }

    /**
     * Each item is matched by its title against the same strings onCreateContextMenu added, so
     * those titles must stay distinct. Any other item returns false and is not consumed here.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getTitle().equals(getString(R.string.play))) {
            // Play replaces the whole queue with just the selected song and opens the player at
            // index 0. A null queue is created first.
            if (MusicServiceHelper.queue != null && MusicServiceHelper.queue.size() > 0) {
                MusicServiceHelper.queue.clear();
            }
            if (MusicServiceHelper.queue == null) {
                MusicServiceHelper.queue = new ArrayList();
            }
            MusicServiceHelper.queue.add(0, selectedSong);
            Intent playerIntent = new Intent(getActivity(),
                    MusicPlayerActivity.class);
            playerIntent.putExtra("song", 0);
            startActivity(playerIntent);
        } else if (item.getTitle().equals(getString(R.string.add_to_queue))) {
            // Add to queue appends when the queue already has songs. An empty or missing queue
            // gets a new list holding the song, and the player opens at 0 as for play.
            if (MusicServiceHelper.queue != null
                    && MusicServiceHelper.queue.size() != 0) {
                MusicServiceHelper.queue.add(selectedSong);
            } else {
                MusicServiceHelper.queue = new ArrayList();
                MusicServiceHelper.queue.add(selectedSong);
                Intent playerIntent = new Intent(getActivity(),
                        MusicPlayerActivity.class);
                playerIntent.putExtra("song", 0);
                startActivity(playerIntent);
            }
        } else if (item.getTitle().equals(getString(R.string.add_to_playlist))) {
            if (MusicServiceHelper.store.selectedSong != null) {
                MusicServiceHelper.store.selectedSong = null;
            }
            // The playlist dialog reads the song from MusicServiceHelper.store.selectedSong.
            MusicServiceHelper.store.selectedSong = selectedSong;
            openAddToPlaylist();
        } else if (item.getTitle().equals(getString(R.string.edit_details))) {
            openEditDetails();
        } else if (item.getTitle().equals(getString(R.string.delete))) {
            // Delete asks first. The message puts the title in spaced quotes, as in " \" Song \"
            // ". "Yes" runs DeleteConfirmListener, and "no" just closes the prompt.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.delete_song)
                    .setMessage(
                            getString(R.string.are_yousure_you_want_to_delete)
                                    + " \" "
                                    + selectedSong.getTitle()
                                    + " \" ")
                    .setPositiveButton(R.string.yes,
                            new DeleteConfirmListener(this))
                    .setNegativeButton(R.string.no, new DialogCancelListener(this))
                    .create().show();
        } else if (item.getTitle().equals(getString(R.string.share))) {
            // Shares the selected song's file under its title.
            shareSong(selectedSong.getPath(), selectedSong.getTitle());
        } else {
            return false;
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the activity for the static methods. The arguments must hold position, as
        // newInstance sets them, or reading them throws.
        context = getActivity();
        position = getArguments().getInt("position");
        fragmentManager = getFragmentManager();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Same one-time pending-search check as triggerPendingSearch.
        if (settings.pendingSearch) {
            fabSearch.performClick();
            settings.pendingSearch = false;
        }
    }

    /**
     * Leaving the page closes search: the text is cleared, the panel hidden and songAdapter
     * restored, so the page returns with the full list.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            hideKeyboard();
        } catch (Exception exc) {
        }

        searchBox.setText("");
        searchPanel.setVisibility(View.GONE);
        searching = false;
        songList.setAdapter(songAdapter);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // info.position is the row in whichever adapter the list shows now.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        selectedIndex = info.position;
        // While searching, the row position refers to filteredSongs, so it is mapped back to the
        // same song in settings.songs. For example, row 0 of the filter may become index 17. If
        // the song is not there, selectedIndex keeps the filtered position.
        if (searching) {
            if (filteredSongs != null) {
                if (filteredSongs.get(selectedIndex) != null) {
                    int c = 0;
                    for (Song song : settings.songs) {
                        // Compared by reference, since filteredSongs holds the same Song objects
                        // as settings.songs.
                        if (song == filteredSongs.get(selectedIndex)) {
                            selectedIndex = c;
                            break;
                        }
                        c++;
                    }
                }

            }
        }

        // Read after the mapping, so it is the tapped song whenever the reference match was found.
        selectedSong = settings.songs.get(selectedIndex);
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(selectedSong.getTitle());
        // All items share group 0, the list's view id and order 0, so onContextItemSelected tells
        // them apart only by title.
        menu.add(0, v.getId(), 0, getString(R.string.play));
        menu.add(0, v.getId(), 0, getString(R.string.add_to_queue));
        menu.add(0, v.getId(), 0, getString(R.string.add_to_playlist));
        menu.add(0, v.getId(), 0, getString(R.string.edit_details));
        menu.add(0, v.getId(), 0, getString(R.string.delete));
        menu.add(0, v.getId(), 0, getString(R.string.share));
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // While searching, the queue holds only the tapped match, and playback starts at 0.
        if (searching) {
            if (MusicServiceHelper.queue == null) {
                MusicServiceHelper.queue = new ArrayList();
            }
            MusicServiceHelper.queue.clear();
            MusicServiceHelper.queue.add((Song) filteredSongs.get(position));
            MusicServiceHelper.playService.setSongs(MusicServiceHelper.queue);
            MusicServiceHelper.playService.setSongPosition(0);
        } else {
            if (MusicServiceHelper.queue == null) {
                MusicServiceHelper.queue = new ArrayList();
            }
            MusicServiceHelper.queue.clear();
            // Otherwise the queue becomes the list settings.copySongs returns for the whole
            // library, and playback starts at the tapped row; row 5 plays settings.songs entry 5,
            // followed by the rest.
            MusicServiceHelper.queue = settings.copySongs(settings.songs);
            MusicServiceHelper.playService.setSongs(MusicServiceHelper.queue);
            MusicServiceHelper.playService.setSongPosition(position);
        }

        // Starts playback, then asks MainActivity to start its visualizer and refresh the top
        // player bar.
        MusicServiceHelper.playService.playSong();
        ((MainActivity) getActivity()).startVisualizerIfPlaying();
        ((MainActivity) getActivity()).updateTopPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
