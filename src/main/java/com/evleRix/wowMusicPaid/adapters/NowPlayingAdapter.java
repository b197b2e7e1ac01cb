/*
 * Lists the songs of the current queue by name and tints the row that is playing. songs and
 * playingFlags are parallel lists: the entry at index i of playingFlags sets the background of row
 * i. playingFlags therefore needs at least as many entries as songs, or get(i) throws.
 */
package com.evleRix.wowMusicPaid.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evleRix.wowMusicPaid.R;

import java.util.ArrayList;

public class NowPlayingAdapter extends BaseAdapter {

  ArrayList playingFlags;
  private ArrayList songs;
  private Context context;
  private NowPlayingViewHolder holder;

  public NowPlayingAdapter(Context context, ArrayList songs, ArrayList playingFlags) {
    this.songs = songs;
    this.context = context;
    this.playingFlags = playingFlags;
  }

  @Override
  public int getCount() {
    return songs.size();
  }

  @Override
  public Object getItem(int i) {
    return songs.get(i);
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    String name = (String) songs.get(i);
    // An empty name shows the unknown-song string instead; a null entry throws at isEmpty.
    if (name.isEmpty()) {
      name = context.getString(R.string.unknown);
    }

    if (view == null) {
      view = inflater.inflate(R.layout.item_now_playing_list, null);
      holder = new NowPlayingViewHolder();
      holder.title = (TextView) view.findViewById(R.id.tvPlaylistSongName);

      holder.title.setText(name);

      // The playing row gets a partly transparent tint and every other row a fully transparent
      // background. Both paths set the background on every bind, so a recycled row never keeps a
      // tint from its earlier position.
      if (playingFlags.get(i) == Boolean.TRUE) {
        view.setBackgroundColor(Color.parseColor("#77006699"));
      } else {
        view.setBackgroundColor(Color.parseColor("#00000000"));
      }

      view.setTag(holder);
    } else {
      holder = (NowPlayingViewHolder) view.getTag();
      holder.title.setText(name);
      if (playingFlags.get(i) == Boolean.TRUE) {
        view.setBackgroundColor(Color.parseColor("#77006699"));
      } else {
        view.setBackgroundColor(Color.parseColor("#00000000"));
      }
    }
    return view;

  }
}
