/*
 * Drives playback from the three songs the base class sets up and checks the controls that live
 * outside the app's screens: the foreground notification, a home screen widget of WidgetD, and the
 * public lock screen notification. Each test stores the relevant preference first and only then
 * launches the main screen and taps the first song, so the setting is already in place when
 * playback starts. Buttons are pressed on views inflated from the RemoteViews the service
 * publishes. Any service start that a press records is handed to the service by hand before the
 * state is asserted.
 */
package com.evleRix.wowMusicPaid;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evleRix.wowMusicPaid.Widgets.WidgetD;
import com.evleRix.wowMusicPaid.activities.ActivityMenuSettings;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.activities.MusicPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification, the home screen widget and the lock screen controls.
 */
public class NotificationWidgetTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Kept as a controller rather than the activity, so the widget test can destroy the main
     * screen at its end.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        threeSongs();
    }

    /**
     * Stores the notification setting before launching, so it is already in place when the first
     * song starts.
     */
    private void play(boolean notification) {
        setting("show_notification", notification);
        main = launch();
        tapSong(main, 0);
    }

    private void setting(String key, boolean on) {
        // commit() writes synchronously; idle() then runs whatever the change posted to the main
        // looper before the caller asserts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, on).commit();
        idle();
    }

    private String playing() {
        return service.getCurrentSong().getTitle();
    }

    private String title(Notification shown) {
        return shown.extras.getString(Notification.EXTRA_TITLE);
    }

    /**
     * The notification's buttons as the status bar shows them.
     */
    private View buttons() {
        // Inflates a new copy on each call, so it reflects the latest notification; a copy taken
        // earlier keeps the icons it was inflated with.
        return shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
    }

    private void press(View buttons, int id) {
        buttons.findViewById(id).performClick();
        idle();
    }

    @Test
    public void notificationButtonsControlPlayback() {
        play(true);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Alpha Ann", title(shown) + " " + shown.extras.getString(Notification.EXTRA_TEXT));
        View buttons = buttons();
        press(buttons, R.id.notification_button_play);
        assertFalse(service.isPlaying());
        // Read from a new inflation because the buttons view above still shows the icon from
        // before the pause.
        assertEquals(R.drawable.ic_play_icon_not, icon((ImageView) buttons().findViewById(R.id.notification_button_play)));
        press(buttons, R.id.notification_button_skip);
        assertEquals("Beta", playing());
        press(buttons, R.id.notification_button_prev);
        assertEquals("Alpha", playing());
        assertTrue(service.isPlaying());
    }

    @Test
    public void turningTheSettingOffAndOnHidesAndShowsTheNotification() {
        play(true);
        // The settings screen is set up before the preference flips, and the assertions expect the
        // change to be acted on while that screen is open.
        Robolectric.buildActivity(ActivityMenuSettings.class).setup();
        setting("show_notification", false);
        // With the setting off, no notification is left at all, not merely an empty one.
        assertEquals(0, shadowOf(notifications).size());
        setting("show_notification", true);
        assertEquals("Alpha", title(shadowOf(notifications).getAllNotifications().get(0)));
    }

    /**
     * Set only by the widget test; the helpers below assume it has already called createWidget.
     */
    private ShadowAppWidgetManager widgets;
    private int widget;

    private View widget() {
        return widgets.getViewFor(widget);
    }

    private String widgetText(int id) {
        return ((TextView) widget().findViewById(id)).getText().toString();
    }

    /**
     * Widget and lock screen buttons start the service with their action, which the system hands
     * to it.
     */
    private void pressWidget(int id) {
        // Cleared so that getNextStartedService returns the start this click records, not one left
        // over from an earlier press.
        shadowOf(app).clearStartedServices();
        widget().findViewById(id).performClick();
        deliverStart();
    }

    private void deliverStart() {
        // Robolectric only records service starts, so the recorded intent is delivered here, with
        // flags 0 and start id 1.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
    }

    @Test
    public void widgetShowsTheSongAndItsButtonsReachTheService() {
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Created before play, so the widget already exists when the first song's update is sent.
        widget = widgets.createWidget(WidgetD.class, R.layout.widget_d);
        play(false);
        assertEquals("Alpha Ann", widgetText(R.id.title) + " " + widgetText(R.id.artist));
        pressWidget(R.id.play_pause);
        assertFalse(service.isPlaying());
        // The widget's play icon is a different drawable from the notification's (ic_play_icon
        // against ic_play_icon_not).
        assertEquals(R.drawable.ic_play_icon, icon((ImageView) widget().findViewById(R.id.play_pause)));
        pressWidget(R.id.wd_next);
        // The cover records a start of the player, and that intent is built into a real
        // MusicPlayerActivity before the title is read.
        widget().findViewById(R.id.cover).performClick();
        Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("Beta", widgetText(R.id.title));
        pressWidget(R.id.wd_previous);
        assertEquals("Alpha", widgetText(R.id.title));
        assertTrue(service.isPlaying());
        // With the main screen gone, the widget hides its title and its artist line shows the
        // fallback text asserted below.
        main.pause().stop().destroy();
        assertEquals(View.GONE, widget().findViewById(R.id.title).getVisibility());
        assertEquals("Wow Music Player", widgetText(R.id.artist));
    }

    private Notification lockControls() {
        // The lock screen controls are the notification with public visibility; null means that
        // none is posted.
        return shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> n.visibility == Notification.VISIBILITY_PUBLIC).findFirst().orElse(null);
    }

    private void pressLockControl(int index) throws Exception {
        shadowOf(app).clearStartedServices();
        // On a normal screen action 0 pauses and action 1 skips; on a large screen action 0 goes
        // back instead.
        lockControls().actions[index].actionIntent.send();
        deliverStart();
    }

    @Test
    public void lockScreenSettingTurnsTheControlsOnAndOff() throws Exception {
        play(false);
        Robolectric.buildActivity(ActivityMenuSettings.class).setup();
        setting("show_lock_widget", true);
        assertEquals("Alpha", title(lockControls()));
        // Two actions here; the large-screen test expects a third.
        assertEquals(2, lockControls().actions.length);
        pressLockControl(0);
        assertFalse(service.isPlaying());
        pressLockControl(1);
        assertEquals("Beta", title(lockControls()));
        setting("show_lock_widget", false);
        assertNull(lockControls());
    }

    @Test
    public void largeScreensGetAPreviousControlToo() throws Exception {
        // Adds the large screen size to the current configuration before anything is launched.
        RuntimeEnvironment.setQualifiers("+large");
        play(false);
        Robolectric.buildActivity(ActivityMenuSettings.class).setup();
        setting("show_lock_widget", true);
        assertEquals(3, lockControls().actions.length);
        pressLockControl(0);
        // Previous from Alpha, the first of three songs, wraps around to Gamma, the last.
        assertEquals("Gamma", playing());
    }
}
