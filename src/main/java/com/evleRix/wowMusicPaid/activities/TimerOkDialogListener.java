/*
 * OK button of the running-timer dialog; it only cancels the dialog, so the sleep timer keeps
 * counting down.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.DialogInterface;

class TimerOkDialogListener implements DialogInterface.OnClickListener
{
    final MenuSettingsPreferenceListener settingsListener;

    TimerOkDialogListener(MenuSettingsPreferenceListener settingsListener)
    {
        this.settingsListener = settingsListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
