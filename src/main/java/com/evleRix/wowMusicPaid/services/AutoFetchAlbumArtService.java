/*
 * Downloads missing album art from a started, unbound service. Each start command posts a
 * foreground notification saying that cover art is downloading. It then launches an
 * AlbumArtFetcher task, giving it this service as the context and the current MainActivity
 * instance.
 */
package com.evleRix.wowMusicPaid.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.helpers.AlbumArtFetcher;

public class AutoFetchAlbumArtService extends Service{


    private Context context;

    // Shared preferences var
    private SharedPreferences preferences;

    public static NotificationCompat.Builder notificationBuilder;
    public static Notification notification;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null refuses any client that tries to bind.
        return null;
    }


    @Override
    public void onCreate() {
        preferences = getSharedPreferences("com.evleRix.wowMusicPaid", MODE_PRIVATE);
        context = this;

        super.onCreate();
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {



        notificationBuilder = new NotificationCompat.Builder( this );
        notificationBuilder.setSmallIcon(R.drawable.ic_app_logo);
        notificationBuilder.setContentTitle(getResources().getString(R.string.downloading_missing_cover_art));
        notificationBuilder.setTicker(getResources().getString(R.string.downloading_missing_cover_art));
        notificationBuilder.setContentText( null );

        notification = notificationBuilder.build();

        // These flags mark the notification as belonging to a foreground service, stop the user
        // from clearing it, and show it as ongoing.
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        // Show notification in drawer
        startForeground(2, notification);

        // Each start command launches another fetch task, even while an earlier one is still
        // running.
        new AlbumArtFetcher( context, MainActivity.instance ).execute();

        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }


}
