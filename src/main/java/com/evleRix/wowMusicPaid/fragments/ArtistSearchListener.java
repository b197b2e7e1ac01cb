package com.evleRix.wowMusicPaid.fragments;

import android.view.View;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.data.AppState;

class ArtistSearchListener implements View.OnClickListener {

	final ArtistFragment fragment;

	ArtistSearchListener(ArtistFragment fFragment) {
		fragment = fFragment;
	}

	@Override
	public void onClick(View v) {
		AppState.getInstance().pendingSearch = true;
		((MainActivity) fragment.getActivity()).selectPage(2);
		// Any exception from triggerPendingSearch is discarded, so the last step still runs.
		// pendingSearch stays set either way.
		try {
			SongsFragment.triggerPendingSearch();
		} catch (Exception e) {
		}
		fragment.menuButton.toggle();
	}
}
