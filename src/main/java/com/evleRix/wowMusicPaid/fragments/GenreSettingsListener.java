/*
 * Starts the settings activity from the fragment with request code 1, so the result goes to the
 * fragment, then toggles the floating menu that holds the button.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.Intent;
import android.view.View;

import com.evleRix.wowMusicPaid.activities.ActivityMenuSettings;

class GenreSettingsListener implements View.OnClickListener {

    final GenreFragment fragment;

    GenreSettingsListener(GenreFragment fFragment) {
        fragment = fFragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), ActivityMenuSettings.class);
        fragment.startActivityForResult(i, 1);
        fragment.menuButton.toggle();
    }
}
