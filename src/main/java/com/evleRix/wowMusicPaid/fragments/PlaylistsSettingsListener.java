/*
 * Settings button handler for the playlists screen: it opens ActivityMenuSettings for a result and
 * closes the button menu.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.Intent;
import android.view.View;

import com.evleRix.wowMusicPaid.activities.ActivityMenuSettings;

class PlaylistsSettingsListener implements View.OnClickListener {
    final PlaylistsFragment owner;

    PlaylistsSettingsListener(PlaylistsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The intent names the activity class directly and carries no extras.
        Intent sIntent = new Intent(owner.getActivity(),
                ActivityMenuSettings.class);

        // Started from the fragment with request code 1, so the result is delivered to this
        // fragment.
        owner.startActivityForResult(sIntent, 1);


        // collapse leaves the menu closed whatever state it was in.
        owner.fabMenu.collapse();

    }
}
