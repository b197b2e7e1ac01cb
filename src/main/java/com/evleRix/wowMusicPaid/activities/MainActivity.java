/*
 * Runs the main screen. It shows a tabbed pager of menu pages, a top player bar for the song held
 * by the shared playback service, a waveform visualizer and a background image, and it swaps
 * fragments into the main layout on a back stack. onCreate starts the music service, scans media
 * when the store is not ready, registers a local receiver for the service broadcast, then builds
 * the views. The visualizer lives from onResume to onPause. An intent with "Exit me" sets
 * AppState.exitRequested and finishes, so that onDestroy shuts everything down.
 */
package com.evleRix.wowMusicPaid.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.evleRix.wowMusicPaid.ActivityMaster;
import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.Widgets.WidgetD;
import com.evleRix.wowMusicPaid.adapters.MenuPagerAdapter;
import com.evleRix.wowMusicPaid.fragments.AddToPlaylistDialog;
import com.evleRix.wowMusicPaid.fragments.BaseFragment;
import com.evleRix.wowMusicPaid.fragments.EditSongTagsDialog;
import com.evleRix.wowMusicPaid.helpers.DurationFormatter;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.Song;
import com.evleRix.wowMusicPaid.notification.NotificationMusic;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.transformations.RoundedCornerTransform;
import com.evleRix.wowMusicPaid.transformer.ParallaxZoomTransformer;
import com.evleRix.wowMusicPaid.visualizer.VisualizerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import java.io.File;

public class MainActivity extends ActivityMaster {
    private final Handler handler = new Handler();
    VisualizerView visualizerView;
    /**
     * Set in onCreate to the most recently created activity, so static code elsewhere can reach
     * the running screen.
     */
    public static MainActivity instance;
    Context context;
    ImageView backImage;
    Animation slideInAnimation;
    FrameLayout topPlayerLayout;
    LinearLayout playerHeaderLayout;
    /**
     * Song most recently drawn in the top bar, written by both musicReceiver and updateTopPlayer.
     */
    Song currentSong;
    Uri albumArtUri;
    MyTextView songNameView, artistNameView;
    ImageView albumImage, playButton;
    private Drawable drawable = null;
    private MenuPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    private FrameLayout mainLayout;
    AppState appState;
    private Visualizer visualizer;
    /**
     * True from setupVisualizer in onResume or startVisualizerIfPlaying until releaseVisualizer in
     * onPause. Each setup adds a new view, so this flag keeps a second visualizer from being
     * attached on top of the first.
     */
    boolean isVisualizerActive = false;
    LinearLayout visualLayout;

