package com.evleRix.wowMusicPaid.activities;

import android.content.DialogInterface;

class InfoConfirmDialogListener implements DialogInterface.OnClickListener
{
    final ActivityMenuSettings settings;

    InfoConfirmDialogListener(ActivityMenuSettings settings)
    {
        this.settings = settings;
    }

    public void onClick(DialogInterface dialog, int whichButton)
    {
        // Confirming restarts the app through the settings activity.
        settings.restartApp();
    }
}
