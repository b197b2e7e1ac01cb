/*
 * Runs the music store's song scan on an AsyncTask worker thread. doInBackground delegates to
 * scanInBackground. onPostExecute then passes the resulting status message to reportResult on the
 * main thread.
 */
package com.evleRix.wowMusicPaid.activities;

import android.os.AsyncTask;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

class ScanMediaTask extends AsyncTask<String, String, String>
{
    final MainActivity mainActivity;

    ScanMediaTask(MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    protected String scanInBackground(String ... params)
    {
        // Any exception is caught and logged, giving the not-ok message and leaving songsLoaded
        // untouched.
        try
        {
            // songsLoaded is set only if this call returns without throwing.
            MusicServiceHelper.store.scanSongs(mainActivity, "external");

            /* Update scanned status. */
            MusicServiceHelper.store.songsLoaded = true;

            return mainActivity.getString(R.string.menu_main_scanning_ok);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            return mainActivity.getString(R.string.menu_main_scanning_not_ok);
        }
    }

    protected void reportResult(String string)
    {
        // Passes the status string on to AsyncTask's own onPostExecute.
        super.onPostExecute(string);
    }

    @Override
    protected String doInBackground(String... strings)
    {
        return scanInBackground(strings);
    }

    @Override
    protected void onPostExecute(String result)
    {
        reportResult(result);
    }

}
