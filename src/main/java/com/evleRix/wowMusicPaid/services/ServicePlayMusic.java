package com.evleRix.wowMusicPaid.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Widgets.WidgetD;
import com.evleRix.wowMusicPaid.effects.EqPresets;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.Song;
import com.evleRix.wowMusicPaid.notification.NotificationMusic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Plays its queue of songs with a MediaPlayer. Every change is broadcast locally as
 * "com.evleRix.wowMusicPaid.MUSIC_SERVICE" with update=true, and the home screen widget, the
 * notification and the lock screen controls are brought up to date with it.
 */
public class ServicePlayMusic extends Service implements MediaPlayer.OnCompletionListener {

    public boolean serviceBound = false;

    public Song currentSong;

    public int currentIndex = 0;

    /**
     * The home screen widgets the lock screen controls were turned on with.
     */
    public int[] widgetIds = new int[0];

    private final ServiceBinder binder = new ServiceBinder(this);
    private final Random random = new Random();
    private MediaPlayer player;
    private ArrayList songs = new ArrayList();
    private boolean paused, shuffle, repeat;
    private NotificationMusic notification;
    private int lockControls;

    private static final int LOCK_NOTIFICATION_ID = 1000;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(this);
        if (MusicServiceHelper.settings.getBoolean("show_lock_widget", false)) {
            showLockWidget(widgetIds, isLargeWidget() ? 3 : 2);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The home screen widget's buttons arrive here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("com.evleRix.wowMusicPaid.action.TOGGLE_PAUSE".equals(action)) {
            togglePlayback();
        } else if ("com.evleRix.wowMusicPaid.action.SKIP".equals(action)) {
            nextSong(true);
            playSong();
        } else if ("com.evleRix.wowMusicPaid.action.REWIND".equals(action)) {
            previousSong(true);
            playSong();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        hideLockWidget();
        player.release();
        super.onDestroy();
    }

    /**
     * The queue kept by the library for the service, taken over on each connect.
     */
    public void setPlaybackData(ArrayList queue) {
        songs = queue;
    }

    /**
     * The playing song keeps its place when the queue is reordered or shortened.
     */
    public void setSongs(ArrayList queue) {
        songs = queue;
        MusicServiceHelper.store.playbackData = queue;
        if (currentSong != null && queue.contains(currentSong)) currentIndex = queue.indexOf(currentSong);
    }

    public void setSongPosition(int position) {
        currentIndex = position;
    }

    /**
     * Sorts the queue by one of the library's sort keys.
     */
    public void setSortOrder(String order) {
        MusicServiceHelper.store.filter(order, songs);
    }

    /**
     * Starts the song at the current position from its beginning. A file that can't be played
     * gives an IllegalStateException.
     */
    public void playSong() {
        currentSong = (Song) songs.get(currentIndex);
        player.reset();
        try {
            player.setDataSource(currentSong.getPath());
            player.prepare();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        player.start();
        paused = false;
        EqPresets.autoSelect(currentSong.getGenre());
        songChanged();
    }

    public void playSongAt(int position) {
        setSongPosition(position);
        playSong();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
            paused = true;
            songChanged();
        }
    }

    public void togglePlayback() {
        if (player.isPlaying()) {
            pause();
        } else if (paused) {
            player.start();
            paused = false;
            songChanged();
        } else if (!songs.isEmpty()) {
            playSong();
        }
    }

    public void toggleRepeat() {
        repeat = !repeat;
    }

    public void toggleShuffle() {
        shuffle = !shuffle;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void seek(int position) {
        player.seekTo(position);
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /**
     * Moves to the next position: another random one in shuffle, else the following one, and from
     * the last one back to the first when wrap is set.
     */
    public void nextSong(boolean wrap) {
        if (shuffle && songs.size() > 1) {
            int next;
            do {
                next = random.nextInt(songs.size());
            } while (next == currentIndex);
            currentIndex = next;
        } else if (currentIndex < songs.size() - 1) {
            currentIndex++;
        } else if (wrap) {
            currentIndex = 0;
        }
    }

    public void previousSong(boolean wrap) {
        if (currentIndex > 0) {
            currentIndex--;
        } else if (wrap) {
            currentIndex = songs.size() - 1;
        }
    }

    /**
     * After the last song of the queue playback stops, unless repeat or shuffle is on.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (repeat || shuffle || currentIndex < songs.size() - 1) {
            nextSong(true);
            playSong();
        } else {
            songChanged();
        }
    }

    public void showNotification() {
        if (currentSong == null) return;
        if (notification == null) notification = new NotificationMusic();
        notification.showNotification(this, this, currentSong);
        notification.updatePlayIcon(isPlaying());
    }

    public void hideNotification() {
        if (NotificationMusic.isServiceRunning()) NotificationMusic.stopForegroundService();
    }

    public boolean isLargeWidget() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Turns on the lock screen controls: from Android 5 the lock screen shows them only as a
     * public media notification. It has play/pause and next, and previous too with 3 controls;
     * its buttons send the home screen widget's actions.
     */
    public void showLockWidget(int[] widgetIds, int controls) {
        this.widgetIds = widgetIds;
        lockControls = controls;
        updateLockWidget();
    }

    public void hideLockWidget() {
        lockControls = 0;
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(LOCK_NOTIFICATION_ID);
    }

    private void updateLockWidget() {
        if (lockControls == 0 || currentSong == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Notification.Builder lock = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_app_logo)
                .setContentTitle(currentSong.getTitle())
                .setContentText(currentSong.getArtist())
                .setOngoing(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setStyle(new Notification.MediaStyle());
        if (lockControls >= 3) {
            lock.addAction(R.drawable.ic_precious_icon, "Previous",
                    lockAction("com.evleRix.wowMusicPaid.action.REWIND"));
        }
        lock.addAction(isPlaying() ? R.drawable.ic_pause_icon : R.drawable.ic_play_icon, "Play",
                lockAction("com.evleRix.wowMusicPaid.action.TOGGLE_PAUSE"));
        lock.addAction(R.drawable.ic_next_icon, "Next", lockAction("com.evleRix.wowMusicPaid.action.SKIP"));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(LOCK_NOTIFICATION_ID, lock.build());
    }

    private PendingIntent lockAction(String action) {
        return PendingIntent.getService(this, 0,
                new Intent(action).setComponent(new ComponentName(this, ServicePlayMusic.class)), 0);
    }

    private void songChanged() {
        Intent update = new Intent("com.evleRix.wowMusicPaid.MUSIC_SERVICE");
        update.putExtra("update", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(update);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        WidgetD.updateEnabledState(this, widgetManager);
        WidgetD.updateWidget(this, widgetManager, currentSong, isPlaying());
        if (MusicServiceHelper.settings.getBoolean("show_notification", false)) showNotification();
        updateLockWidget();
    }
}
