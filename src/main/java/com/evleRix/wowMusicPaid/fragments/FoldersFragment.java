/*
 * Lists the folders from MusicServiceHelper.store and, on a tap, opens a SongsByFolderFragment for
 * that folder. onCreateView stores the folders in the static folders list and gives the adapter
 * that same list, so a tapped position indexes the right entry; onDestroy empties the list again.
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
import com.evleRix.wowMusicPaid.adapters.FolderAdapter;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import java.util.ArrayList;

public class FoldersFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Static and shared; each element is cast to String on a tap, so the store must return folder
     * names as strings.
     */
    public static ArrayList folders;
    ListView listView;
    MyTextView titleView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_folders;
    }

    @Override
    protected void onViewsReady() {

    }

    @Override
    protected void initUi() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_folders, container,false);

        listView = (ListView)rootView.findViewById(R.id.lvFoldersName);

        folders = MusicServiceHelper.store.getFolders();

        FolderAdapter folderAdapter = new FolderAdapter(getActivity(), folders);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(this);

            /* Set title */
        titleView = (MyTextView)rootView.findViewById(R.id.tvFragmentTitle);
        titleView.setText(R.string.songs_folders);

        return rootView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Taps are ignored until the store is ready.
        if (MusicServiceHelper.store.isReady()) {

            // The name is taken by position from folders, the list the adapter shows.
            String name = (String) folders.get(position);

                /* Pass data to next fragment using bundle */
            Bundle bundle = new Bundle();
            // SongsByFolderFragment reads this "title" both as its heading and as the folder whose
            // songs it loads.
            bundle.putString("title", name);

            SongsByFolderFragment songsByFolderFragment = new SongsByFolderFragment();
            songsByFolderFragment.setArguments(bundle);

            ((MainActivity)getActivity()).addFragment(songsByFolderFragment, "SongsByFolderFragment");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static list, which the adapter also holds.
        folders.clear();
    }
}
