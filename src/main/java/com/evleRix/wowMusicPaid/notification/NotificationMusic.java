/*
 * Builds and maintains the ongoing playback notification that keeps the music service in the
 * foreground. showNotification stores a context and a service in static fields on first use. It
 * builds a custom layout whose buttons send broadcasts to the nested receivers or open activities,
 * then starts the service in the foreground under the counter's current id. updatePlayIcon reuses
 * the stored views and builder to swap the play icon, and the two stop methods end foreground mode
 * and cancel that id. The receivers forward taps to the playback service held by
 * MusicServiceHelper.
 */
package com.evleRix.wowMusicPaid.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.activities.MusicPlayerActivity;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.Song;

public class NotificationMusic extends NotificationIdCounter {

    /**
     * These are static and shared by all instances; appContext and service keep the first non-null
     * values passed in, and only stopForegroundService clears service.
     */
    static Context appContext       = null;
    static Service service          = null;
    static NotificationManager notificationManager = null;

    /**
     * Kept per instance so updatePlayIcon can rebuild the same notification; both stay null until
     * showNotification runs on this instance.
     */
    Notification.Builder builder    = null;
    RemoteViews          remoteViews = null;


    /**
     * Cancels every notification the app has posted, not only the playback one.
     */
    public static void cancelAllNotifications(Context appContext){

        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }



    /**
     * Needs an earlier showNotification call, because it uses the stored service and manager;
     * clearing service makes isServiceRunning false and lets the next showNotification store a new
     * service.
     */
    public static void stopForegroundService(){
        service.stopForeground(true);
        service = null;
        notificationManager.cancel( currentId );
    }

    public static boolean isServiceRunning(){
        return service != null;
    }

    /**
     * Unlike stopForegroundService, this keeps the stored service, so isServiceRunning stays true
     * afterwards.
     */
    public void removeForeground(){
        service.stopForeground(true);
        notificationManager.cancel(currentId);
    }

    public void showNotification( final Context context, Service service, final Song song ){

        // The static fields keep only the first values; the startForeground call below uses the
        // service passed in, while the stop methods and updatePlayIcon use the stored one.
        if( appContext == null ) appContext = context;
        if( NotificationMusic.service == null ) NotificationMusic.service = service;

        Intent notificationIntent = new Intent(context, MusicPlayerActivity.class );
        notificationIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity( context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT );

        // A new RemoteViews is built on each call, so the play button starts with the pause icon
        // until updatePlayIcon changes it.
        remoteViews = new RemoteViews( MusicServiceHelper.packageName, R.layout.notification );

        remoteViews.setImageViewResource(R.id.notification_button_play   ,  R.drawable.ic_pause_icon_not);
        remoteViews.setImageViewResource(R.id.notification_button_skip   ,  R.drawable.ic_next_icon      );
        remoteViews.setImageViewResource(R.id.notification_button_prev   ,  R.drawable.ic_precious_icon  );
        remoteViews.setImageViewResource(R.id.notification_button_exit   ,  R.drawable.ic_power_off_not   );

        remoteViews.setTextViewText( R.id.notification_text_title    , song.getTitle() );



        // Set onclick event for play button on notification
        Intent notificationPlayIntent = new Intent(context, NotificationPlayButtonHandler.class);
        notificationPlayIntent.putExtra("action", "togglePause");
        // The three broadcasts share request code 0, but they stay separate PendingIntents because
        // their target receiver classes differ.
        PendingIntent pendingPlayIntent = PendingIntent.getBroadcast( context, 0, notificationPlayIntent, 0 );
        remoteViews.setOnClickPendingIntent(R.id.notification_button_play, pendingPlayIntent);


        // Set onclick event for skip button on notification
        Intent notificationSkipIntent = new Intent(context, NotificationSkipButtonHandler.class);
        notificationSkipIntent.putExtra("action", "skip");
        PendingIntent pendingSkipIntent = PendingIntent.getBroadcast( context, 0, notificationSkipIntent, 0 );
        remoteViews.setOnClickPendingIntent(R.id.notification_button_skip, pendingSkipIntent);


        // Set onclick event for prev button on notification
        Intent notificationPrevIntent = new Intent(context, NotificationPrevButtonHandler.class);
        notificationPrevIntent.putExtra("action", "prev");
        PendingIntent pendingPrevIntent = PendingIntent.getBroadcast( context, 0, notificationPrevIntent, 0 );
        remoteViews.setOnClickPendingIntent(R.id.notification_button_prev, pendingPrevIntent);

        AppState.getInstance().notificationShowing = true;

        Intent notificationKillIntent = new Intent( context, MainActivity.class );
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new one, and the "Exit me" extra is delivered to it.
        notificationKillIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
        notificationKillIntent.putExtra("Exit me", true);
        PendingIntent pendingIntentKill = PendingIntent.getActivity( context, 0, notificationKillIntent, PendingIntent.FLAG_UPDATE_CURRENT );
        remoteViews.setOnClickPendingIntent(R.id.notification_button_exit, pendingIntentKill );

        builder = new Notification.Builder(context);
        // setOngoing stops the user from swiping the notification away.
        builder.setContentIntent( pendingIntent )
                .setTicker("'" + song.getTitle() + "' 2131558509 '" + song.getArtist() + "'")
                .setSmallIcon(R.drawable.ic_app_logo)
                .setOngoing(true)
                .setContentTitle( song.getTitle() )
                .setContentText( song.getArtist() )
                .setContent(remoteViews)
        ;

        Notification notification = builder.build();

        // Stored for the cancel calls in the stop methods, which use the same id as
        // startForeground.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // currentId is static, so every instance posts under the id of the most recently
        // constructed instance.
        service.startForeground( currentId, notification );
    }

    public void updatePlayIcon( boolean isPlaying ){

        // Does nothing until showNotification has built this instance's views and builder.
        if( remoteViews == null || builder  == null) return;
        int id = isPlaying ? R.drawable.ic_pause_icon_not : R.drawable.ic_play_icon_not;
        remoteViews.setImageViewResource(R.id.notification_button_play, id);
        builder.setContent(remoteViews);

        // Calling startForeground again with the same id replaces the shown notification instead
        // of adding a second one.
        service.startForeground( currentId, builder.build());
    }

    public static class NotificationPlayButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // MusicServiceHelper.playService must be set when the button is tapped.
            MusicServiceHelper.playService.togglePlayback();
        }
    }


    public static class NotificationSkipButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The index must move before playSong, so that the new song is the one that starts.
            MusicServiceHelper.playService.nextSong(true);
            MusicServiceHelper.playService.playSong();
        }
    }


    public static class NotificationPrevButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Moves back first, in the same way the skip handler moves forward, so the earlier
            // song is the one that starts.
            MusicServiceHelper.playService.previousSong(true);
            MusicServiceHelper.playService.playSong();
        }
    }

}
