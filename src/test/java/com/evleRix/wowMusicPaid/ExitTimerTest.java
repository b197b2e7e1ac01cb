/*
 * Robolectric tests for the three ways the app shuts down: the exit button on the playback
 * notification, the restart prompt after a Settings change, and the sleep timer. Each test starts
 * from three songs with the notification enabled and the first song playing. assertEnds checks the
 * shared shutdown path: playback paused, the main activity finishing, System.exit trapped by a
 * temporary SecurityManager, the process killed, and the music service stopped and unbound. The
 * timer tests open the Timer preference, set its pickers and move the looper clock past the chosen
 * time.
 */
package com.evleRix.wowMusicPaid;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.NumberPicker;

import com.evleRix.wowMusicPaid.activities.ActivityMenuSettings;
import com.evleRix.wowMusicPaid.activities.ActivityQuit;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.services.ServicePlayMusic;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ending the app from the notification, restarting it from Settings, and the sleep timer.
 */
public class ExitTimerTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    private ActivityMenuSettings settings;

    @Before
    public void start() throws Exception {
        threeSongs();
        // Written before launch so the service shows its foreground notification, which
        // notificationExitPausesAndEndsTheApp clicks.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_notification", true).commit();
        main = launch();
        tapSong(main, 0);
    }

    /**
     * Delivers the "Exit me" intent to the main screen and checks that playback pauses, the
     * process is killed and the app exits with 1 (the exit is stopped so the test goes on).
     */
    private void assertEnds(Intent exitIntent) {
        // newIntent delivers the intent to the running activity's onNewIntent.
        main.newIntent(exitIntent);
        assertFalse(service.isPlaying());
        assertTrue(main.get().isFinishing());
        // Stays null if nothing calls System.exit, which then fails the assertion below.
        String status = null;
        // checkPermission allows everything, so installing and removing this manager works;
        // checkExit turns System.exit into an exception that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exit happens during teardown, so the exception surfaces from pause, stop or
            // destroy.
            main.pause().stop().destroy();
        } catch (SecurityException exit) {
            status = exit.getMessage();
        } finally {
            // The manager is always removed, whether or not an exit occurred, so it never outlives
            // this call.
            System.setSecurityManager(null);
        }
        assertEquals("exit 1", status);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(ServicePlayMusic.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The unbind is checked against the helper's shared connection, the one the app bound
        // with.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(MusicServiceHelper.connection));
    }

    @Test
    public void quitScreenStopsTheServiceAndRelaunchesTheAppInANewTask() {
        ActivityController<ActivityQuit> quit = Robolectric.buildActivity(ActivityQuit.class).setup();
        // An intent with both extras makes ActivityQuit finish, unbind the service and schedule a
        // relaunch alarm.
        quit.newIntent(new Intent().putExtra("Exit me", true).putExtra("Restart", true));
        assertTrue(quit.get().isFinishing());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(MusicServiceHelper.connection));
        // The relaunch is an alarm holding a PendingIntent, and the test reads it instead of
        // waiting for it to fire.
        PendingIntent relaunch = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation;
        assertTrue(shadowOf(relaunch).isImmutable());
        Intent launch = shadowOf(relaunch).getSavedIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Masking the flags means other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void notificationExitPausesAndEndsTheApp() {
        // Inflates the notification's RemoteViews into a spare frame to reach and click the exit
        // button, which starts the activity read next.
        shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.notification_button_exit).performClick();
        assertEnds(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void restartPromptBringsTheAppBack() throws Exception {
        settings = Robolectric.buildActivity(ActivityMenuSettings.class).setup().get();
        // Changing the font while Settings is open brings up a restart prompt, and pressing OK on
        // it starts the exit intent read next.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("fonts", "Serif").commit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEnds(shadowOf(settings).getNextStartedActivity());
        // Firing the relaunch alarm by hand must start MainActivity again.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void clickTimer() {
        // Scans every row and clicks the one whose Preference key is timer; if no row has that
        // key, nothing is clicked.
        ListAdapter entries = settings.getListView().getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            if ("timer".equals(((Preference) entries.getItem(i)).getKey())) {
                settings.getListView().performItemClick(null, i, 0);
            }
        }
        idle();
    }

    private View timerDialog() {
        // The dialog is found through its fragment tag and a view inside it, then its root view,
        // so later lookups search the whole dialog.
        return ((DialogFragment) settings.getFragmentManager().findFragmentByTag("TimerDialog")).getDialog()
                .findViewById(R.id.tvTimerHeader).getRootView();
    }

    /**
     * Opens Settings > Timer, turns the pickers to the given time and presses Start.
     */
    private void setTimer(int hours, int minutes) {
        settings = Robolectric.buildActivity(ActivityMenuSettings.class).setup().get();
        clickTimer();
        // Each picker's listener is called by hand with an old value of 0, since setValue alone
        // does not notify it.
        for (int id : new int[]{R.id.npHours, R.id.npMinutes}) {
            NumberPicker picker = timerDialog().findViewById(id);
            int value = id == R.id.npHours ? hours : minutes;
            picker.setValue(value);
            shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, value);
        }
        timerDialog().findViewById(R.id.btnStart).performClick();
        idle();
    }

    @Test
    public void sleepTimerEndsPlaybackAndTheApp() {
        // Toggling repeat keeps the short queue playing through the whole minute, as the check at
        // 59 s requires.
        service.toggleRepeat();
        setTimer(0, 1);
        assertEquals("Sleep timer set", ShadowToast.getTextOfLatestToast());
        // For a one-minute timer, playback still runs at 59 s, and 2 s more passes the 60 s mark
        // so the timer fires.
        idleFor(59000);
        assertTrue(service.isPlaying());
        idleFor(2000);
        assertEnds(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void runningTimerShowsTheTimeLeftAndCanBeCancelled() {
        setTimer(1, 30);
        clickTimer();
        AlertDialog left = ShadowAlertDialog.getLatestAlertDialog();
        // The title still shows the full 1 h 30 min because the looper clock has not moved since
        // Start.
        assertEquals("1 hours and 30 minutes left", shadowOf(left).getTitle().toString());
        left.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Sleep timer cancelled", ShadowToast.getTextOfLatestToast());
        // Moving 90 minutes (5400000 ms) reaches the cancelled timer's deadline; Settings not
        // finishing shows that it never fired.
        idleFor(5400000);
        assertFalse(settings.isFinishing());
    }

    @Test
    public void zeroTimeIsRefused() {
        // Zero hours and zero minutes is refused with a toast, and the dialog stays open.
        setTimer(0, 0);
        assertEquals("Select a time first", ShadowToast.getTextOfLatestToast());
        assertNotNull(settings.getFragmentManager().findFragmentByTag("TimerDialog"));
    }
}
