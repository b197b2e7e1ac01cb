/*
 * Dialog button handler for declining the font restart: it closes the prompt and leaves the app
 * running.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.DialogInterface;

class FontRestartLaterListener implements DialogInterface.OnClickListener
{
    final ActivityMenuSettings settings;

    FontRestartLaterListener(ActivityMenuSettings settings)
    {
        this.settings = settings;
    }

    public void onClick(DialogInterface dialog, int whichButton)
    {
        // This only closes the dialog.
        dialog.cancel();
    }
}