    /**
     * Registered for the "MUSIC_SERVICE" local action in onCreate and unregistered in onDestroy.
     * Each broadcast redraws title, artist, art and the play icon, and does nothing while there is
     * no service or no current song.
     */
    BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MusicServiceHelper.playService != null && MusicServiceHelper.playService.currentSong != null) {
                currentSong = MusicServiceHelper.playService.currentSong;
                String artist = currentSong.getArtist();
                String songName = currentSong.getTitle();
                songNameView.setText(songName);
                artistNameView.setText(artist);
                // An album-art URI found for the album name is loaded as it is, without the
                // placeholder, rounding or fit that updateTopPlayer applies. Otherwise the song's
                // own art is loaded with a placeholder and 45 rounded corners.
                albumArtUri = DurationFormatter.getAlbumArtUri(currentSong.getAlbum());
                if (albumArtUri != null) {
                    Picasso.with(MainActivity.this)
                            .load(albumArtUri)
                            .into(albumImage);
                } else {
                    Picasso.with(MainActivity.this)
                            .load(currentSong.getAlbumArt())
                            .placeholder(R.drawable.ic_tb_song)
                            .transform(new RoundedCornerTransform(45, 0))
                            .fit()
                            .centerCrop()
                            .into(albumImage);
                }
                // playService was checked for null above, and updatePlayButton needs that because
                // it dereferences playService directly.
                updatePlayButton();
            }
        }
    };

    /**
     * Uses the standard open transition. The result is the commit id, or -33 when the same title
     * is already on top.
     */
    public int addFragment(Fragment fragment, String fragmentTitle) {
        return addFragmentWithTransition(fragment, fragmentTitle, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * The title serves as both the fragment tag and the back-stack entry name, which lets
     * getCurrentFragment find the top fragment by that name. The first two branches do the same
     * replace-and-push; only the third skips the transaction. Example: adding a fragment titled
     * "Albums" twice in a row commits once and then returns -33.
     */
    public int addFragmentWithTransition(Fragment fragment, String fragmentTitle, int animationStyle) {
        // An empty or null title falls back to the class name. A second untitled fragment of the
        // same class therefore counts as already on top and is not added.
        if (fragmentTitle == null || fragmentTitle.isEmpty()) fragmentTitle = fragment.getClass().getSimpleName();
        Fragment currentFragment = getCurrentFragment();
        int result = -1;
        if (currentFragment == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(animationStyle);
            fragmentTransaction.replace(getMainLayoutId(), fragment, fragmentTitle);
            fragmentTransaction.addToBackStack(fragmentTitle);
            // commit() schedules the transaction rather than running it, so a getCurrentFragment
            // call straight after may still see the previous top entry.
            result = fragmentTransaction.commit();
        } else if (currentFragment != null && !currentFragment.getTag().equals(fragmentTitle)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(animationStyle);
            fragmentTransaction.replace(getMainLayoutId(), fragment, fragmentTitle);
            fragmentTransaction.addToBackStack(fragmentTitle);
            result = fragmentTransaction.commit();
        } else if (currentFragment != null && currentFragment.getTag().equals(fragmentTitle)) {
            // The requested fragment is already on top of the back stack
            System.gc();
            result = -33;
        }

        return result;
    }

    /**
     * Negative pages and pages above getCount() are ignored; any other value goes to
     * setCurrentItem.
     */
    public void selectPage(int pageToShow) {
        if (pageToShow <= pagerAdapter.getCount() && pageToShow >= 0) {
            pager.setCurrentItem(pageToShow);
        }
    }

    /**
     * onCreate passes false, so a store that is already ready is not rescanned on every launch;
     * true forces ScanMediaTask regardless.
     */
    void startLoadTask(boolean forceUpdate) {
        if (forceUpdate || !MusicServiceHelper.store.isReady())
            new ScanMediaTask(this).execute();
    }

    /**
     * Must run after setContentView. updateTopPlayer is called before the pager is built because
     * it only needs the top-bar views and context, which is set on the first line.
     */
    private void initViews() {
        context = this;
        backImage = (ImageView) findViewById(R.id.MainActivityBackImage);
        topPlayerLayout = (FrameLayout) findViewById(R.id.flTopPlayer);
        playerHeaderLayout = (LinearLayout) findViewById(R.id.llPlayerHeaderText);
        playButton = (ImageView) findViewById(R.id.btnPlay);
        albumImage = (ImageView) findViewById(R.id.ivTopBarAlbumImage);
        songNameView = (MyTextView) findViewById(R.id.tvSongName);
        artistNameView = (MyTextView) findViewById(R.id.tvArtistName);
        updateTopPlayer();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.mainTabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MenuPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Converts 4 dp to pixels for the current screen: at density 2.0 this gives 8 px, and the
        // cast truncates any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabStrip.setViewPager(pager);
        // Opens on the third tab, index 2.
        pager.setCurrentItem(2);
        // Any exception from installing the transformer is rethrown unchecked, so creation of the
        // activity fails rather than continuing without it.
        try {
            pager.setPageTransformer(true, new ParallaxZoomTransformer(R.id.ivFrontFragmentBackground));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        // The AppState link must be set before loadBackgroundImage, which reads its background
        // flags.
        appState = AppState.getInstance();
        appState.mainActivity = this;

        loadBackgroundImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before settings init and super.onCreate so that preference defaults exist before
        // anything reads them. With readAgain false, they are written only the first time.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        MusicServiceHelper.settings.init(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        MusicServiceHelper.startMusicService(this);
        MusicServiceHelper.loadPackageInfo(this);
        startLoadTask(false);
        registerMusicReceiver();
        initViews();

    }

    /**
     * A custom background loads the file named by the "ImagePath" setting. An empty path, or any
     * exception, falls back to backgrounds[0] and clears useCustomBackground. The default flag
     * then loads backgrounds[0]. With neither flag set, onStart chooses the image instead.
     */
    private void loadBackgroundImage() {
        if (appState.useCustomBackground) {
            try {
                String imagePath = MusicServiceHelper.settings.getString("ImagePath", "");
                if (imagePath.equals("")) {
                    appState.useCustomBackground = false;
                    Picasso.with(MainActivity.this)
                            .load(appState.backgrounds[0])
                            .noPlaceholder()
                            .fit()
                            .centerCrop()
                            .into(backImage);
                    // Returning here skips the default-background block below even when
                    // useDefaultBackground is also set.
                    return;
                } else {
                    File imgFile = new File(imagePath);
                    Picasso.with(MainActivity.this)
                            .load(imgFile)
                            .noPlaceholder()
                            .fit()
                            .centerCrop()
                            .into(backImage);
                    return;
                }
            } catch (Exception ex) {
                // Clearing the flag on failure makes later onStart and onStop calls treat the
                // background as non-custom.
                appState.useCustomBackground = false;
                Picasso.with(MainActivity.this)
                        .load(appState.backgrounds[0])
                        .noPlaceholder()
                        .fit()
                        .centerCrop()
                        .into(backImage);
            }
        }
        if (appState.useDefaultBackground) {
            try {
                Picasso.with(MainActivity.this)
                        .load(appState.backgrounds[0])
                        .noPlaceholder()
                        .fit()
                        .centerCrop()
                        .into(backImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Precondition: playService is non-null, because the icon state comes straight from its
     * isPlaying.
     */
    final void updatePlayButton() {
        playButton
                .setImageResource(MusicServiceHelper.playService.isPlaying() ? R.drawable.btn_pause
                        : R.drawable.btn_play);
    }

    /**
     * Runs on every destroy so the home-screen widget reflects the state left behind.
     */
    private void updateWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(MainActivity.this);
        WidgetD.updateWidget(MainActivity.this, appWidgetManager, null, false);
    }

    /**
     * Caches the FrameLayout lookup; the id returned is the container that every fragment
     * transaction replaces into.
     */
    private int getMainLayoutId() {
        if (mainLayout == null) {
            mainLayout = (FrameLayout) findViewById(R.id.main_layout);
        }

        return mainLayout.getId();
    }

    /**
     * A failed registration is only logged, and the top bar then no longer follows service
     * broadcasts.
     */
    private void registerMusicReceiver() {
        try {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .registerReceiver(musicReceiver, new IntentFilter("com.evleRix.wowMusicPaid.MUSIC_SERVICE"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The playback receiver is unregistered and the widget refreshed on every destroy. Only an
     * exit request stops the notification and the service and then ends the process. The flag is
     * cleared first, before the process is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(musicReceiver);
        updateWidget();
        // Only onNewIntent sets this flag.
        if (appState.exitRequested) {
            appState.exitRequested = false;
            if (NotificationMusic.isServiceRunning()) {
                NotificationMusic.stopForegroundService();
                NotificationMusic.cancelAllNotifications(MainActivity.this);
            }
            MusicServiceHelper.stopMusicService(MainActivity.this);
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Back pops one fragment off the back stack. When the stack is empty, the task moves to the
     * background instead of finishing, so the activity and playback carry on; the key is always
     * reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) moveTaskToBack(true);
            else getSupportFragmentManager().popBackStack();
            result = true;
        } else result = super.onKeyDown(keyCode, event);
        return result;
    }

    /**
     * An "Exit me" extra pauses playback when the service is bound and playing, optionally
     * schedules a relaunch, then calls finish(), so the shutdown in onDestroy runs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getBooleanExtra("Exit me", false)) {
            appState.exitRequested = true;
            if (MusicServiceHelper.playService != null && MusicServiceHelper.playService.serviceBound && MusicServiceHelper.playService.isPlaying()) {
                MusicServiceHelper.playService.pause();
            }
            if (intent.getBooleanExtra("Restart", false)) {
                // Empties Picasso's memory cache so the relaunched screen reloads its images.
                PicassoTools.clearCache(Picasso.with(context));
                // Relaunch the activity one second after it finishes
                Intent i = new Intent(MainActivity.this, MainActivity.class);
                i.setAction(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pIntent = PendingIntent.getActivity(MainActivity.this, 123456, i, PendingIntent.FLAG_IMMUTABLE);

                // An RTC alarm does not wake a sleeping device, so the relaunch fires at the first
                // wake after the one-second delay.
                AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pIntent);
            }
            finish();
        }
    }

    /**
     * Releasing the visualizer on every pause frees the audio capture while the screen is not in
     * front; onResume rebuilds it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isVisualizerActive) {
            releaseVisualizer();
            isVisualizerActive = false;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Refreshes the top bar, then recreates the visualizer only when the service is bound with a
     * current song and none is active.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateTopPlayer();
        if (!isVisualizerActive && MusicServiceHelper.playService != null && MusicServiceHelper.playService.serviceBound && MusicServiceHelper.playService.currentSong != null) {
            setupVisualizer();
            // setupVisualizer leaves capture disabled; it starts only when enabled here.
            visualizer.setEnabled(true);
            isVisualizerActive = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Restarts the service on each start. When neither background flag is set, it loads
     * AppState.getBackground() with backgrounds[0] as the placeholder and then clears Picasso's
     * cache.
     */
    @Override
    protected void onStart() {
        super.onStart();
        MusicServiceHelper.startMusicService(MainActivity.this);
        if (!appState.useDefaultBackground && !appState.useCustomBackground) {
            Picasso.with(MainActivity.this)
                    .load(AppState.getInstance().getBackground())
                    .placeholder(AppState.getInstance().backgrounds[0])
                    .fit()
                    .centerCrop()
                    .into(backImage);
            PicassoTools.clearCache(Picasso.with(context));
        }
    }

    /**
     * Keeps the cache only when the default background is in use.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!appState.useDefaultBackground) {
            PicassoTools.clearCache(Picasso.with(context));
        }
    }

    /**
     * UI_HIDDEN clears the image cache and requests GC, RUNNING_LOW only requests GC, and
     * RUNNING_CRITICAL only clears the cache.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Other levels are ignored.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            PicassoTools.clearCache(Picasso.with(context));
            System.gc();
        }

        if (level == TRIM_MEMORY_RUNNING_LOW) {
            System.gc();
        }

        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            PicassoTools.clearCache(Picasso.with(context));
        }
    }

    /**
     * Shows the bar only while the service is bound with a current song; otherwise it hides it
     * with GONE, which also frees its space. Click listeners are reinstalled on each call, and
     * both art paths use a placeholder and 45 rounded corners.
     */
    public void updateTopPlayer() {
        if (MusicServiceHelper.playService != null && MusicServiceHelper.playService.serviceBound && MusicServiceHelper.playService.currentSong != null) {
            slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.push_down_in);
            topPlayerLayout.setVisibility(View.VISIBLE);
            currentSong = MusicServiceHelper.playService.currentSong;
            String songName = currentSong.getTitle();
            String artist = currentSong.getArtist();
            songNameView.setText(songName);
            artistNameView.setText(artist);
            updatePlayButton();
            playerHeaderLayout.setOnClickListener(new MainMenuClickListener(MainActivity.this));

            // Play button
            playButton.setOnClickListener(new PlayerClickListener(MainActivity.this));

            albumArtUri = DurationFormatter.getAlbumArtUri(currentSong.getAlbum());

            if (albumArtUri != null) {
                Picasso.with(context)
                        .load(albumArtUri)
                        .placeholder(R.drawable.ic_tb_song)
                        .transform(new RoundedCornerTransform(45, 0))
                        .fit()
                        .centerCrop()
                        .into(albumImage);
            } else {
                Picasso.with(context)
                        .load(currentSong.getAlbumArt())
                        .placeholder(R.drawable.ic_tb_song)
                        .transform(new RoundedCornerTransform(45, 0))
                        .fit()
                        .centerCrop()
                        .into(albumImage);
            }
        } else {
            topPlayerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the fragment whose tag matches the name of the top back-stack entry, which relies
     * on addFragmentWithTransition using one string for both. Returns null for an empty stack or
     * an unmatched tag. The cast throws if the fragment is not a BaseFragment.
     */
    public BaseFragment getCurrentFragment() {
        BaseFragment currentFragment = null;
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return null;
        }
        String currentFragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
        return currentFragment;
    }

    /**
     * Applies the same guard as onResume so other code can start the visualizer once playback
     * begins.
     */
    public void startVisualizerIfPlaying() {
        if (!isVisualizerActive && MusicServiceHelper.playService != null && MusicServiceHelper.playService.serviceBound && MusicServiceHelper.playService.currentSong != null) {
            setupVisualizer();
            visualizer.setEnabled(true);
            isVisualizerActive = true;
        }
    }

    /**
     * Adds a new VisualizerView, 50 dp tall (150 px at density 3.0), to the visual layout. It then
     * attaches a Visualizer to the service's audio session and requests waveform data only. The
     * session id needs a bound service, so callers check that first.
     */
    public void setupVisualizer() {
        visualLayout = (LinearLayout) findViewById(R.id.linearLayoutVisual);
        visualizerView = new VisualizerView(MainActivity.this);

        visualizerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * getResources()
                .getDisplayMetrics().density)));
        visualLayout.addView(visualizerView);

        visualizer = new Visualizer(MusicServiceHelper.playService.getAudioSessionId());
        // Index 1 of the capture size range is the largest size the device allows.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    public void onWaveFormDataCapture(Visualizer visualizer,
                                                      byte[] bytes, int samplingRate) {
                        visualizerView.updateVisualizer(bytes);
                    }

                    public void onFftDataCapture(Visualizer visualizer,
                                                 byte[] bytes, int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    /**
     * Releases the audio capture and detaches its view, so the next setupVisualizer does not leave
     * an old waveform view in the layout.
     */
    private void releaseVisualizer() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
            ((ViewGroup) visualizerView.getParent()).removeView(visualizerView);
        }
    }

    /**
     * Both dialogs go through the platform FragmentManager, not the support manager that holds the
     * pages and the back stack.
     */
    public void showPlayerDialog() {
        EditSongTagsDialog dialog = new EditSongTagsDialog();
        dialog.show(getFragmentManager(), "dialog");
    }

    public void showAddPlaylistDialog() {
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        dialog.show(getFragmentManager(), "dialogAddPl");
    }
}
