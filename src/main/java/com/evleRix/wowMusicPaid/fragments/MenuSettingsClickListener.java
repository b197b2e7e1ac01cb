/*
 * Opens the menu settings activity from the songs screen's floating menu, then collapses that
 * menu.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.Intent;
import android.view.View;

import com.evleRix.wowMusicPaid.activities.ActivityMenuSettings;

class MenuSettingsClickListener implements View.OnClickListener {

    final SongsFragment songsFragment;

    MenuSettingsClickListener(SongsFragment songsFragment) {

        this.songsFragment = songsFragment;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(SongsFragment.context, ActivityMenuSettings.class);
        // Request code 1, so the settings result is delivered to songsFragment's onActivityResult.
        songsFragment.startActivityForResult(intent, 1);
        songsFragment.fabMenu.collapse();
    }
}
