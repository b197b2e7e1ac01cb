/*
 * Drives the full-screen player for MusicServiceHelper.playService: song details, sharp and
 * blurred art, the transport buttons and a seek bar. onCreate registers a local receiver for the
 * service broadcast; initViews then hands the service the shared queue and attaches to current
 * playback or starts the song named by intent extras; setListeners wires the controls last.
 * progressUpdater moves the seek bar by reposting itself on the UI handler. Touching the bar
 * cancels it, and releasing the bar seeks and restarts it.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GestureDetectorCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evleRix.wowMusicPaid.ActivityMaster;
import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.helpers.DurationFormatter;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.Song;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.transformations.BlurTransform;
import com.evleRix.wowMusicPaid.transformations.RoundedCornerTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class MusicPlayerActivity extends ActivityMaster implements DiscreteSeekBar.OnProgressChangeListener {
    DurationFormatter songHelper;
    Handler handler = new Handler();
    Context context;
    int seekOffset = 0;
    private boolean isSeeking = false;
    private boolean isScrubbing = false;
    private boolean wasResumed = false;
    private boolean isUpdatePending = false;
    DiscreteSeekBar progressBar;
    private MyTextView songTitleView,
            albumNameView,
            artistNameView,
            genreNameView;
    MyTextView currentDurationLabel,
            totalDurationLabel;
    ImageView playButton;
    private ImageView nextButton,
            previousButton,
            playlistButton,
            equaliserButton,
            repeatButton;
    ImageView shuffleButton;
    Uri albumArtUri;
    int position;
    private ImageView detailBackground,
            screenBackground;

    private GestureDetectorCompat gestureDetector;

    /**
     * Uses the same action as the main screen. There is no try/catch here, so a failure propagates
     * out of onCreate.
     */
    private void registerMusicReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(musicReceiver, new IntentFilter("com.evleRix.wowMusicPaid.MUSIC_SERVICE"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        registerMusicReceiver();
        initViews();
        setListeners();
    }

    /**
     * Stops the updater so it does not move the thumb while the finger holds it.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Fires for user drags and for programmatic setProgress, cancelling the pending updater each
     * time. updateProgressDisplay and startPlayback therefore call setProgress before posting the
     * updater again. The label shows the time the thumb position maps to.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int progress, boolean fromUser) {
        handler.removeCallbacks(progressUpdater);
        int seekPosition = songHelper.progressToTime(discreteSeekBar.getProgress(), getPlaybackDuration());
        currentDurationLabel.setText(songHelper.formatTime(seekPosition));
    }

    /**
     * Seeks the service to the time for the released thumb position, then resumes updates after
     * 100 ms.
     */
    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        handler.removeCallbacks(progressUpdater);
        int seekPosition = songHelper.progressToTime(discreteSeekBar.getProgress(), getPlaybackDuration());
        seekTo(seekPosition);
        scheduleProgressUpdate();
    }

    /**
     * Acts only when the broadcast carries "update" set to true; it then redraws details and the
     * play, repeat and shuffle icons.
     */
    class PlaybackBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isUpdatePending = intent.getBooleanExtra("update", false);
            if (isUpdatePending) {
                updateSongDetails();
                updatePlayIcon();
                updateRepeatShuffleIcons();
                if (isScrubbing) {
                    isScrubbing = false;
                    isSeeking = true;
                }
            }
        }
    }

    BroadcastReceiver musicReceiver = new PlaybackBroadcastReceiver();

    /**
     * When the flags are clear, it redraws and, while playing, also posts itself after 100 ms.
     * updateProgressDisplay has already removed all pending runs and posted one for 1000 ms, so
     * updates come every 100 ms while playing and every second while paused. Otherwise it only
     * resets the flags and posts nothing, so updates stop until scheduleProgressUpdate runs again.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (!wasResumed && !isSeeking && !isScrubbing) {
                updateProgressDisplay();
                if (isPlaying()) {
                    scheduleProgressUpdate();
                }
            } else {
                if (isScrubbing) isScrubbing = false;
                isSeeking = false;
                wasResumed = false;
            }
        }
    };

    /**
     * Precondition: playService is non-null, since it receives MusicServiceHelper.queue without a
     * check.
     */
    private void initViews() {
        context = this;
        gestureDetector = new GestureDetectorCompat(this, new SwipeGestureListener(MusicPlayerActivity.this));
        playButton = (ImageView) findViewById(R.id.btnPlay);
        nextButton = (ImageView) findViewById(R.id.btnNext);
        previousButton = (ImageView) findViewById(R.id.btnPrevious);
        playlistButton = (ImageView) findViewById(R.id.btnPlaylist);
        equaliserButton = (ImageView) findViewById(R.id.btnEqualiser);
        repeatButton = (ImageView) findViewById(R.id.btnRepeat);
        shuffleButton = (ImageView) findViewById(R.id.btnShuffle);
        progressBar = (DiscreteSeekBar) findViewById(R.id.songProgressBar);
        songTitleView = (MyTextView) findViewById(R.id.songTitle);
        currentDurationLabel = (MyTextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (MyTextView) findViewById(R.id.songTotalDurationLabel);
        albumNameView = (MyTextView) findViewById(R.id.tvAlbumName);
        artistNameView = (MyTextView) findViewById(R.id.tvArtistName);
        genreNameView = (MyTextView) findViewById(R.id.tvGenreName);
        detailBackground = (ImageView) findViewById(R.id.ivSongDetailBackground);
        screenBackground = (ImageView) findViewById(R.id.ivPlayerScreenBackground);
        songHelper = new DurationFormatter();
        MusicServiceHelper.playService.setSongs(MusicServiceHelper.queue);
        Bundle extras = getIntent().getExtras();

        // If something is playing or paused and no extras arrived, or the widget opened the screen,
        // it just attaches to it. Otherwise it selects index 0, applies the optional "sort" and
        // "song" extras, and starts playback. With no extras and nothing playing, nothing starts.
        if (MusicServiceHelper.playService.isPlaying() || MusicServiceHelper.playService.isPaused()) {
            if (extras == null || extras.getBoolean("FromWidget")) {
                scheduleProgressUpdate();
                updateRepeatShuffleIcons();
                updatePlayIcon();
                updateSongDetails();
            } else {
                updateRepeatShuffleIcons();
                MusicServiceHelper.playService.setSongPosition(0);
                if (extras != null) {
                    if (extras.containsKey("sort"))
                        MusicServiceHelper.playService.setSortOrder((String) extras.get("sort"));
                    if (extras.containsKey("song")) {
                        int songIndex = extras.getInt("song");
                        MusicServiceHelper.playService.setSongPosition(songIndex);
                    }
                    startPlayback();
                }
            }
        } else {
            updateRepeatShuffleIcons();
            MusicServiceHelper.playService.setSongPosition(0);
            if (extras != null) {
                if (extras.containsKey("sort"))
                    MusicServiceHelper.playService.setSortOrder((String) extras.get("sort"));
                if (extras.containsKey("song")) {
                    int songIndex = extras.getInt("song");
                    MusicServiceHelper.playService.setSongPosition(songIndex);
                }
                startPlayback();
            }
        }

        if (isUpdatePending) isUpdatePending = false;
    }

    /**
     * The seek bar reports to this activity, and each button listener gets the activity to call
     * back into.
     */
    private void setListeners() {
        progressBar.setOnProgressChangeListener(this);
        playButton.setOnClickListener(new PlayPauseClickListener(MusicPlayerActivity.this));
        nextButton.setOnClickListener(new NextClickListener(MusicPlayerActivity.this));
        previousButton.setOnClickListener(new PreviousClickListener(MusicPlayerActivity.this));
        repeatButton.setOnClickListener(new RepeatClickListener(MusicPlayerActivity.this));
        shuffleButton.setOnClickListener(new ShuffleClickListener(MusicPlayerActivity.this));
        playlistButton.setOnClickListener(new OpenNowPlayingListener(MusicPlayerActivity.this));
        equaliserButton.setOnClickListener(new OpenEqualizerListener(MusicPlayerActivity.this));
        if (isUpdatePending) isUpdatePending = false;
    }

    /**
     * Each icon has two states, on and off, read from the service at the moment of the call.
     */
    final void updateRepeatShuffleIcons() {
        shuffleButton.setImageResource(MusicServiceHelper.playService.isShuffle() ? R.drawable.ic_shuffle_on_icon
                : R.drawable.btn_shuffle);
        repeatButton
                .setImageResource(MusicServiceHelper.playService.isRepeat() ? R.drawable.ic_repeat_all_icon
                        : R.drawable.btn_repeat);
    }

    /**
     * Goes through isPlaying(), which returns false for a null or unbound service.
     */
    final void updatePlayIcon() {
        playButton.setImageResource(isPlaying() ? R.drawable.btn_pause
                : R.drawable.btn_play);
    }

    /**
     * The position uses the same units as the service's getCurrentPosition and getDuration.
     */
    public void seekTo(int position) {
        MusicServiceHelper.playService.seek(position);
    }

    /**
     * Plays the service's current position, then shows the pause icon, resets the bar to 0 of 100
     * and schedules updates. If playSong throws either exception, the error is logged and none of
     * the UI steps run.
     */
    public void startPlayback() {
        try {
            MusicServiceHelper.playService.playSong();
            playButton.setImageResource(R.drawable.btn_pause);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            scheduleProgressUpdate();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: the service has a current song. Each image source is loaded twice: with 10
     * rounded corners into the detail view, and blurred at 24 into the screen background.
     * backgroundIndex must be a valid index into playerBackgrounds.
     */
    public void updateSongDetails() {
        int background = AppState.getInstance().getPlaceholderResId();
        int backgroundIndex = AppState.getInstance().backgroundIndex;
        Song currentSong = MusicServiceHelper.playService.getCurrentSong();
        songTitleView.setText(currentSong.getTitle());
        // Lets a long title scroll inside its view.
        songTitleView.setMovementMethod(new ScrollingMovementMethod());
        albumNameView.setText(currentSong.getAlbum());
        artistNameView.setText(currentSong.getArtist());
        genreNameView.setText(currentSong.getGenre());
        albumArtUri = DurationFormatter.getAlbumArtUri(currentSong.getAlbum());
        if (albumArtUri != null) {
            Picasso.with(context)
                    .load(albumArtUri)
                    .placeholder(background)
                    .fit().centerCrop()
                    .transform(new RoundedCornerTransform(10, 0))
                    .into(detailBackground);
            Picasso.with(context)
                    .load(albumArtUri)
                    .placeholder(AppState.getInstance().playerBackgrounds[backgroundIndex])
                    .transform(new BlurTransform(context, 24))
                    .fit().centerCrop()
                    .into(screenBackground);
        } else {
            Picasso.with(MusicPlayerActivity.this)
                    .load(currentSong.getAlbumArt())
                    .placeholder(background)
                    .fit().centerCrop()
                    .transform(new RoundedCornerTransform(10, 0))
                    .into(detailBackground);
            Picasso.with(MusicPlayerActivity.this)
                    .load(currentSong.getAlbumArt())
                    .placeholder(AppState
                            .getInstance().playerBackgrounds[backgroundIndex])
                    .transform(new BlurTransform(context, 24))
                    .fit().centerCrop()
                    .into(screenBackground);
        }
    }

    /**
     * Does not remove earlier posts, so repeated calls can queue several runs. The next run's
     * updateProgressDisplay then cancels them all and posts one again.
     */
    public void scheduleProgressUpdate() {
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Returns 0 unless the service is bound and playing or paused; getPlaybackDuration below
     * follows the same rule.
     */
    public int getPlaybackPosition() {
        return (MusicServiceHelper.playService != null && MusicServiceHelper.playService.serviceBound && (MusicServiceHelper.playService.isPlaying() || MusicServiceHelper.playService.isPaused())) ?
                MusicServiceHelper.playService.getCurrentPosition() : 0;
    }

    public int getPlaybackDuration() {
        return (MusicServiceHelper.playService != null && MusicServiceHelper.playService.serviceBound && (MusicServiceHelper.playService.isPlaying() || MusicServiceHelper.playService.isPaused())) ?
                MusicServiceHelper.playService.getDuration() : 0;
    }

    public boolean isPlaying() {
        return (MusicServiceHelper.playService != null && MusicServiceHelper.playService.serviceBound) ? MusicServiceHelper.playService.isPlaying() : false;
    }

    /**
     * Moves the service to the next song, then restarts playback and the progress updates;
     * playPrevious does the same in the other direction.
     */
    public void playNext() {
        MusicServiceHelper.playService.nextSong(true);
        startPlayback();
        if (isUpdatePending) isUpdatePending = false;
    }

    public void playPrevious() {
        MusicServiceHelper.playService.previousSong(true);
        startPlayback();
        if (isUpdatePending) isUpdatePending = false;
    }

    /**
     * The animation override comes after super, which finishes the activity, so it sets the exit
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * Removing the updater stops pending runs from touching views after destruction; the receiver
     * is also unregistered before super.
     */
    @Override
    public void onDestroy() {
        PicassoTools.clearCache(Picasso.with(context));
        System.gc();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(musicReceiver);
        handler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasResumed) wasResumed = false;
        // A play request left pending in AppState is honoured once, and the flag is cleared first
        // so a second resume does not replay it.
        if (AppState.getInstance().playPending) {
            AppState.getInstance().playPending = false;
            startPlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Passes every touch to the swipe detector; its result is ignored and the superclass decides
     * the return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Derives a 0–100 percentage from position and duration and moves the thumb only while
     * playing. It then replaces every pending updater run with one due in 1000 ms.
     */
    private void updateProgressDisplay() {
        int currentPosition = getPlaybackPosition();
        int totalDuration = getPlaybackDuration();
        int percentage = songHelper.getProgressPercentage(currentPosition,
                totalDuration);
        if (isPlaying()) {
            progressBar.setProgress(percentage);
        }
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 1000);

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Same trim levels as the main screen.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            PicassoTools.clearCache(Picasso.with(context));
            System.gc();
        }
        if (level == TRIM_MEMORY_RUNNING_LOW) {
            System.gc();
        }
        // Unlike the main screen, the critical level here also requests GC.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            PicassoTools.clearCache(Picasso.with(context));
            System.gc();
        }
    }
}
