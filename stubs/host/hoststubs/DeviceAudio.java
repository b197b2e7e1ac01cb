/*
 * Stand-in for the device's audio effects and visualizer. Robolectric's shadows keep effect
 * parameters but know nothing of a device: its equalizer has no level range, centre frequencies or
 * presets, bass boost and virtualizer say their strength can't be set, and the visualizer's static
 * capture limits are null and 0. These give them what a typical phone's audio has (the values of
 * Android's bundled effects), and the equalizer applies a preset's band levels as the device does.
 * Registered for every test in robolectric.properties.
 */
package hoststubs;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowVisualizer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Optional;

public class DeviceAudio {

    static final int[] CENTRE_MILLIHERTZ = {60000, 230000, 910000, 3600000, 14000000};
    static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal",
            "Hip Hop", "Jazz", "Pop", "Rock"};
    /** Each preset's band levels in millibels. */
    static final short[][] PRESET_LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -200, 400, 400},
            {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0}, {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0},
            {500, 300, 0, 100, 300}, {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200},
            {500, 300, -100, 300, 500}};

    static ByteBuffer key(int... ints) {
        ByteBuffer key = ByteBuffer.allocate(ints.length * 4);
        for (int i : ints) key.put(AudioEffect.intToByteArray(i));
        key.rewind();
        return key.asReadOnlyBuffer();
    }

    static Optional<ByteBuffer> value(byte[] bytes) {
        return Optional.of(ByteBuffer.wrap(bytes).asReadOnlyBuffer());
    }

    /** Five bands of -15..15 dB, ten presets, every band at 0 until set. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            if (parameter.equals(key(Equalizer.PARAM_NUM_BANDS))) {
                return value(AudioEffect.shortToByteArray((short) CENTRE_MILLIHERTZ.length));
            }
            if (parameter.equals(key(Equalizer.PARAM_GET_NUM_OF_PRESETS))) {
                return value(AudioEffect.shortToByteArray((short) PRESETS.length));
            }
            if (parameter.equals(key(Equalizer.PARAM_LEVEL_RANGE))) {
                return value(AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -1500),
                        AudioEffect.shortToByteArray((short) 1500)));
            }
            if (parameter.equals(key(Equalizer.PARAM_CURRENT_PRESET))) {
                return value(AudioEffect.shortToByteArray((short) -1));
            }
            for (int i = 0; i < CENTRE_MILLIHERTZ.length; i++) {
                if (parameter.equals(key(Equalizer.PARAM_CENTER_FREQ, i))) {
                    return value(AudioEffect.intToByteArray(CENTRE_MILLIHERTZ[i]));
                }
                if (parameter.equals(key(Equalizer.PARAM_BAND_LEVEL, i))) {
                    return value(AudioEffect.shortToByteArray((short) 0));
                }
            }
            for (int i = 0; i < PRESETS.length; i++) {
                if (parameter.equals(key(Equalizer.PARAM_GET_PRESET_NAME, i))) {
                    return value(Arrays.copyOf(PRESETS[i].getBytes(StandardCharsets.ISO_8859_1),
                            Equalizer.PARAM_STRING_SIZE_MAX));
                }
            }
            // Other parameters, such as a band's frequency range or the band for a frequency, get
            // no value here, though a device's equalizer answers them.
            return Optional.empty();
        }

        /** A preset sets every band's level; a band set by hand leaves the preset (-1). */
        @Override
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            int status = super.native_setParameter(psize, param, vsize, value);
            if (status != AudioEffect.SUCCESS) return status;
            ByteBuffer key = ByteBuffer.wrap(Arrays.copyOf(param, 4));
            if (key.equals(key(Equalizer.PARAM_CURRENT_PRESET))) {
                // A device rejects a preset number outside 0..9, but nothing here checks the
                // number before it indexes PRESET_LEVELS.
                short[] levels = PRESET_LEVELS[AudioEffect.byteArrayToShort(value)];
                for (int i = 0; i < levels.length; i++) {
                    byte[] band = AudioEffect.concatArrays(AudioEffect.intToByteArray(Equalizer.PARAM_BAND_LEVEL),
                            AudioEffect.intToByteArray(i));
                    super.native_setParameter(8, band, 2, AudioEffect.shortToByteArray(levels[i]));
                }
            } else if (key.equals(key(Equalizer.PARAM_BAND_LEVEL))) {
                super.native_setParameter(4, AudioEffect.intToByteArray(Equalizer.PARAM_CURRENT_PRESET), 2,
                        AudioEffect.shortToByteArray((short) -1));
            }
            return status;
        }
    }

    /** Strength that can be set, from 0. */
    static Optional<ByteBuffer> strengthParameter(ByteBuffer parameter) {
        if (parameter.equals(key(BassBoost.PARAM_STRENGTH_SUPPORTED))) return value(AudioEffect.intToByteArray(1));
        if (parameter.equals(key(BassBoost.PARAM_STRENGTH))) return value(AudioEffect.shortToByteArray((short) 0));
        return Optional.empty();
    }

    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return strengthParameter(parameter);
        }
    }

    @Implements(Virtualizer.class)
    public static class DeviceVirtualizer extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return strengthParameter(parameter);
        }
    }

    /** Captures of 128 to 1024 bytes, up to 20 a second. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {

        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[] {128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }
}
