package com.evleRix.wowMusicPaid.services;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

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
    private MediaSession lockSession;
    private int lockControls;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(this);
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
        if ("dlsadasd".equals(action)) {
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

    public void setSongs(ArrayList queue) {
        songs = queue;
        MusicServiceHelper.store.playbackData = queue;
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
     * Turns on the lock screen controls: play/pause and next, and previous too with 3 controls.
     */
    public void showLockWidget(int[] widgetIds, int controls) {
        if (Build.VERSION.SDK_INT < 21) return;
        this.widgetIds = widgetIds;
        lockControls = controls;
        if (lockSession == null) {
            lockSession = new MediaSession(this, "ServicePlayMusic");
            lockSession.setCallback(new MediaSession.Callback() {
                @Override
                public void onPlay() {
                    togglePlayback();
                }

                @Override
                public void onPause() {
                    pause();
                }

                @Override
                public void onSkipToNext() {
                    nextSong(true);
                    playSong();
                }

                @Override
                public void onSkipToPrevious() {
                    previousSong(true);
                    playSong();
                }
            });
        }
        lockSession.setActive(true);
        updateLockWidget();
    }

    public void hideLockWidget() {
        if (lockSession != null) {
            lockSession.release();
            lockSession = null;
        }
    }

    private void updateLockWidget() {
        if (lockSession == null || currentSong == null) return;
        long actions = PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
                | PlaybackState.ACTION_SKIP_TO_NEXT;
        if (lockControls >= 3) actions |= PlaybackState.ACTION_SKIP_TO_PREVIOUS;
        lockSession.setPlaybackState(new PlaybackState.Builder().setActions(actions)
                .setState(isPlaying() ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED,
                        player.getCurrentPosition(), 1f).build());
        lockSession.setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, currentSong.getTitle())
                .putString(MediaMetadata.METADATA_KEY_ARTIST, currentSong.getArtist())
                .putString(MediaMetadata.METADATA_KEY_ALBUM, currentSong.getAlbum()).build());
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
