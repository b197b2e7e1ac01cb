/*
 * Copies the minutes picker's selection into TimerDialogFragment.minutes by reading the label at
 * the picker's value, then refreshes the dialog's stop time text after each change.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.widget.NumberPicker;

class TimerMinutesChangeListener implements NumberPicker.OnValueChangeListener {

    final TimerDialogFragment fragment;

    TimerMinutesChangeListener(TimerDialogFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        fragment.minutes = Integer.parseInt(fragment.minuteValues[fragment.minutesPicker.getValue()]);
        fragment.updateTimerDetail();
    }
}
