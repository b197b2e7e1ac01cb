/*
 * Lists genres. Each item is a genre name string, shown with its album and song counts, which are
 * looked up from the store on MusicServiceHelper every time a row is bound.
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

public class GenreAdapter extends BaseAdapter {

  Context context;
  private ArrayList items;
  GenreViewHolder holder;

  public GenreAdapter(Context context, ArrayList items) {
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

    // New rows inflate item_list_genre and keep their holder as the tag, while recycled rows take
    // the holder back. Both paths rebind the name and both counts.
    if (view == null) {
      view = inflater.inflate(R.layout.item_list_genre, null);
      holder = new GenreViewHolder();

      holder.name = (MyTextView) view.findViewById(R.id.tvGenreName);
      holder.albumCount = (MyTextView) view.findViewById(R.id.tvNoOfAlbums);
      holder.songCount = (MyTextView) view.findViewById(R.id.tvNoOfSongs);
      holder.name.setText((CharSequence) items.get(position));
      // The counts are the sizes of the lists the store returns, so each bind queries the store
      // twice. A genre with 4 albums and 20 songs shows 4 and "  20".
      int n = MusicServiceHelper.store.getGenreAlbums((String) items.get(position)).size();
      holder.albumCount.setText(n + "");
      n = MusicServiceHelper.store.getGenreSongs((String) items.get(position)).size();
      holder.songCount.setText("  " + n);
      view.setTag(holder);
    } else {
      holder = (GenreViewHolder) view.getTag();
      holder.name.setText((CharSequence) items.get(position));
      int n = MusicServiceHelper.store.getGenreAlbums((String) items.get(position)).size();
      holder.albumCount.setText(n + "");
      n = MusicServiceHelper.store.getGenreSongs((String) items.get(position)).size();
      holder.songCount.setText("  " + n);
    }
    return view;

  }
}
