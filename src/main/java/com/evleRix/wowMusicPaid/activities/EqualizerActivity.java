/*
 * Builds the equalizer screen each time the activity starts. onStart attaches the preset
 * equalizer, bass boost and virtualizer to the play service's audio session. It then adds one seek
 * bar per band, a visualizer strip, two strength bars and four switches, each wired to a listener
 * object that receives this activity. onCreate only sets the layout and context, so all effects
 * and code-built views are made in onStart. onStop releases the visualizer and removes the added
 * views, so the next start can add them again without duplicates.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.Context;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.evleRix.wowMusicPaid.ActivityMaster;
import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.effects.BassBoostEffect;
import com.evleRix.wowMusicPaid.effects.EqPresets;
import com.evleRix.wowMusicPaid.effects.VirtualizerEffect;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.visualizer.VisualizerView;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class EqualizerActivity extends ActivityMaster {

	/**
	 * Set to this in onCreate; every view built in code uses it.
	 */
	Context context;
	DiscreteSeekBar bassBoostBar, virtualizerBar;
	ImageView backgroundView;
	Switch equalizerSwitch, autoEqSwitch, bassBoostSwitch, virtualizerSwitch;
	private Visualizer visualizer;
	EqPresets presets;
	BassBoostEffect bassBoostFx;
	VirtualizerEffect virtualizerFx;
	private LinearLayout topContainer, bandsContainer;
	VisualizerView visualView;
	int bandCount = 12;

	/**
	 * Requires a running MusicServiceHelper.playService, because every effect and the visualizer
	 * attach to its audio session. The effects must be initialized before the bands, bars and
	 * switches read them.
	 */
	private void initControls() {
		setupBackground();
		presets = new EqPresets();
		if(!presets.isInitialized()) presets.init(MusicServiceHelper.playService.getAudioSessionId());
		bassBoostFx = new BassBoostEffect();
		if(!bassBoostFx.isInitialized()) bassBoostFx.init(MusicServiceHelper.playService.getAudioSessionId());
		virtualizerFx = new VirtualizerEffect();
		if(!virtualizerFx.isInitialized()) virtualizerFx.init(MusicServiceHelper.playService.getAudioSessionId());
		setupBands();
		setupVisualizer();
		// Enabled only after setupVisualizer set the capture size and listener, because the
		// capture size can be changed only while the visualizer is disabled.
		visualizer.setEnabled(true);
		setupSeekBars();
		setupSwitches();
	}

	private void setupSeekBars() {
		bassBoostBar = (DiscreteSeekBar)findViewById(R.id.sbBassBoost);
		virtualizerBar = (DiscreteSeekBar)findViewById(R.id.sbVirtualizer);
		bassBoostBar.setMin(0);
		bassBoostBar.setMax(100);
		virtualizerBar.setMin(0);
		virtualizerBar.setMax(100);
		// Strength is divided by 10 to fit the 0 to 100 bar, so 750 shows as 75; integer division
		// drops the last digit.
		bassBoostBar.setProgress(bassBoostFx.getStrength()/10);
		// The listener is attached after setProgress, so setting the starting value does not
		// trigger it.
		bassBoostBar.setOnProgressChangeListener(new BassSeekBarListener(this));
		virtualizerBar.setProgress(virtualizerFx.getStrength()/10);
		virtualizerBar.setOnProgressChangeListener(new VirtualizerSeekBarListener(this));
	}

	private void setupBackground() {
		backgroundView = (ImageView)findViewById(R.id.ivEqualiserScreenBackground);
		// Always uses the first background in AppState.
		int background = AppState.getInstance().backgrounds[0];
		backgroundView.setBackgroundResource(background);
	}

	private void setupSwitches() {
		equalizerSwitch = (Switch)findViewById(R.id.svEqualizer);
		bassBoostSwitch = (Switch)findViewById(R.id.svBassBoost);
		virtualizerSwitch = (Switch)findViewById(R.id.svVirtualizer);
		autoEqSwitch = (Switch)findViewById(R.id.svAutoEQ);
		if(presets.isEnabled()) {
			equalizerSwitch.setChecked(true);
			presets.setEnabled(true);
		} else {
			equalizerSwitch.setChecked(false);
		}
		if(presets.isAutoEq()) {
			autoEqSwitch.setChecked(true);
		} else {
			autoEqSwitch.setChecked(false);
		}
		// An unavailable effect shows unchecked whatever its enabled state.
		if(bassBoostFx.isAvailable()) {
			if(bassBoostFx.isEnabled()) bassBoostSwitch.setChecked(true);
			else bassBoostSwitch.setChecked(false);
		} else {
			bassBoostSwitch.setChecked(false);
		}
		if(virtualizerFx.isAvailable()) {
			if(virtualizerFx.isEnabled()) virtualizerSwitch.setChecked(true);
			else virtualizerSwitch.setChecked(false);
		} else {
			virtualizerSwitch.setChecked(false);
		}
		// Listeners are attached after the starting states are set, so those setChecked calls do
		// not trigger them.
		equalizerSwitch.setOnCheckedChangeListener(new EqualizerSwitchListener(this));
		autoEqSwitch.setOnCheckedChangeListener(new AutoEqSwitchListener(this));
		bassBoostSwitch.setOnCheckedChangeListener(new BassBoostSwitchListener(this));
		virtualizerSwitch.setOnCheckedChangeListener(new VirtualizerSwitchListener(this));
	}

	final void setupPresetSpinner() {
		ArrayList<String> presetSpinner = new ArrayList<String>();
		// Position 0 is the select-preset prompt, so preset i sits at position i + 1: three
		// presets give four entries.
		presetSpinner.add(getString(R.string.select_preset));
		ArrayAdapter<String> presetAdapter = new ArrayAdapter<String>(context, 
				android.R.layout.simple_spinner_item, presetSpinner);
		presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner presetSpin = (Spinner)findViewById(R.id.presetSpinner);
		short i = 0;
		while(i <  presets.getPresetCount()) {
			presetSpinner.add(presets.getPresetName(i));
			i++;
		}
		presetSpin.setAdapter(presetAdapter);
		if(presets.isPresetSelected()) {
			int index = presets.getSelectedPreset();
			// The saved preset is found by name; if the name is not in the list, the prompt stays
			// selected.
			if(presetSpinner.contains(presets.getPresetName(index))) {
				presetSpin.setSelection(presetSpinner.indexOf(presets.getPresetName(index)));
			}
    	} presetSpin.setOnItemSelectedListener(new PresetSelectListener(this));
	}

	private void setupBands() {
		topContainer = (LinearLayout)findViewById(R.id.linearLayoutEqual);
		bandsContainer = new LinearLayout(context);
		bandsContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		bandsContainer.setOrientation(LinearLayout.VERTICAL);
		topContainer.addView(bandsContainer);
		TextView t = new TextView(context);
		TextView freq;
		t.setTextColor(Color.parseColor("#FFFFFF"));
		t.setText(R.string.equalizer);
		t.setTextSize(20);
		t.setGravity(Gravity.CENTER_HORIZONTAL);
		bandsContainer.addView(t);
		// Levels are divided by 100 for the bars and labels, so a range of -1500 to 1500 shows as
		// -15 to 15 dB.
		short bands = presets.getBandCount();
		final short min = presets.getMinLevel();
		final short max = presets.getMaxLevel();
		for(short i = 0; i < bands; i++) {
			// frequency
			freq = new TextView(context);
			freq.setTextColor(Color.parseColor("#FFFFFF"));
            freq.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            		ViewGroup.LayoutParams.WRAP_CONTENT));
            freq.setGravity(Gravity.CENTER_HORIZONTAL);
            freq.setText(presets.getBandFrequency(i) + " Hz");
            bandsContainer.addView(freq);
            // seekbar panel
            LinearLayout seekBarPanel = new LinearLayout(context);
            TextView textMin = new TextView(context);
            TextView textMax = new TextView(context);
            seekBarPanel.setOrientation(LinearLayout.HORIZONTAL);
            // seekbar panel min & max levels
            textMin.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textMin.setText(min/100 + " dB");
            textMax.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textMax.setText(max/100 + " dB");
            // seekbar
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            DiscreteSeekBar seekBar = new DiscreteSeekBar(context);
            // The seek bar id and the listener both get the band index i, linking each bar to its
            // band.
            seekBar.setId(i);
            seekBar.setLayoutParams(layoutParams);
            seekBar.setMax(max/100);
            seekBar.setMin(min/100);
            seekBar.setProgress(presets.getBandLevel(i)/100);
            seekBar.setOnProgressChangeListener(new BandSeekListener(this, i));
            seekBarPanel.addView(textMin);
            seekBarPanel.addView(seekBar);
            seekBarPanel.addView(textMax);
            bandsContainer.addView(seekBarPanel);
            setupPresetSpinner();
		}
	}

	private void setupVisualizer() {
		// topContainer now points at the visualizer layout; bandsContainer is already attached to
		// the equalizer layout, so the earlier value is not needed.
		topContainer = (LinearLayout)findViewById(R.id.linearLayoutVisual);
		visualView = new VisualizerView(context);
		visualView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			(int) (50 * getResources().getDisplayMetrics().density)));
		topContainer.addView(visualView);
		// create visualizer
		visualizer = new Visualizer(MusicServiceHelper.playService.getAudioSessionId());
		// Index 1 of getCaptureSizeRange is the largest capture size.
		visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		// Captures at half the maximum rate; true and false request waveform data and no FFT data.
		visualizer.setDataCaptureListener(new VisualizerCaptureListener(this), Visualizer
			.getMaxCaptureRate()/2, true, false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the push-right animations when the screen is left.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);
		context = this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		initControls();
	}

	@Override
	public void onStop() {
		super.onStop(); 
		if(visualizer != null) {
			// release frees the native visualizer, and the null marks it gone for the check above.
			visualizer.release();
			visualizer = null;
		}
		((ViewGroup)visualView.getParent()).removeView(visualView);
		((LinearLayout)bandsContainer.getParent()).removeView(bandsContainer);
	}

}
