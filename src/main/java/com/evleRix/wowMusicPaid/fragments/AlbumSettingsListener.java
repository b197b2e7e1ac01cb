/*
 * Settings button handler for the album screen: it opens ActivityMenuSettings for a result and
 * folds the menu.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.Intent;
import android.view.View;

import com.evleRix.wowMusicPaid.activities.ActivityMenuSettings;

class AlbumSettingsListener implements View.OnClickListener {

    final AlbumFragment fragment;

    AlbumSettingsListener(AlbumFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onClick(View view) {
        // Opens ActivityMenuSettings, passing request code 1 along with the intent.
        Intent intent = new Intent(fragment.getActivity(), ActivityMenuSettings.class);
        // Started from the fragment, not the activity, so the result comes back to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, 1);
        fragment.fabMenu.toggle();
    }
}
