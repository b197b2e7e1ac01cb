/*
 * Holds process-wide static state for the music service: the shared library and preferences, the
 * bound ServicePlayMusic, and package details read by loadPackageInfo. startMusicService binds
 * through the application context and also starts the service, and the static
 * MusicServiceConnection fills playService once the bind completes. stopMusicService undoes both
 * steps and resets the fields so a later start works again.
 */
package com.evleRix.wowMusicPaid.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evleRix.wowMusicPaid.AppPreferences;
import com.evleRix.wowMusicPaid.services.ServicePlayMusic;

import java.util.ArrayList;

public class MusicServiceHelper {


    public static MusicLibrary store = MusicLibrary.getInstance();

    public static AppPreferences settings = new AppPreferences();

    /**
     * Set only by MusicServiceConnection when the bind callback arrives after startMusicService
     * returns, so it can still be null right after a start.
     */
    public static ServicePlayMusic playService = null;

    public static ArrayList songList = null;

    public static ArrayList queue = null;

    public static boolean connected = false;

    public static String appName = "Wow Music Player";

    public static String packageName = "Unknown";

    public static String versionName = "1.0";

    public static int versionCode = -1;

    public static long firstInstallTime = -1;

    public static long lastUpdateTime = -1;

    public static ServiceConnection connection = new MusicServiceConnection();

    private static Intent serviceIntent = null;

    public static void loadPackageInfo(Context context) {
        packageName = context.getPackageName();

        // If the lookup fails, the version and time fields keep their defaults of "1.0" and -1,
        // while packageName is already set.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
            firstInstallTime = info.firstInstallTime;
            lastUpdateTime = info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startMusicService(Context context) {

        // serviceIntent blocks repeat calls: a second start before a stop does nothing, even while
        // the first bind callback is still pending.
        if (serviceIntent == null
                && playService == null) {

            serviceIntent = new Intent(context,
                    ServicePlayMusic.class);

            // BIND_AUTO_CREATE creates the service if needed. The binding belongs to the
            // application, so stopMusicService can release it from any screen.
            context.getApplicationContext().bindService(serviceIntent,
                    connection, Context.BIND_AUTO_CREATE);

            // Starting as well as binding keeps the service running after the binding is released,
            // until stopService is called.
            context.startService(serviceIntent);

        }
    }

    public static void stopMusicService(Context context) {
        // Acts only if this helper started the service. The binding is released, and clearing
        // both fields lets the next startMusicService bind again.
        if (serviceIntent != null) {
            context.getApplicationContext().unbindService(connection);
            context.stopService(serviceIntent);

            serviceIntent = null;

            playService = null;
        }
    }
}
