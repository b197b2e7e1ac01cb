package com.evleRix.wowMusicPaid.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Song times as text and as seek bar percentages, plus the album art, network and share helpers.
 */
public class DurationFormatter {

    /**
     * The cover downloaded into Wow_Music under the album's name, or null while there is none.
     */
    public static Uri getAlbumArtUri(String album) {
        File cover = new File(Environment.getExternalStorageDirectory() + "/Wow_Music/" + album);
        return cover.isFile() ? Uri.fromFile(cover) : null;
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static Intent buildShareIntent(ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("audio/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        return intent;
    }

    /**
     * The time in milliseconds at that percentage of the duration.
     */
    public int progressToTime(int progress, int duration) {
        return (int) ((long) progress * duration / 100);
    }

    /**
     * "m:ss", or "h:mm:ss" from an hour on.
     */
    public String formatTime(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    public int getProgressPercentage(long position, long duration) {
        return duration <= 0 ? 0 : (int) (position * 100 / duration);
    }

    public String format(long millis) {
        return formatTime(millis);
    }
}
