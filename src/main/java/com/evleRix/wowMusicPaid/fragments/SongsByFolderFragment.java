/*
 * Shows the songs of one folder, named by the "title" argument, and plays the tapped song with the
 * folder's songs as the queue. onCreateView fetches the folder's songs into both the static songs
 * list and this instance's shownSongs, and the adapter shows that list. A tap builds
 * MusicServiceHelper.queue from songs and hands it to the play service at the tapped position.
 * Without a title the list gets no adapter and no click listener, so it stays empty and only a
 * toast is shown.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.adapters.SongListAdapter;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.utils.ToastUtils;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import java.util.ArrayList;

public class SongsByFolderFragment extends BaseFragment  implements AdapterView.OnItemClickListener  {

    /**
     * Static; onItemClick reads it to build the queue.
     */
    public static ArrayList songs;
    /**
     * The list this instance set as songs; empty when it had no "title" argument.
     */
    private ArrayList shownSongs = new ArrayList();
    ListView listView;
    MyTextView titleView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_songs_by_folders;
    }

    @Override
    protected void onViewsReady() {

    }

    @Override
    protected void initUi() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_songs_by_folders, container,false);

        listView = (ListView)rootView.findViewById(R.id.lvFolderSongsName);

            /* Set title */
        titleView = (MyTextView)rootView.findViewById(R.id.tvFragmentTitle);
        // Default heading, replaced below by the folder name when a title was passed.
        titleView.setText(R.string.songs_folders);

        if (getArguments() != null && getArguments().getString("title") != null) {

            titleView.setText(getArguments().getString("title"));

                    /* Get songs by folder names by passing the title from bundle */
            songs = shownSongs = MusicServiceHelper.store.getFolderSongs(getArguments().getString("title"));
            SongListAdapter songListAdapter = new SongListAdapter(getActivity(), songs);
            listView.setAdapter(songListAdapter);
            listView.setOnItemClickListener(this);

        } else
            ToastUtils.showInfo(getActivity(), getString(R.string.no_songs_there));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    /* Prepare the queue */
        if (MusicServiceHelper.queue == null) {
            MusicServiceHelper.queue = new ArrayList<>();
        }
        // The old queue is emptied, then the reference is replaced with whatever copySongs returns
        // for songs.
        MusicServiceHelper.queue.clear();
        MusicServiceHelper.queue = AppState.getInstance().copySongs(songs);

                    /* Set Songs List */
        MusicServiceHelper.playService.setSongs(MusicServiceHelper.queue);
        // The songs are set before the position and the play call, so index i refers to the new
        // queue, and it matches the tapped row because the queue is built from the list the
        // adapter shows.
        MusicServiceHelper.playService.setSongPosition(i);
        MusicServiceHelper.playService.playSong();

                    /* Update Visualizer if enable */
        ((MainActivity) getActivity()).startVisualizerIfPlaying();

                    /* Update Top Player */
        ((MainActivity) getActivity()).updateTopPlayer();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this instance's list is emptied; another instance may have replaced songs.
        shownSongs.clear();
    }


}
