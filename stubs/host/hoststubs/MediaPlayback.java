/*
 * Stand-in for the device's media playback: Robolectric's MediaPlayer plays no sound and needs to
 * be told each file's length. This gives every audio file under a folder the duration jaudiotagger
 * reads from it, so playback time runs on Robolectric's clock and each song ends when its real
 * length has passed.
 */
package hoststubs;

import android.media.audiofx.Visualizer;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

public class MediaPlayback {

    public static void install(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                install(file);
                continue;
            }
            try {
                double seconds = AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength();
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                        new ShadowMediaPlayer.MediaInfo((int) Math.round(seconds * 1000), 0));
            } catch (Exception e) {
                // Not an audio file.
            }
        }
    }

    /**
     * The device's visualizer: capture sizes and rate as a phone reports them (Robolectric's
     * native stand-ins return none). Named in robolectric.properties.
     */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {

        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }
}
