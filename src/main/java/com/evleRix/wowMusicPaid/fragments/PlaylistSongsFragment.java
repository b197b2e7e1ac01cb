/*
 * Shows a playlist's songs from MusicServiceHelper.songList over a background image chosen by
 * AppState, with an optional title taken from the "title" argument. Views are set up once the
 * fragment's view exists. Tapping a row copies songList into the play queue and starts playback at
 * that row. songList must already hold the playlist's songs before this fragment's view is
 * created.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.adapters.SongListAdapter;
import com.evleRix.wowMusicPaid.helpers.MusicLibrary;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlaylistSongsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    MyTextView titleView;

    String title;

    ImageView backgroundImage;

    private ListView songList;

    private SongListAdapter songAdapter;

    private MusicLibrary library = MusicLibrary.getInstance();

    private boolean pendingReload = false;

    private boolean pendingSetup = false;

    private void setupViews() {

        backgroundImage = (ImageView) getView().findViewById(R.id.ivPlaylistSongsBack);
        int id = AppState.getInstance().getBackground();
        // MemoryPolicy.NO_CACHE makes Picasso skip its memory cache for this image, so the
        // background is decoded afresh each time.
        Picasso.with(getActivity()).load(id).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).into(backgroundImage);

        titleView = (MyTextView) getView().findViewById(R.id.tvPlayListTitle);

        songList = (ListView) getView().findViewById(R.id.activity_now_playing_song_list);
        // The adapter is built on MusicServiceHelper.songList, and onItemClick later copies that
        // same list, so the rows and the queue share one order.
        songAdapter = new SongListAdapter(getActivity(), MusicServiceHelper.songList);
        songList.setAdapter(songAdapter);

        // With no arguments, or no "title" key, the title view keeps its layout text.
        if (getArguments() != null && getArguments().getString("title") != null) {
            title = getArguments().getString("title");
            titleView.setText(title);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_playlist;
    }

    @Override
    protected void onViewsReady() {

    }

    @Override
    protected void initUi() {
        setupViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The value returned here is the view Android uses as getView(), and setupViews looks up
        // its views in it.
        return inflater.inflate(R.layout.fragment_playlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after BaseFragment.onViewCreated, and setupViews can only work from here on because
        // it needs getView().
        initUi();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached in onStart, so songList must already have been created by setupViews during
        // onViewCreated.
        songList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Creating an empty list when the queue is null means the clear on the next step has a
        // list to act on.
        if (MusicServiceHelper.queue == null)
            MusicServiceHelper.queue = new ArrayList<>();

        MusicServiceHelper.queue.clear();

        // The queue becomes a copy of songList, the list the adapter displays, so row positions
        // match queue indices.
        MusicServiceHelper.queue = AppState.getInstance().copySongs(MusicServiceHelper.songList);

        MusicServiceHelper.playService.setSongs(MusicServiceHelper.queue);
        // For example, tapping the fourth row sets position 3 and plays that playlist song first.
        MusicServiceHelper.playService.setSongPosition(position);
        MusicServiceHelper.playService.playSong();
        ((MainActivity) getActivity()).startVisualizerIfPlaying();
        ((MainActivity) getActivity()).updateTopPlayer();
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

}
