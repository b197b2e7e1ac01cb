/*
 * Copies the hours picker's selection into TimerDialogFragment.hours by reading the label at the
 * picker's value, then refreshes the dialog's stop time text.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.widget.NumberPicker;

class TimerHoursChangeListener implements NumberPicker.OnValueChangeListener {

    final TimerDialogFragment fragment;

    TimerHoursChangeListener(TimerDialogFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        fragment.hours = Integer.parseInt(fragment.hourValues[fragment.hoursPicker.getValue()]);
        fragment.updateTimerDetail();
    }
}
