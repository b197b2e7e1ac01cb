/*
 * Counts down the sleep timer and records the time left on each tick for the settings screen's
 * timer dialog. When it finishes, it asks the app to exit by sending MainActivity an exit intent.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.Intent;
import android.os.CountDownTimer;

import com.evleRix.wowMusicPaid.data.AppState;

class SleepTimer extends CountDownTimer
{
    final ActivityMenuSettings settings;

    SleepTimer(ActivityMenuSettings settings, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.settings = settings;
    }

    @Override
    public void onFinish()
    {
        AppState.getInstance().exitRequested = true;

        Intent restartIntent = new Intent(settings, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, activities above an existing MainActivity are removed and
        // that instance gets the intent instead of a new one starting.
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP );
        restartIntent.putExtra("Exit me", true);

        settings.startActivity(restartIntent);

        settings.finish();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Keep the remaining time up to date.
        settings.appState.sleepTimerRemaining = millisUntilFinished;
    }
}
