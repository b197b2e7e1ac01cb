/*
 * Process-wide singleton, made on the first getInstance call, that turns the themes and fonts
 * settings into background choices and holds the flags and data the screens share. The constructor
 * reads the settings only once. Because getInstance never replaces an existing instance, a theme
 * change made later does not reach this object.
 */
package com.evleRix.wowMusicPaid.data;

import android.os.CountDownTimer;

import com.evleRix.wowMusicPaid.AppPreferences;
import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.NamedUri;
import com.evleRix.wowMusicPaid.model.Song;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * State shared by the screens: the theme and font read from the settings when it is made, the
 * Songs tab list, the selections passed between screens and the sleep timer.
 */
public class AppState {

    private static AppState instance;

    /**
     * Index 0 is the default look, and backgroundIndex picks one of these three.
     */
    private static final int[] THEME_BACKGROUNDS = {R.drawable.background_1, R.drawable.background_2,
            R.drawable.background_3};

    public MainActivity mainActivity;

    /**
     * The list the Songs tab shows.
     */
    public ArrayList<Song> songs;

    public NamedUri selectedAlbum;

    public String fontName;

    /**
     * The theme's backgrounds: 0 the main screen, then one for each tab in the pager's order plus
     * one.
     */
    public int[] backgrounds = new int[6];

    /**
     * Starts as the very same array as THEME_BACKGROUNDS, not a copy of it.
     */
    public int[] playerBackgrounds = THEME_BACKGROUNDS;

    public int backgroundIndex = 0;

    public boolean backgroundsEnabled, useCustomBackground, useDefaultBackground, backgroundLoaded;

    public boolean pendingSearch, fetchingArt, exitRequested, notificationShowing, playPending,
            nowPlayingListPending;

    public CountDownTimer sleepTimer;

    public long sleepTimerRemaining = 0;

    /**
     * The theme "default" shows the first background on the main screen only, "background_N" shows
     * background N on every screen, and "Choose Background" the picked image.
     */
    public AppState() {
        // settings must already have had init called, or every read below gives its default and
        // the theme counts as default.
        AppPreferences preferences = MusicServiceHelper.settings;
        String theme = preferences.getString("themes", "default");
        fontName = preferences.getString("fonts", "Default");
        useDefaultBackground = theme.equals("default");
        useCustomBackground = theme.equals("Choose Background");
        backgroundsEnabled = theme.startsWith("background_");
        // substring(11) drops the 11-character prefix background_, so background_2 gives 2 and
        // index 1. The suffix must be 1 to 3 to stay inside THEME_BACKGROUNDS, and a suffix that
        // is not a number throws NumberFormatException.
        if (backgroundsEnabled) backgroundIndex = Integer.parseInt(theme.substring(11)) - 1;
        // Other themes keep index 0, so default and Choose Background both start with the first
        // drawable in all six slots.
        Arrays.fill(backgrounds, THEME_BACKGROUNDS[backgroundIndex]);
    }

    public static AppState getInstance() {
        if (instance == null) instance = new AppState();
        return instance;
    }

    public int getBackground() {
        return backgrounds[0];
    }

    public int getDefaultBackground() {
        return THEME_BACKGROUNDS[0];
    }

    /**
     * Reads playerBackgrounds, not backgrounds, with the same index the theme chose.
     */
    public int getPlaceholderResId() {
        return playerBackgrounds[backgroundIndex];
    }

    /**
     * A copy of the list, so a queue made from it is not changed with it.
     */
    public ArrayList copySongs(ArrayList songs) {
        // A shallow copy: the Song objects are shared with the source list.
        return new ArrayList(songs);
    }
}
