/*
 * Negative button of the create-playlist dialog; it does nothing, so the AlertDialog dismisses
 * itself after the click and no playlist is saved.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    final NowPlayingListActivity activity;

    CancelDialogListener(NowPlayingListActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton)
    {
        // Cancelled.
    }
}
