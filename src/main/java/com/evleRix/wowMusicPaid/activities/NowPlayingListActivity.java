/*
 * Builds the now-playing screen. onCreate inflates the layout, and setup stores the context and
 * fills the drag-sort list with the queue's song titles. setupListeners then wires the
 * add-playlist button, which needs the view that setup found. The reorder and remove listeners
 * edit the adapter and the shared queue together, and a row tap plays that queue position and
 * closes the screen. onStart can scroll the list to the song the service is playing.
 */
package com.evleRix.wowMusicPaid.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.evleRix.wowMusicPaid.ActivityMaster;
import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.Song;
import com.evleRix.wowMusicPaid.data.AppState;

import java.util.ArrayList;

/**
 * Shows the now-playing queue as a drag-sortable list. Row i always mirrors
 * MusicServiceHelper.queue index i, and the click, reorder and remove listeners all rely on
 * that.
 */
public class NowPlayingListActivity extends ActivityMaster
{
	private DragSortListView songListView;
	Context context;
	ImageView backgroundImage;
    ImageView addPlaylistButton;


    /**
     * Holds the row titles; the reorder and remove listeners edit it directly alongside the queue.
     */
    ArrayAdapter songAdapter;
    boolean isActive = true;

    /**
     * Shared app state; this screen clears its nowPlayingListPending flag, and the row click
     * listener sets playPending on it.
     */
    AppState appState = AppState.getInstance();

    /**
     * These are created when the fields initialise, so both listeners exist before setupSongList
     * hands them to the list.
     */
    private DragSortListView.DropListener dropListener = new NowPlayingReorderListener(this);
    private DragSortListView.RemoveListener removeListener = new NowPlayingRemoveListener(this);

    private void setupSongList(DragSortListView dragSortListView)
    {
        ArrayList<String>songTitles = new ArrayList<String>();

        // A null or empty queue gives an empty list rather than a failure.
        if (MusicServiceHelper.queue != null && MusicServiceHelper.queue.size() > 0)
        {
            for(Song song: (ArrayList<Song>) MusicServiceHelper.queue)
            {
                songTitles.add(song.getTitle());
            }
        }

        // Titles were added in queue order, so adapter position and queue index match from the
        // start.
        songAdapter = new ArrayAdapter<String>(this, R.layout.item_now_playing_list, R.id.tvPlaylistSongName, songTitles);
        dragSortListView.setAdapter(songAdapter);
        dragSortListView.setDropListener(dropListener);
        dragSortListView.setRemoveListener(removeListener);


        // The controller starts drags from the row's ivDragpic handle and allows both sorting and
        // removal. It is also set as the list's touch listener, so it sees the touches it turns
        // into drags.
        DragSortController floatManager = new DragSortController(dragSortListView);
        floatManager.setDragHandleId(R.id.ivDragpic);
        floatManager.setRemoveEnabled(true);
        floatManager.setSortEnabled(true);
        floatManager.setDragInitMode(DragSortController.ON_DRAG);

        dragSortListView.setFloatViewManager(floatManager);
        dragSortListView.setOnTouchListener(floatManager);
        dragSortListView.setDragEnabled(true);
    }

	private void initViews()
	{
		songListView = (DragSortListView) findViewById(R.id.activity_now_playing_song_list);
        addPlaylistButton = (ImageView) findViewById(R.id.ivNewPlaylist);

		setupSongList(songListView);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("song") && bundle.getInt("song") >= 0)
        {
            int index = bundle.getInt("song");
        }

		// A tapped row position is used directly as a queue index, which is valid only while rows
		// and the queue stay in the same order.
		songListView.setOnItemClickListener(new PlaylistItemClickListener(this));

        // The pending flag is cleared once the list has been built.
        if(appState.nowPlayingListPending)
        {
            appState.nowPlayingListPending=false;
        }

    }

    private void setupListeners()
    {
        addPlaylistButton.setOnClickListener(new CreatePlaylistClickListener(this));
    }

    /**
     * Uses the context field, so it must run after setup has set it; the button click that calls
     * it is registered only after setup.
     */
    final void showCreatePlaylistDialog()
    {
        String title, subtitle, ok, cancel;

        final EditText input = new EditText(context);

        title = context.getString(R.string.menu_now_playing_dialog_create_playlist_title);
        subtitle = context.getString(R.string.menu_now_playing_dialog_create_playlist_subtitle);
        ok = context.getString(R.string.menu_now_playing_dialog_create_playlist_button_ok);
        cancel = context.getString(R.string.menu_now_playing_dialog_create_playlist_button_cancel);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(subtitle)
                .setView(input)
                .setPositiveButton(ok, new CreatePlaylistConfirmListener(this, input))
                .setNegativeButton(cancel, new CancelDialogListener(this))
                .show();
    }

	protected void setup()
	{
        context = this;
    	initViews();
	}
	@Override
	public void onBackPressed()
	{
	    super.onBackPressed();
	    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before setup looks up its views. setup must also run before
        // setupListeners, which uses the add-playlist button that initViews finds.
        setContentView(R.layout.activity_now_playing_playlist);
        setup();
        setupListeners();

        backgroundImage = (ImageView) findViewById(R.id.ivNowPlayingListBackGround);
        backgroundImage.setBackgroundResource(appState.backgrounds[0]);

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The scroll-on-focus setting defaults to true when unset; the service's current index
        // works as a row position because the rows mirror the queue.
        if (MusicServiceHelper.settings.getBoolean("scroll_on_focus", true))
        {
            songListView.setSelection(MusicServiceHelper.playService.currentIndex);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
