/*
 * OK button of the library-info dialog built in MenuSettingsPreferenceListener; it only cancels
 * the dialog and has no other effect.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.DialogInterface;

class InfoDismissDialogListener implements DialogInterface.OnClickListener
{
    final MenuSettingsPreferenceListener settingsListener;

    InfoDismissDialogListener(MenuSettingsPreferenceListener settingsListener)
    {
        this.settingsListener = settingsListener;
    }

    public void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.cancel();
    }
}
