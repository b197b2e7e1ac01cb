/*
 * Drives a home-screen widget that shows the current song's title, artist and cover, with
 * play/pause, next and previous buttons. A static flag records whether an instance is placed, and
 * updateWidget does nothing while the flag is false. onUpdate reads the song and play state from
 * the bound play service through MusicServiceHelper. With a song, the buttons send actions to
 * ServicePlayMusic; without one, every tap opens MainActivity.
 */
package com.evleRix.wowMusicPaid.Widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.activities.MusicPlayerActivity;
import com.evleRix.wowMusicPaid.helpers.DurationFormatter;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.Song;
import com.evleRix.wowMusicPaid.services.ServicePlayMusic;

public class WidgetD extends AppWidgetProvider {

  /**
   * Shared by all calls in the process. onEnabled, onUpdate and updateEnabledState set it;
   * onDisabled clears it.
   */
  private static boolean widgetEnabled;

  /**
   * Recomputes the flag from the system's list of placed instances: it is true when at least one
   * widget id exists for this provider.
   */
  public static void updateEnabledState(Context context, AppWidgetManager widgetManager) {
    ComponentName componentName = new ComponentName(context, WidgetD.class);
    widgetEnabled = widgetManager.getAppWidgetIds(componentName).length != 0;
  }

  public static void updateWidget(Context context, AppWidgetManager widgetManager,
                                  Song music, boolean playing) {

    if (widgetEnabled) {
      final RemoteViews views = new RemoteViews(context.getPackageName(),
          R.layout.widget_d);

      // With no song, the title line is hidden and the app name takes the artist line.
      if (music == null) {
        views.setViewVisibility(R.id.buttons, View.VISIBLE);
        views.setViewVisibility(R.id.title, View.GONE);
        views.setTextViewText(R.id.artist, context.getString(R.string.app_name));
      } else {
        views.setViewVisibility(R.id.title, View.VISIBLE);
        views.setViewVisibility(R.id.buttons, View.VISIBLE);
        views.setTextViewText(R.id.title, music.getTitle());
        views.setTextViewText(R.id.artist, music.getArtist());

        // Cover art from the album lookup is used first. The song's own album art Uri is the
        // fallback when the lookup returns null.
        Uri albumUri = DurationFormatter.getAlbumArtUri(music.getAlbum());
        if (albumUri != null) {
          views.setImageViewUri(R.id.cover, albumUri);
        } else {
          views.setImageViewUri(R.id.cover, music.getAlbumArt());
        }
      }


      views.setImageViewResource(R.id.play_pause,
          playing ? R.drawable.ic_pause_icon : R.drawable.ic_play_icon);

      ComponentName service = new ComponentName(context,
          ServicePlayMusic.class);

      // All four targets share one PendingIntent, so any tap opens MainActivity with FromWidget
      // set.
      if (music == null) {
        Intent music_player_activity = new Intent(context, MainActivity.class);
        music_player_activity.putExtra("FromWidget", true);
        PendingIntent pi = PendingIntent.getActivity(context, 0, music_player_activity, 0);
        views.setOnClickPendingIntent(R.id.cover, pi);
        views.setOnClickPendingIntent(R.id.play_pause, pi);
        views.setOnClickPendingIntent(R.id.wd_next, pi);
        views.setOnClickPendingIntent(R.id.wd_previous, pi);

      } else {
        Intent music_player_activity = new Intent(context, MusicPlayerActivity.class);
        music_player_activity.putExtra("FromWidget", true);
        views.setOnClickPendingIntent(R.id.cover, PendingIntent.getActivity(context, 0,
            music_player_activity, 0));

        // Each button gets an explicit service intent with its own action. Because the actions
        // differ, the three PendingIntents with request code 0 stay distinct and do not replace
        // one another.
        Intent playpause = new Intent("com.evleRix.wowMusicPaid.action.TOGGLE_PAUSE").setComponent(service);
        playpause.putExtra("Widget", true);
        views.setOnClickPendingIntent(R.id.play_pause, PendingIntent.getService(context, 0,
            playpause, 0));

        Intent playNewMusic = new Intent("com.evleRix.wowMusicPaid.action.SKIP").setComponent(service);
        playNewMusic.putExtra("Widget", true);
        views.setOnClickPendingIntent(R.id.wd_next, PendingIntent.getService(context, 0,
            playNewMusic, 0));

        Intent playPrevious = new Intent("com.evleRix.wowMusicPaid.action.REWIND").setComponent(service);
        playPrevious.putExtra("Widget", true);
        views.setOnClickPendingIntent(R.id.wd_previous, PendingIntent.getService(context, 0,
            playPrevious, 0));
      }

      // Updates every placed instance of this provider at once, not only the ids passed to
      // onUpdate.
      widgetManager.updateAppWidget(new ComponentName(context, WidgetD.class), views);
    }
  }

  @Override
  public void onDisabled(Context context) {
    widgetEnabled = false;
  }

  @Override
  public void onEnabled(Context context) {
    widgetEnabled = true;
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    Song music = null;
    boolean playing = false;
    // Falls back to the no-song layout unless the service exists, is bound and has a current song.
    if (MusicServiceHelper.playService != null && MusicServiceHelper.playService.serviceBound &&
        MusicServiceHelper.playService.getCurrentSong() != null) {
      music = MusicServiceHelper.playService.getCurrentSong();
      playing = MusicServiceHelper.playService.isPlaying();
    }
    // Set before calling updateWidget, which returns early while the flag is false; an update from
    // the system means an instance exists.
    widgetEnabled = true;
    updateWidget(context, appWidgetManager, music, playing);
  }
}
