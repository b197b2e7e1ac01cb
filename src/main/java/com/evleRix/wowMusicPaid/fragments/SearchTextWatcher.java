/*
 * Filters the song list as the user types. Only afterTextChanged does work: each change rebuilds
 * filteredSongs from settings.songs by case-insensitive title match and shows it through a new
 * adapter. Empty text restores the full list. The searching flag it sets tells the owner's tap and
 * context-menu handlers that row positions refer to filteredSongs.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.adapters.SongListAdapter;
import com.evleRix.wowMusicPaid.utils.ToastUtils;

class SearchTextWatcher implements TextWatcher {
    final SongsFragment owner;

    SearchTextWatcher(SongsFragment owner) {
        this.owner = owner;
    }
    @Override
    public void beforeTextChanged(CharSequence cs, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {

        if (text.length() > 0) {
            owner.searching = true;
            int textlength = owner.searchBox.getText().length();
            String input = owner.searchBox.getText().toString();
            owner.filteredSongs.clear();

            for (int i = 0; i < owner.settings.songs.size(); i++) {
                // A title shorter than the query cannot contain it, so this check only skips the
                // contains test; the query "love" skips a three-letter title.
                if (textlength <= owner.settings.songs.get(i).getTitle()
                        .length()) {
                    if (owner.settings.songs.get(i).getTitle().toLowerCase()
                            .contains(input.toLowerCase())) {
                        owner.filteredSongs.add(owner.settings.songs.get(i));
                    }
                }
            }
            // A new adapter is built for every keystroke rather than notifying the old one.
            owner.filteredAdapter = new SongListAdapter(owner.getActivity(),
                    owner.filteredSongs);
            owner.songList.setAdapter(owner.filteredAdapter);

            if (owner.filteredSongs.size() == 0) {
                ToastUtils.showInfo(owner.getActivity(),
                        owner.getString(R.string.no_songs_there));
            }
        } else {
            // Deleting the last character lands here and returns the list to songAdapter.
            owner.searching = false;
            owner.songList.setAdapter(owner.songAdapter);
        }
    }
}
