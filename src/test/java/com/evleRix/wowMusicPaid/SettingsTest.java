/*
 * Exercises the settings screen end to end: each tab's settings button opens it, it stores its
 * defaults, and the background, font and full screen choices take effect. A choice that needs a
 * restart is followed by confirmRestart. That helper presses the prompt, checks the exit status
 * and the relaunch the main screen schedules, then calls newProcess and launches again so the
 * choice is read fresh. Images load through Picasso, so shown waits for the loaded drawable before
 * description reports how its bitmap was made. exitStatus intercepts the System.exit call so the
 * JVM running the tests keeps going.
 */
package com.evleRix.wowMusicPaid;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.Views.TypefaceCache;
import com.evleRix.wowMusicPaid.activities.ActivityMenuSettings;
import com.evleRix.wowMusicPaid.activities.EqualizerActivity;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.activities.MusicPlayerActivity;
import com.evleRix.wowMusicPaid.activities.NowPlayingListActivity;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.utils.ToastUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen as each tab's settings button opens it, and what its choices do after the
 * restart they ask for.
 */
public class SettingsTest extends AppTestCase {

    /** The header of each tab, in the pager's order. */
    private static final int[] HEADERS = {R.id.tvAllPlaylisttext, R.id.tvAllAlbumsText, R.id.tvAllSongsText,
            R.id.tvAllArtistText, R.id.tvAllGenreText};

