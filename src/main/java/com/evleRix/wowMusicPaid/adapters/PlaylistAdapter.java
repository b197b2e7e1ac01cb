/*
 * Lists playlists. Each item is a playlist name string, shown with its song count, which is looked
 * up from the store on MusicServiceHelper every time a row is bound.
 */
package com.evleRix.wowMusicPaid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import java.util.ArrayList;

public class PlaylistAdapter extends BaseAdapter {

  Context context;
  private ArrayList items;
  PlaylistViewHolder holder;

  public PlaylistAdapter(Context context, ArrayList items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int i) {
    return null;
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // New rows inflate item_list_playlist and keep their holder as the tag, while recycled rows
    // take the holder back. Both paths rebind the name and count.
    if (view == null) {
      view = inflater.inflate(R.layout.item_list_playlist, null);
      holder = new PlaylistViewHolder();

      holder.name = (MyTextView) view.findViewById(R.id.tvPlayListName);
      holder.songCount = (MyTextView) view.findViewById(R.id.tvNoOfSongs);
      holder.name.setText((CharSequence) items.get(position));
      // The count is the size of the song list the store returns for the name, so a playlist
      // holding 7 songs shows 7.
      int n = MusicServiceHelper.store.getPlaylistSongs((String) items.get(position)).size();
      holder.songCount.setText(n + "");
      view.setTag(holder);
    } else {
      holder = (PlaylistViewHolder) view.getTag();
      holder.name.setText((CharSequence) items.get(position));
      int n = MusicServiceHelper.store.getPlaylistSongs((String) items.get(position)).size();
      holder.songCount.setText(n + "");
    }
    return view;

  }
}
