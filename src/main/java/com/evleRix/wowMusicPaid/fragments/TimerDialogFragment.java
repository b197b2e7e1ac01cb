/*
 * Dialog for choosing a sleep timer of 0 to 11 hours and 0 to 59 minutes and passing it, in
 * milliseconds, to ActivityMenuSettings.startSleepTimer. The two pickers report changes to
 * TimerHoursChangeListener and TimerMinutesChangeListener. These write the static hours and
 * minutes fields and refresh the detail text. onResume sets both back to zero each time the dialog
 * resumes. The host must be an ActivityMenuSettings, because Start casts getActivity() to it.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.activities.ActivityMenuSettings;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.utils.ToastUtils;

public class TimerDialogFragment extends DialogFragment implements View.OnClickListener {

    TextView headerView;
    TextView cancelButton;
    TextView startButton;
    /**
     * Static like hours and minutes, so it refers to the view from the most recent onCreateView.
     */
    static TextView timerDetailView;
    NumberPicker hoursPicker;
    NumberPicker minutesPicker;

    /**
     * Picker labels; index i holds the text of i, so the change listeners turn a picker value back
     * into the same number.
     */
    String[] hourValues;
    String[] minuteValues;

    static int hours = 0;
    static int minutes = 0;

    Context context;
    private AppState app;

    final void updateTimerDetail() {
        // With hours 1 and minutes 30 the text is the stop_at text, a space, 1 followed by the
        // hours text, a space, then 30 followed by the minutes text.
        timerDetailView.setText(context.getString(R.string.stop_at) +" "+ hours + context.getString(R.string.hours) +" " + minutes + context.getString(R.string.minutes));
    }

    private void setupPickers() {
    /* Do not let NumberPickers be focusable on open */
        hoursPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutesPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Values 0 to 11, so the longest timer is 11 hours 59 minutes.
        int hourValuesLength = 12;
        hourValues = new String[hourValuesLength];
        for(int i=0; i < hourValuesLength; i++) {
            hourValues[i] = String.valueOf(i);
        }
        hoursPicker.setMinValue(0);
        hoursPicker.setMaxValue(hourValues.length-1);
        hoursPicker.setDisplayedValues(hourValues);
        // Wrapping lets the wheel roll from 11 back to 0, and from 59 to 0 for minutes.
        hoursPicker.setWrapSelectorWheel(true);

        int minuteValuesLength = 60;
        minuteValues = new String[minuteValuesLength];
        for(int i=0; i < minuteValuesLength; i++) {
            minuteValues[i] = String.valueOf(i);
        }
        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(minuteValues.length-1);
        minutesPicker.setDisplayedValues(minuteValues);
        minutesPicker.setWrapSelectorWheel(true);

        hoursPicker.setOnValueChangedListener(new TimerHoursChangeListener(this));
        minutesPicker.setOnValueChangedListener(new TimerMinutesChangeListener(this));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnCancel:
                dismiss();
                break;

            case R.id.btnStart:

                // A 0:00 choice only warns; the break leaves the dialog open for another pick.
                if (hours == 0 && minutes == 0) {
                    ToastUtils.showWarning(context, getString(R.string.select_a_timer_first));
                    break;
                }

                // Example: 1 hour 30 minutes gives 3600 + 1800 = 5400 seconds, which is 5,400,000
                // ms. The largest choice, 11:59, is 42,540 seconds, so the int product 42,540,000
                // fits before it is widened to long.
                int totalSleepTimerInSeconds =  (hours*60*60) + (minutes*60);
                long totalSleepTimerInMillis = totalSleepTimerInSeconds *1000;
                ToastUtils.showSuccess(context, getString(R.string.timer_set));
                ((ActivityMenuSettings)getActivity()).startSleepTimer(totalSleepTimerInMillis);
                dismiss();
                break;

            default:
                Toast.makeText(context,R.string.dude_select_something,Toast.LENGTH_LONG).show();
                dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,android.R.style.Theme_Holo_Dialog);
        context = getActivity();
    /* Get the AppState instance */
        app = AppState.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;

            /* Inflate the layout */
        rootView = inflater.inflate(R.layout.dialog_fragment_timer, container,false);

            /* Find widgets */
        headerView = (TextView)rootView.findViewById(R.id.tvTimerHeader);

        cancelButton = (TextView)rootView.findViewById(R.id.btnCancel);
        startButton = (TextView)rootView.findViewById(R.id.btnStart);
        timerDetailView = (TextView)rootView.findViewById(R.id.tvTimerDetail);

        hoursPicker = (NumberPicker)rootView.findViewById(R.id.npHours);
        minutesPicker = (NumberPicker)rootView.findViewById(R.id.npMinutes);

        setupPickers();

            /* Button clickListeners */
        cancelButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

            /* Reset views data */
        hours = 0;
        // Fields and pickers are reset together so the detail text and the wheels agree; calling
        // setValue from code does not fire the change listeners.
        minutes = 0;
        minutesPicker.setValue(0);
        hoursPicker.setValue(0);
        updateTimerDetail();
    }
}
