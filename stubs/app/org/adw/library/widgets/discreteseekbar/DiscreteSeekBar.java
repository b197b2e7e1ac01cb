/*
 * Stand-in for the unserved org.adw discrete-seekbar library (AnderWeb's DiscreteSeekBar,
 * org.adw.library.widgets.discreteseekbar). No package registry serves that library, so this
 * small replacement was written from this app's own callers only. It is a plain SeekBar whose
 * values run from min to max, and min may be negative (the equalizer bands use levels such as
 * -15..15). It offers only the members the app calls.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * This stub is a SeekBar, unlike the library's DiscreteSeekBar, which extends View and draws its
 * own track, thumb and value bubble; so SeekBar and ProgressBar members such as
 * setOnSeekBarChangeListener are reachable here and not in the library.
 */
public class DiscreteSeekBar extends SeekBar {

    /** Told of every change of the value and of the start and end of each drag. */
    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    /*
     * From API 26 on, SeekBar has a minimum of its own, and it is used, so that SeekBar's own
     * drawing and touch handling see the same values as the callers. Before API 26, SeekBar runs
     * from 0 to max - min, and each value is shifted by min on the way in and out. (There, with
     * a min other than 0, SeekBar's own few reads of getProgress see the shifted value, so after
     * a resize the thumb can sit off its place until the value next changes.)
     */
    private static final boolean NATIVE_MIN = Build.VERSION.SDK_INT >= 26;

    // The fields below are used only without NATIVE_MIN. They have no initializers on purpose:
    // SeekBar's constructor already calls setMax and setProgress, before initializers would run.
    private int min;
    private int max;
    /** True while SeekBar restores its saved state, which it does with a raw setProgress. */
    private boolean restoring;

    private OnProgressChangeListener listener;

    public DiscreteSeekBar(Context context) {
        super(context);
        init();
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(DiscreteSeekBar.this, getProgress(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /** The lowest value. The current value is kept where it still fits. */
    public synchronized void setMin(int min) {
        if (NATIVE_MIN) {
            super.setMin(min);
            return;
        }
        int value = getProgress();
        this.min = min;
        super.setMax(Math.max(0, max - min));
        super.setProgress(value - min);
    }

    /** The highest value. */
    @Override
    public synchronized void setMax(int max) {
        if (NATIVE_MIN) {
            super.setMax(max);
            return;
        }
        this.max = max;
        super.setMax(Math.max(0, max - min));
    }

    /** Sets the value, held within min..max. */
    @Override
    public synchronized void setProgress(int value) {
        super.setProgress(NATIVE_MIN || restoring ? value : value - min);
    }

    /** The current value, within min..max. */
    @Override
    public synchronized int getProgress() {
        return NATIVE_MIN ? super.getProgress() : min + super.getProgress();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        restoring = true;
        try {
            super.onRestoreInstanceState(state);
        } finally {
            restoring = false;
        }
    }
}
