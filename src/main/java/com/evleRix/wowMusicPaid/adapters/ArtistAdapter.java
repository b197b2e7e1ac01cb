/*
 * Lists artists. Each item is an artist name string, shown with its album and song counts, which
 * are looked up from the store on MusicServiceHelper every time a row is bound.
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

public class ArtistAdapter extends BaseAdapter {

  Context context;
  private ArrayList items;
  ArtistViewHolder holder;

  public ArtistAdapter(Context context, ArrayList items) {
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

    // New rows inflate item_list_artist and keep their holder as the tag, while recycled rows take
    // the holder back. Both paths rebind the name and counts for the current position.
    if (view == null) {
      view = inflater.inflate(R.layout.item_list_artist, null);
      holder = new ArtistViewHolder();

      holder.name = (MyTextView) view.findViewById(R.id.tvArtistName);
      holder.albumCount = (MyTextView) view.findViewById(R.id.tvNoOfAlbums);
      holder.songCount = (MyTextView) view.findViewById(R.id.tvNoOfSongs);
      holder.name.setText((CharSequence) items.get(position));
      // The counts are the sizes of the lists the store returns, so each bind queries the store
      // twice. An artist with 3 albums and 12 songs shows 3 and ",  12".
      int n = MusicServiceHelper.store.getArtistAlbums((String) items.get(position)).size();
      holder.albumCount.setText(n + "");

      n = MusicServiceHelper.store.getArtistSongs((String) items.get(position)).size();
      holder.songCount.setText(",  " + n);
      view.setTag(holder);
    } else {
      holder = (ArtistViewHolder) view.getTag();
      holder.name.setText((CharSequence) items.get(position));
      int n = MusicServiceHelper.store.getArtistAlbums((String) items.get(position)).size();
      holder.albumCount.setText(n + "");

      n = MusicServiceHelper.store.getArtistSongs((String) items.get(position)).size();
      holder.songCount.setText(",  " + n);
    }
    return view;

  }
}
