/*
 * Opens the player screen the way a user does, by playing Alpha from the main screen and tapping
 * the top bar, then checks that the screen shows and controls the service. Both screens are kept
 * as controllers so that one test can destroy them and prove they stop listening. The song
 * switches and seek bar numbers asserted here follow from the three songs the base class sets up.
 */
package com.evleRix.wowMusicPaid;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.activities.MusicPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player screen, opened from the top bar while the first of three songs plays.
 */
public class PlayerScreenTest extends AppTestCase {

    private ActivityController<MainActivity> mainScreen;
    private ActivityController<MusicPlayerActivity> playerScreen;
    private MusicPlayerActivity player;

    @Before
    public void start() throws Exception {
        threeSongs();
        mainScreen = launch();
        MainActivity main = tapSong(mainScreen, 0);
        // The tap records a start of MusicPlayerActivity, and building the player from that intent
        // gives it the same extras a real start would.
        main.findViewById(R.id.llPlayerHeaderText).performClick();
        playerScreen = Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(main).getNextStartedActivity())
                .setup();
        player = playerScreen.get();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private String details() {
        // Title, album, artist and genre joined by spaces, e.g. "Alpha First Ann Rock".
        return text(R.id.songTitle) + " " + text(R.id.tvAlbumName) + " " + text(R.id.tvArtistName) + " "
                + text(R.id.tvGenreName);
    }

    private int icon(int id) {
        return icon((ImageView) player.findViewById(id));
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        // Idles so the service's reply reaches the screen before any icons or titles are read.
        idle();
    }

    @Test
    public void showsTheSongAndFollowsItsChanges() {
        assertEquals("Alpha First Ann Rock", details());
        // After Alpha ends, the screen must show Beta's details, including Beta's genre, Pop.
        idleFor(2100);
        assertEquals("Beta First Bob Pop", details());
    }

    @Test
    public void closedScreensStopFollowingPlayback() {
        SeekBar bar = player.findViewById(R.id.songProgressBar);
        // With the screen destroyed, the song change below must leave its seek bar and title as
        // they were.
        playerScreen.pause().stop().destroy();
        idleFor(2100);
        assertEquals(0, bar.getProgress());
        assertEquals("Alpha", text(R.id.songTitle));
        mainScreen.pause().stop().destroy();
        // sendBroadcast returns false when no receiver matches the action, so both screens must
        // have unregistered.
        assertFalse(LocalBroadcastManager.getInstance(player).sendBroadcast(
                new Intent("com.evleRix.wowMusicPaid.MUSIC_SERVICE")));
    }

    @Test
    public void playButtonPausesAndResumes() {
        click(R.id.btnPlay);
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.btn_play, icon(R.id.btnPlay));
        click(R.id.btnPlay);
        assertTrue(service.isPlaying());
        assertEquals(R.drawable.btn_pause, icon(R.id.btnPlay));
    }

    @Test
    public void nextAndPreviousButtonsWrapAround() {
        // Previous from the first song wraps around to the last.
        click(R.id.btnPrevious);
        assertEquals("Gamma", text(R.id.songTitle));
        click(R.id.btnNext);
        assertEquals("Alpha", text(R.id.songTitle));
        click(R.id.btnNext);
        assertEquals("Beta", text(R.id.songTitle));
        assertTrue(service.isPlaying());
    }

    private void swipe(float fromX, float toX) {
        // One shared timestamp base keeps the three events a single 40 ms gesture at height 300.
        long t = SystemClock.uptimeMillis();
        player.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        player.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        player.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void swipingLeftPlaysTheNextAndRightThePrevious() {
        // A 500 px move to the left.
        swipe(600, 100);
        assertEquals("Beta", service.getCurrentSong().getTitle());
        swipe(100, 600);
        assertEquals("Alpha", service.getCurrentSong().getTitle());
    }

    @Test
    public void seekBarShowsProgressAndSeeks() {
        SeekBar bar = player.findViewById(R.id.songProgressBar);
        idleFor(1000);
        // Progress is a percentage: 1000 ms into a song of about 2000 ms gives 50, with 6 points
        // of slack for timing.
        assertEquals(50, bar.getProgress(), 6);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // 75 per cent of 2000 ms is 1500 ms, which the label shows as 0:01 while the thumb is
        // held.
        bar.setProgress(75);
        assertEquals("0:01", text(R.id.songCurrentDurationLabel));
        // Releasing the thumb seeks the service to 1500 ms.
        drag.onStopTrackingTouch(bar);
        idle();
        assertEquals(1500, service.getCurrentPosition());
    }

    @Test
    public void shuffleAndRepeatToggleWithIconsAndToasts() {
        click(R.id.btnShuffle);
        assertEquals(R.drawable.ic_shuffle_on_icon, icon(R.id.btnShuffle));
        assertEquals("Shuffle on", ShadowToast.getTextOfLatestToast());
        click(R.id.btnRepeat);
        assertEquals(R.drawable.ic_repeat_all_icon, icon(R.id.btnRepeat));
        assertEquals("Repeat On", ShadowToast.getTextOfLatestToast());
        click(R.id.btnRepeat);
        assertEquals(R.drawable.btn_repeat, icon(R.id.btnRepeat));
        assertEquals("Repeat off", ShadowToast.getTextOfLatestToast());
        // Shuffle stays on while repeat is switched on and then off again.
        assertTrue(service.isShuffle());
        assertFalse(service.isRepeat());
    }
}
