/*
 * Shows the settings screen and reacts to each stored preference change while the activity exists:
 * onCreate registers it as a shared-preference listener and onDestroy unregisters it. Theme, font
 * and fullscreen changes offer a restart dialog, and the choice of a custom background opens the
 * system image picker first. The picked path is saved under ImagePath before the restart dialog
 * appears. The notification and lock-widget switches act at once on the running play service.
 * Sleep-timer state is kept in the shared AppState singleton, so it outlives this screen.
 */
package com.evleRix.wowMusicPaid.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.utils.ToastUtils;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import java.util.Locale;

public class ActivityMenuSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Each new restart dialog overwrites this field, so it holds only the most recent one.
	 */
	AlertDialog restartDialog;
	protected boolean restartPending = false;
	AppState appState = AppState.getInstance();
	/**
	 * Path from the last image pick; null when the picker gave no file path.
	 */
	private String imagePath;
	/**
	 * One listener instance is shared by every preference; onCreate attaches it.
	 */
	public Preference.OnPreferenceClickListener preferenceClickListener = new MenuSettingsPreferenceListener(this);

	final void restartApp() {
		// exitRequested is set in the shared AppState before MainActivity receives the Restart and
		// Exit me extras.
		AppState.getInstance().exitRequested = true;
		Intent intent = new Intent(this, MainActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is brought to the front and gets
		// these extras instead of a new copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("Restart", true);
		intent.putExtra("Exit me", true);
		startActivity(intent);
		finish();
	}

	final void cancelSleepTimer() {
		// With no running timer nothing happens and no toast appears; otherwise the timer, and its
		// remaining time, are cleared in AppState.
		if(appState.sleepTimer != null) {
			appState.sleepTimer.cancel();
			appState.sleepTimer = null;
			appState.sleepTimerRemaining = 0;
			ToastUtils.show(this, getString(R.string.timer_cancelled));
		}
	}

	/**
	 * Maps a content Uri to the file path in the DATA column and reads only the first row. Null
	 * when the query gives no cursor, no row or no such column.
	 */
	public String getPathFromUri(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor's lifecycle to this activity.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null) return null;
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst()) return null;
		return cursor.getString(column_index);
	}

	public void startSleepTimer(long minutesInMillis) {
		// Cancelling any old timer first keeps a single timer in AppState: two calls with 60000
		// leave only the second timer running.
		if(appState.sleepTimer != null) {
			appState.sleepTimer.cancel();
			appState.sleepTimer = null;
		}
		appState.sleepTimer = new SleepTimer(ActivityMenuSettings.this, minutesInMillis, 2500);
		appState.sleepTimer.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 1 matches the image picker started in onSharedPreferenceChanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				Uri imageFileUri = intent.getData();
				imagePath = getPathFromUri(imageFileUri);
				// A picked image without a file path changes nothing, as a cancelled pick.
				if (imagePath == null) break;
				MusicServiceHelper.settings.save(this, "ImagePath", imagePath);
				// No dialog is built while the activity is finishing; the path has already been
				// saved either way.
				if(!this.isFinishing()) {
					restartDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.changes_effective_after_restart)
					.setPositiveButton(R.string.restart_now, new BackgroundRestartNowListener(this))
					.setNegativeButton(R.string.restart_later, new BackgroundRestartLaterListener(this))
					.create();
					restartDialog.show();
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// Registration here and removal in onDestroy limit change handling to this activity's
		// lifetime.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		// The cast assumes each top-level entry of R.xml.preferences is a PreferenceCategory, and
		// only their direct children get the click listener.
		for (int i=0; i < getPreferenceScreen().getPreferenceCount(); i++) {
			PreferenceCategory category = (PreferenceCategory)getPreferenceScreen().getPreference(i);
			for (int j = 0; j < category.getPreferenceCount(); j++) {
				Preference preference = category.getPreference(j);
				preference.setOnPreferenceClickListener(this.preferenceClickListener);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if(key.equals("themes")) {
			// The theme is read through MusicServiceHelper.settings, not the sharedPreferences
			// argument; "Choose Background" starts the picker with request code 1, and any other
			// value asks for a restart.
			if(MusicServiceHelper.settings.getString("themes", "default").equals("Choose Background")) {
				Intent selectIntent = new Intent(Intent.ACTION_PICK, 
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(selectIntent, 1);
			} else {
				if(!this.isFinishing()) {
					restartDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.changes_effective_after_restart)
					.setPositiveButton(R.string.restart_now, new ThemeRestartNowListener(this))
					.setNegativeButton(R.string.restart_later, new ThemeRestartLaterListener(this))
					.create();
					restartDialog.show();
				}
			}
		} else if(key.equals("fonts")) {
			// Custom fonts are offered only when the default language is neither Japanese nor
			// Korean; for those two a warning toast appears and no restart is offered.
			if(!Locale.getDefault().getLanguage().equals("ja") && !Locale.getDefault().getLanguage().equals("ko")) {
				if(!this.isFinishing()) {
					restartDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.changes_effective_after_restart)
					.setPositiveButton(R.string.restart_now, new FontRestartNowListener(this))
					.setNegativeButton(R.string.restart_later, new FontRestartLaterListener(this))
					.create();
					restartDialog.show();
				}
			} else {
				ToastUtils.showWarning(this, getString(R.string.sorry_custom_font_not_available));
			}
		} else if(key.equals("fullscreen_mode")) {
			if(!this.isFinishing()) {
				restartDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.changes_effective_after_restart)
				.setPositiveButton(R.string.restart_now, new FullscreenRestartNowListener(this))
				.setNegativeButton(R.string.restart_later, new FullscreenRestartLaterListener(this))
				.create();
				restartDialog.show();
			}
		} else if(key.equals(R.string.menu_settings_fullscreen_mode_title)) {
			if(!sharedPreferences.getBoolean("fullscreen_mode", false)) {
				ToastUtils.showWarning(this, getString(R.string.fullscreen_mode_off));
			} else {
				ToastUtils.showWarning(this, getString(R.string.fullscreen_mode_on));
			}
		} else if(key.equals("show_notification")) {
			// Both branches check playService, so a change made while the service is not running
			// is only stored.
			if(!sharedPreferences.getBoolean("show_notification", false)) {
			   if(MusicServiceHelper.playService != null) {
			    MusicServiceHelper.playService.hideNotification();
			   }
			} else {
			 if(MusicServiceHelper.playService != null) {
			 	MusicServiceHelper.playService.showNotification();
			 }
			}
		} else if(key.equals("show_lock_widget")) {
			if(!sharedPreferences.getBoolean("show_lock_widget", false)) {
				if(MusicServiceHelper.playService != null) {
					MusicServiceHelper.playService.hideLockWidget();
				}
			} else {
				if(MusicServiceHelper.playService != null) {
					int layoutId;
					// A large widget gets layout id 3, any other gets 2, passed along with the
					// service's widgetIds.
					if(MusicServiceHelper.playService.isLargeWidget()) {
						layoutId = 3;
					} else {
						layoutId = 2;
					} MusicServiceHelper.playService.showLockWidget(MusicServiceHelper.playService.widgetIds, layoutId);
				}
			}
		} 
	}

}