    /**
     * A controller so that confirmRestart can deliver a new intent and destroy the screen; it is
     * replaced by the relaunched one.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void eachTabOpensSettingsWithEveryKeyAndDefault() throws Exception {
        main = launch();
        for (int page = 0; page < HEADERS.length; page++) {
            // Selecting the page and idling makes it a child of the pager, which tab needs in
            // order to find it.
            main.get().selectPage(page);
            idle();
            tab(HEADERS[page]).findViewById(R.id.fbSettings).performClick();
            // Opened for a result, not as a plain start.
            assertEquals(ActivityMenuSettings.class.getName(),
                    shadowOf(main.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
        ActivityMenuSettings settings = openSettings();
        for (String key : new String[]{"themes", "fonts", "fullscreen_mode", "show_notification", "show_lock_widget",
                "scroll_on_focus", "timer", "info", "shareus"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(settings);
        // Each fallback differs from the expected value, so only a stored default can pass.
        assertEquals("default", saved.getString("themes", null));
        assertEquals("Default", saved.getString("fonts", null));
        assertFalse(saved.getBoolean("fullscreen_mode", true));
        assertFalse(saved.getBoolean("show_notification", true));
        assertFalse(saved.getBoolean("show_lock_widget", true));
        assertTrue(saved.getBoolean("scroll_on_focus", false));
    }

    @Test
    public void pickedBackgroundShowsOnEveryScreenAfterRestart() throws Exception {
        song("Alpha", "Ann", "First", "Rock", 1, 2);
        main = launch();
        ActivityMenuSettings settings = openSettings();
        pick(settings, "themes", "background_3");
        MainActivity relaunched = confirmRestart(settings);
        String background = "Bitmap for resource:com.evleRix.wowMusicPaid:drawable/background_3";
        // Only the prefix is compared because the description goes on past the resource name.
        assertTrue(shown(relaunched.findViewById(R.id.MainActivityBackImage)).startsWith(background));
        for (int page = 0; page < HEADERS.length; page++) {
            relaunched.selectPage(page);
            idle();
            // Each tab has its own background view, and all of them must use the picked image.
            assertTrue(shown(tab(HEADERS[page]).findViewById(R.id.ivFrontFragmentBackground)).startsWith(background));
        }
        MusicPlayerActivity player = openPlayer();
        // The player's background is read directly, without the wait that shown performs.
        assertTrue(description(player.findViewById(R.id.ivPlayerScreenBackground)).startsWith(background));
    }

    @Test
    public void chosenImageBecomesMainBackgroundAfterRestart() throws Exception {
        File image = new File(music, "sky.png");
        // A PNG from the app's resources is placed in the base class's music folder; the saved
        // path at the end must be this file's.
        Files.copy(new File("src/main/res/drawable/background_2.png").toPath(), image.toPath());
        main = launch();
        ActivityMenuSettings settings = openSettings();
        pick(settings, "themes", "Choose Background");
        Intent gallery = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        // The gallery answers with media id 1, which the test expects to resolve to the copied
        // file.
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        MainActivity relaunched = confirmRestart(settings);
        assertEquals(image.getPath(), MusicServiceHelper.settings.getString("ImagePath", ""));
        // Decoded from the file's stream, not from a resource as the stock backgrounds are.
        assertFalse(shown(relaunched.findViewById(R.id.MainActivityBackImage)).contains("resource"));
    }

    @Test
    public void pickedFontShowsInEveryTextAfterRestart() throws Exception {
        song("Alpha", "Ann", "First", "Rock", 1, 2);
        main = launch();
        ActivityMenuSettings settings = openSettings();
        pick(settings, "fonts", "Cowboy");
        MainActivity relaunched = confirmRestart(settings);
        List<MyTextView> texts = new ArrayList<>();
        collect(relaunched.getWindow().getDecorView(), texts);
        // Requiring more than five guards against the walk passing with no texts to check.
        assertTrue(texts.size() > 5);
        for (MyTextView text : texts) {
            // assertSame: every text must use the one cached typeface instance.
            assertSame(TypefaceCache.get(relaunched, "CowBoy.ttf"), text.getTypeface());
        }
    }

    @Test
    @Config(qualifiers = "ja")
    public void fontWarnsInJapaneseInsteadOfRestart() throws Exception {
        main = launch();
        ActivityMenuSettings settings = openSettings();
        pick(settings, "fonts", "Elegance");
        // Under a Japanese locale the custom font is refused with a toast, and no restart prompt
        // is left showing.
        assertEquals(settings.getString(R.string.sorry_custom_font_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void fullScreenHidesStatusBarOnEveryScreenAfterRestart() throws Exception {
        song("Alpha", "Ann", "First", "Rock", 1, 2);
        main = launch();
        // The flag is absent before the setting changes, so the checks below show the effect of
        // the change.
        assertEquals(0, main.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityMenuSettings settings = openSettings();
        click(settings, "fullscreen_mode");
        MainActivity relaunched = confirmRestart(settings);
        MusicPlayerActivity player = openPlayer();
        // The playlist and equaliser buttons record starts, and their intents are used to build
        // those screens.
        player.findViewById(R.id.btnPlaylist).performClick();
        Intent queue = shadowOf(player).getNextStartedActivity();
        player.findViewById(R.id.btnEqualiser).performClick();
        Intent equalizer = shadowOf(player).getNextStartedActivity();
        // Created only: the flag is set there, and the equalizer's start needs the device's effects.
        for (Activity screen : new Activity[]{relaunched, player,
                Robolectric.buildActivity(NowPlayingListActivity.class, queue).create().get(),
                Robolectric.buildActivity(EqualizerActivity.class, equalizer).create().get()}) {
            // The screen's name is the assertion message, so a failure tells which screen lacked
            // the flag.
            assertEquals(screen.toString(), WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        main = launch();
        ActivityMenuSettings settings = openSettings();
        click(settings, "shareus");
        Intent share = shadowOf(settings).getNextStartedActivity();
        // Shared as plain text through ACTION_SEND, with the store link as the message.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Get Wow Music Player: https://play.google.com/store/apps/details?id=com.evleRix.wowMusicPaid",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void toastsShowEachKindOfMessage() {
        Context app = RuntimeEnvironment.getApplication();
        ToastUtils.show(app, "Timer cancelled");
        ToastUtils.showMessage(app, "Download started");
        ToastUtils.showInfo(app, "Shuffle on");
        ToastUtils.showSuccess(app, "Timer set");
        ToastUtils.showWarning(app, "Select a timer first");
        ToastUtils.showError(app, "Playlist already exists");
        for (String text : new String[]{"Timer cancelled", "Download started", "Shuffle on", "Timer set",
                "Select a timer first", "Playlist already exists"}) {
            // showedToast matches on the text, whichever helper styled the toast.
            assertTrue(text, ShadowToast.showedToast(text));
        }
    }

    @Test
    public void cancelledOrPathlessGalleryPickKeepsTheStockBackground() throws Exception {
        main = launch();
        ActivityMenuSettings settings = openSettings();
        pick(settings, "themes", "Choose Background");
        Intent gallery = shadowOf(settings).getNextStartedActivityForResult().intent;
        // A cancelled pick carries no data and must change nothing.
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        // An image the media store has no row for.
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Neither result brings up the restart prompt.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        newProcess();
        main = launch();
        // After a fresh start, the stock background_1 is still the one used.
        assertTrue(shown(main.get().findViewById(R.id.MainActivityBackImage))
                .startsWith("Bitmap for resource:com.evleRix.wowMusicPaid:drawable/background_1"));
    }

    /**
     * Confirms the restart prompt, lets the main screen take the restart request as the app does,
     * and starts the app again as the relaunch it schedules.
     */
    private MainActivity confirmRestart(ActivityMenuSettings settings) throws Exception {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt is recognised by its title.
        assertEquals(settings.getString(R.string.changes_effective_after_restart), shadowOf(prompt).getTitle());
        // Cleared so that the next started activity is the one the positive button records.
        shadowOf(settings).clearNextStartedActivities();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The restart request comes back to the main screen as a new intent, and delivering it
        // makes that screen finish.
        main.newIntent(shadowOf(settings).getNextStartedActivity());
        assertTrue(main.get().isFinishing());
        AlarmManager alarms = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
        // A relaunch of MainActivity is scheduled with the alarm manager before the process ends.
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        // Destroying the finishing screen calls System.exit with status 1, which exitStatus
        // intercepts.
        assertEquals(1, exitStatus(main));
        newProcess();
        main = launch();
        return main.get();
    }

