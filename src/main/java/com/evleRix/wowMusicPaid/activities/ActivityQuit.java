/*
 * Shuts the app down when it receives an intent carrying the Exit me extra. It can schedule a
 * relaunch of MainActivity, then stops the foreground notification and the music service and
 * finishes. onDestroy kills the whole process, so state held in memory is lost, and a relaunch has
 * to come from AlarmManager, which outlives the process.
 */
package com.evleRix.wowMusicPaid.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.notification.NotificationMusic;

public class ActivityQuit extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents without Exit me are ignored.
		if (intent.getBooleanExtra("Exit me", false)) {
			if(intent.getBooleanExtra("Restart", false)) {
				// relaunch the main activity shortly after this process is gone
				PendingIntent intent2 = PendingIntent.getActivity(this, 123456,
						new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
						PendingIntent.FLAG_IMMUTABLE);
				AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// RTC at now plus 2000 ms fires the PendingIntent about two seconds later; RTC
				// does not wake a sleeping device.
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, intent2);
			}
			if(NotificationMusic.isServiceRunning())  {
				NotificationMusic.stopForegroundService();
				NotificationMusic.cancelAllNotifications(this);
			}
			MusicServiceHelper.stopMusicService(this);
			finish();
		}
	}
}
