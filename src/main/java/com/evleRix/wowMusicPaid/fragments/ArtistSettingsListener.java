/*
 * Starts the settings activity from the fragment with request code 1, so the result goes to the
 * fragment, then toggles the floating menu the button sits in.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.Intent;
import android.view.View;

import com.evleRix.wowMusicPaid.activities.ActivityMenuSettings;

class ArtistSettingsListener implements View.OnClickListener {

	final ArtistFragment fragment;

	ArtistSettingsListener(ArtistFragment fFragment) {
		fragment = fFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				ActivityMenuSettings.class);
		fragment.startActivityForResult(intent, 1);
		fragment.menuButton.toggle();
	}
}
