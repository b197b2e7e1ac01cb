/*
 * The base for the Robolectric tests. Before each test it clears the app's static singletons by
 * reflection, so state from earlier tests in the JVM does not carry over, and it gives each test a
 * new music folder. Tests write tagged WAV files with song and then call launch, which serves the
 * folder through MediaStoreProvider and MediaPlayback, binds a directly built ServicePlayMusic,
 * starts MainActivity and drains the main looper. The other helpers drive the looper clock,
 * simulate a process restart and read back the queue and the icons.
 */
package com.evleRix.wowMusicPaid;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.effects.BassBoostEffect;
import com.evleRix.wowMusicPaid.effects.EqPresets;
import com.evleRix.wowMusicPaid.effects.VirtualizerEffect;
import com.evleRix.wowMusicPaid.fragments.SongsFragment;
import com.evleRix.wowMusicPaid.helpers.MusicLibrary;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.Song;
import com.evleRix.wowMusicPaid.notification.NotificationMusic;
import com.evleRix.wowMusicPaid.services.ServicePlayMusic;
import com.squareup.picasso.Picasso;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import hoststubs.MediaPlayback;
import hoststubs.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test with the app's process-wide state as a new process has it, and a music folder
 * that the media store and playback stand-ins serve.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * A new temporary folder per test, deleted afterwards, so files from one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected File music;

    protected ServicePlayMusic service;

    @Before
    public void resetProcess() throws Exception {
        music = temp.newFolder("music");
        // The library instance is cleared first, so getInstance on the next line makes a new one
        // and the helper shares that one.
        setStatic(MusicLibrary.class, "instance", null);
        MusicServiceHelper.store = MusicLibrary.getInstance();
        MusicServiceHelper.settings = new AppPreferences();
        MusicServiceHelper.playService = null;
        MusicServiceHelper.queue = null;
        MusicServiceHelper.songList = null;
        setStatic(MusicServiceHelper.class, "serviceIntent", null);
        // AppState is cleared before SongsFragment's settings is taken from it, so the fragment
        // holds the new instance rather than the previous test's.
        setStatic(AppState.class, "instance", null);
        setStatic(SongsFragment.class, "settings", AppState.getInstance());
        setStatic(EqPresets.class, "equalizer", null);
        setStatic(EqPresets.class, "autoEq", false);
        setStatic(EqPresets.class, "selectedPreset", -1);
        setStatic(BassBoostEffect.class, "bassBoost", null);
        setStatic(VirtualizerEffect.class, "virtualizer", null);
        setStatic(NotificationMusic.class, "service", null);
        setStatic(NotificationMusic.class, "appContext", null);
        // Picasso keeps one singleton per process; clearing it lets a test install its own with
        // setSingletonInstance, which refuses while one is already set.
        setStatic(Picasso.class, "singleton", null);
        // LocalBroadcastManager is a process-wide singleton that holds receivers, and clearing it
        // drops those registered by earlier tests.
        setStatic(LocalBroadcastManager.class, "mInstance", null);
    }

    /**
     * Reflection reaches private statics; the null target works only for static fields, and
     * primitive fields such as autoEq take the boxed value unboxed.
     */
    protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A tagged mono WAV file of the given length in the music folder.
     */
    protected File song(String title, String artist, String album, String genre, int track, int seconds)
            throws Exception {
        // Spaces become underscores, and two songs with the same title overwrite the same file.
        File file = new File(music, title.replace(' ', '_') + ".wav");
        // At 8000 samples per second of 16-bit mono, each second adds 16000 data bytes.
        int rate = 8000, samples = rate * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // WAV fields are little-endian while DataOutputStream writes big-endian, hence every
            // reverseBytes. The RIFF size is the 36 header bytes that follow it plus the data, so
            // 2 s gives 36 + 32000 = 32036.
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            // The fmt chunk holds 16 bytes: PCM format 1, one channel, the sample rate, a byte
            // rate of rate times 2, a block align of 2 and 16 bits per sample.
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            // All-zero samples, which is silence in 16-bit PCM.
            out.write(new byte[samples * 2]);
        }
        // jaudiotagger reopens the written file to add the tag, so the header above has to be a
        // valid WAV.
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        // An empty genre leaves the field unset instead of writing an empty value.
        if (!genre.isEmpty()) tag.setField(FieldKey.GENRE, genre);
        tag.setField(FieldKey.TRACK, String.valueOf(track));
        audio.commit();
        return file;
    }

    /**
     * Serves the music folder as the media store and its files to the media player.
     */
    protected void serveMusic() {
        // The provider reads this static folder, so it is set before the provider is created.
        MediaStoreProvider.folder = music;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaPlayback.install(music);
        // The system creates the bound service; Robolectric leaves that to the test.
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(ServicePlayMusic.class).create().get();
        // Binding to ServicePlayMusic now returns this instance's binder, so the app's connection
        // gets the same service the tests drive.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServicePlayMusic.class),
                service.onBind(null));
        // As on a device, unbinding does not report the connection as lost.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /**
     * Launches the app as the launcher does and waits for the library scan to be shown.
     */
    protected ActivityController<MainActivity> launch() {
        serveMusic();
        // setup takes the activity through create, start, resume and visible; idle then runs what
        // those callbacks posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        // Runs every task due now on the paused main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the looper clock forward by the given time and runs the tasks that fall due, such
        // as delayed timers.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Resets the statics as a new process has them after a restart: the music folder and the saved
     * settings stay, and the state is made from the settings, as MainActivity.onCreate reads them
     * before anything makes it.
     */
    protected void newProcess() throws Exception {
        // resetProcess calls newFolder("music"), which fails while that folder exists, so the
        // songs are moved aside first and moved back afterwards.
        File kept = new File(music.getParentFile(), "kept");
        music.renameTo(kept);
        resetProcess();
        // The empty folder made by resetProcess has to go before the rename back can succeed.
        music.delete();
        kept.renameTo(music);
        // Loads the saved preferences into the new AppPreferences before AppState is made again.
        MusicServiceHelper.settings.init(RuntimeEnvironment.getApplication());
        setStatic(AppState.class, "instance", null);
        setStatic(SongsFragment.class, "settings", AppState.getInstance());
    }

    /**
     * Alpha (2 s) and Beta (3 s) of the album First, then Gamma (4 s).
     */
    protected void threeSongs() throws Exception {
        song("Alpha", "Ann", "First", "Rock", 1, 2);
        song("Beta", "Bob", "First", "Pop", 2, 3);
        song("Gamma", "Cid", "Second", "Jazz", 1, 4);
    }

    /**
     * Launches the app and taps the given row of the Songs tab.
     */
    protected MainActivity tapSong(ActivityController<MainActivity> controller, int row) {
        MainActivity main = controller.get();
        ((ListView) main.findViewById(R.id.activity_list_songs_list)).performItemClick(null, row, 0);
        idle();
        return main;
    }

    /**
     * The titles of the service's queue.
     */
    protected static List<String> queue() {
        List<String> titles = new ArrayList<>();
        // Every entry in playbackData is cast to Song.
        for (Object song : MusicServiceHelper.store.playbackData) titles.add(((Song) song).getTitle());
        return titles;
    }

    protected static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
