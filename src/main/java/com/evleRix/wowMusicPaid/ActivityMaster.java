/*
 * Base activity that hides the status bar on every screen built on it whenever the fullscreen_mode
 * setting is true.
 */
package com.evleRix.wowMusicPaid;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

/**
 * Base of the app's screens: hides the status bar while the full screen setting is on.
 */
public class ActivityMaster extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the read below, because AppPreferences gives only defaults until init has
        // run.
        MusicServiceHelper.settings.init(this);
        if (MusicServiceHelper.settings.getBoolean("fullscreen_mode", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
