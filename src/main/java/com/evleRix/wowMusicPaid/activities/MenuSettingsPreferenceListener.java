/*
 * Handles clicks on the settings screen's timer, info and share preferences, telling them apart by
 * key. The timer entry reads the sleep timer's remaining time, which SleepTimer updates on each
 * tick. It then either opens the timer picker or shows the time left, with buttons to keep or
 * cancel the timer. The info entry shows song, artist, album and playlist counts once the music
 * store is ready. The share entry sends a plain-text share intent.
 */
package com.evleRix.wowMusicPaid.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.fragments.TimerDialogFragment;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

class MenuSettingsPreferenceListener implements Preference.OnPreferenceClickListener
{
    final ActivityMenuSettings settings;

    MenuSettingsPreferenceListener(ActivityMenuSettings settings)
    {
        this.settings = settings;
    }


    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        // The key checks are separate ifs rather than else-ifs; since the keys differ, one click
        // matches at most one branch.
        if (preference.getKey().equals("timer"))
        {
            int hours, minutes;

            // A remaining time of zero opens the picker to set a new timer.
            if (settings.appState.sleepTimerRemaining == 0)
            {
                new TimerDialogFragment().show(settings.getFragmentManager(), "TimerDialog");
            }
            else
            {
                hours = (int) TimeUnit.MILLISECONDS.toHours(settings.appState.sleepTimerRemaining);
                // Minutes are the total minutes less the whole hours; for 5,400,000 ms, hours is 1
                // and minutes is 90 - 60 = 30.
                minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(settings.appState.sleepTimerRemaining) - (hours * 60));

                // Sleep timer already set; show dialog with clear-timer option.
                if (!settings.isFinishing())
                {
                    // The dialog is kept in the activity's restartDialog field; OK only closes it,
                    // while the negative button cancels the timer.
                    settings.restartDialog = new AlertDialog.Builder(settings)
                            .setTitle(hours + settings.getString(2131558431) + settings.getString(2131558520) + minutes + settings.getString(2131558582))
                            .setPositiveButton(R.string.ok, new TimerOkDialogListener(this))
                            .setNegativeButton(R.string.cancel_timer, new CancelTimerListener(this))
                            .create();

                    settings.restartDialog.show();
                }

            }
        }

        if (preference.getKey().equals("info"))
        {
            // The counts come from the store, so a click before it is ready gets an error toast
            // and no dialog.
            if (!MusicServiceHelper.store.isReady())
            {
                ToastUtils.showError(settings, settings.getString(R.string.menu_music_proceed_error));

                return false;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(settings);
            String title, text, ok;

            title = settings.getString(R.string.menu_settings_info_dialog_title);
            text = settings.getString(R.string.menu_settings_info_dialog_text, MusicServiceHelper.store.allSongs.size(), MusicServiceHelper.store.getArtists().size(), MusicServiceHelper.store.getAlbums().size(), MusicServiceHelper.store.getPlaylistNames().size());
            ok = settings.getString(R.string.ok);

            builder.setTitle(title)
                    .setMessage(text)
                    .setPositiveButton(ok, new InfoDismissDialogListener(this));


            builder.show();
        }

        if(preference.getKey().equals("shareus"))
        {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, settings.getString(2131558529)+": "+"https://play.google.com/store/apps/details?id=com.evleRix.wowMusicPaid");
            share.setType("text/plain");
            settings.startActivity(share);
        }
        // Every path returns false.
        return false;
    }
}
