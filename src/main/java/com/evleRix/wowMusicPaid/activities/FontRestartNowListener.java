/*
 * Dialog button handler for accepting the font restart: the confirm button calls
 * ActivityMenuSettings.restartApp.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.DialogInterface;

class FontRestartNowListener implements DialogInterface.OnClickListener
{
    final ActivityMenuSettings settings;

    FontRestartNowListener(ActivityMenuSettings settings)
    {
        this.settings = settings;
    }

    public void onClick(DialogInterface dialog, int whichButton)
    {
        // Confirming restarts the app through the settings activity.
        settings.restartApp();
    }
}