    /** The status the activity's destruction passes to System.exit, which is kept from ending the JVM. */
    private static int exitStatus(ActivityController<MainActivity> controller) {
        // -1 is returned if destroy never tries to exit.
        final int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every permission, including putting the previous manager back in the finally
            // block.
            @Override
            public void checkPermission(Permission permission) {
            }

            // Records the status and throws, so System.exit returns to destroy as an exception
            // instead of ending the JVM.
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            // Ends with the SecurityException from checkExit whenever the activity exits.
            controller.destroy();
        } catch (SecurityException expected) {
        } finally {
            // Restored whether or not an exit happened, so later tests run with the manager they
            // had before.
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    /** Plays the first song of the Songs tab and opens the player from the bar at the top. */
    private MusicPlayerActivity openPlayer() {
        // Page 2 is the Songs tab, as in HEADERS.
        main.get().selectPage(2);
        idle();
        ListView songs = tab(R.id.tvAllSongsText).findViewById(R.id.activity_list_songs_list);
        songs.performItemClick(null, 0, 0);
        idle();
        // The top bar header opens the player, and the recorded intent builds it.
        main.get().findViewById(R.id.llPlayerHeaderText).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        // Idles so the player has shown the song before the caller inspects it.
        idle();
        return player;
    }

    /** The MyTextViews under the view. */
    private static void collect(View view, List<MyTextView> texts) {
        if (view instanceof MyTextView) texts.add((MyTextView) view);
        if (view instanceof ViewGroup) {
            // Depth first through every child, so texts nested at any level are found.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The page of the pager that holds the given header. */
    private View tab(int header) {
        ViewGroup pager = main.get().findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only pages the pager currently holds as children can be found, so callers select the
            // page and idle first.
            if (pager.getChildAt(i).findViewById(header) != null) return pager.getChildAt(i);
        }
        // Fails with the missing header's id rather than returning null.
        throw new AssertionError("no page with header " + header);
    }

    /** Settings as the Songs tab's settings button opens them. */
    private ActivityMenuSettings openSettings() {
        main.get().selectPage(2);
        idle();
        tab(R.id.tvAllSongsText).findViewById(R.id.fbSettings).performClick();
        // The button starts settings for a result, and the same intent builds the screen.
        Intent intent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ActivityMenuSettings.class, intent).setup().get();
    }

    /** Clicks a setting's row and picks the entry with the given value from its list. */
    private static void pick(ActivityMenuSettings settings, String key, String value) {
        click(settings, key);
        ListPreference list = (ListPreference) settings.findPreference(key);
        // The entry is found by its value, not its label, so "background_3" and "Choose
        // Background" are values.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(list.findIndexOfValue(value));
        idle();
    }

    /** Clicks a setting's row as a finger does. */
    private static void click(ActivityMenuSettings settings, String key) {
        Preference preference = settings.findPreference(key);
        ListView rows = settings.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Matched by identity against the adapter's items; the id passed is the position.
            if (rows.getAdapter().getItem(i) == preference) rows.performItemClick(null, i, i);
        }
        idle();
    }

    /** What the view shows once Picasso has delivered its image. */
    private static String shown(ImageView view) throws InterruptedException {
        // Picasso decodes on its own threads and hands the result to the main looper.
        for (int i = 0; i < 400 && (view.getDrawable() == null
                || !view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")); i++) {
            // Sleeping lets Picasso's threads work, and idling runs the delivery they post. After
            // at most 400 rounds, about 2 s, the current drawable is read anyway.
            Thread.sleep(5);
            idleFor(5);
        }
        return description(view);
    }

    /** How the shown bitmap was made, e.g. from which resource. */
    private static String description(ImageView view) {
        // Expects a BitmapDrawable; the bitmap shadow's description says where the bitmap came
        // from.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getDescription();
    }
}
