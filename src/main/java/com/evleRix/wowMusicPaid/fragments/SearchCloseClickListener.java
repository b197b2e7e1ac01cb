/*
 * Closes search: clears the query, hides the keyboard and the search panel, and puts the
 * full-library adapter back on the list.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {

	final SongsFragment owner;
	SearchCloseClickListener(SongsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.searchBox.setText("");
		// Keyboard errors are swallowed so the panel still closes.
		try {
			owner.hideKeyboard();
		} catch (Exception exc) {
		}
		owner.searchPanel.setVisibility(View.GONE);

		owner.searching = false;
		owner.songList.setAdapter(SongsFragment.songAdapter);
	}
}
