/*
 * Negative button of the running-timer dialog on the settings screen; it reaches the settings
 * activity through the preference listener and stops the sleep timer there.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.DialogInterface;

class CancelTimerListener implements DialogInterface.OnClickListener
{
    final MenuSettingsPreferenceListener settingsListener;

    CancelTimerListener(MenuSettingsPreferenceListener settingsListener)
    {
        this.settingsListener = settingsListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Cancel sleep timer.
        settingsListener.settings.cancelSleepTimer();
    }
}
