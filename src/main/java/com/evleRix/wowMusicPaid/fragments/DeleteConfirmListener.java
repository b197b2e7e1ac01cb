package com.evleRix.wowMusicPaid.fragments;

import android.content.DialogInterface;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.utils.ToastUtils;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import java.io.File;

/**
 * Runs after the user confirms deleting selectedSong.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final SongsFragment owner;
    DeleteConfirmListener(SongsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        File file = new File(owner.selectedSong.getPath());
        // The file is deleted before deleteSong runs, whatever deleteSong returns. The list entry
        // is removed only if deleteSong returns true.
        file.delete();
        if (MusicServiceHelper.store
                .deleteSong(owner.getActivity(), owner.selectedSong.getPath())) {
            // Removal is by selectedIndex, so that index must still match selectedSong. A search
            // result row goes too.
            owner.settings.songs.remove(owner.selectedIndex);
            owner.filteredSongs.remove(owner.selectedSong);
            // The long toast shows the sizes of settings.songs and store.allSongs side by side.
            Toast.makeText(
                    owner.getActivity(),
                    (owner.settings.songs.size())
                            + "    "
                            + MusicServiceHelper.store.allSongs
                            .size(), Toast.LENGTH_LONG).show();
            ((BaseAdapter) owner.songList.getAdapter()).notifyDataSetChanged();
        } else {
            ToastUtils.showError(owner.getActivity(),
                    owner.getString(R.string.this_file_cant_be_deleted));
        }
    }
}
