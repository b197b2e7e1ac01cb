/*
 * Feeds a horizontally scrolling album strip. Each item is cast to NamedUri: its name is the label
 * and the key for the cover lookup, and its Uri is the fallback image. Picasso loads each cover
 * with album_thumb as the placeholder, cropped to fill the view, and without reading its memory
 * cache.
 */
package com.evleRix.wowMusicPaid.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.helpers.DurationFormatter;
import com.evleRix.wowMusicPaid.model.NamedUri;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HorizontalAlbumAdapter extends BaseAdapter {

  private final ArrayList items;
  private HorizontalAlbumViewHolder holder;
  Uri albumArt;
  private Context context;

  public HorizontalAlbumAdapter(Context context, ArrayList items) {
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
    // Looked up before the branch because both the new-row and recycled-row paths use it. A null
    // result switches both paths to the item's own Uri.
    albumArt = DurationFormatter.getAlbumArtUri((((NamedUri) items.get(position)).getName()));

    // A null view means nothing is recycled, so a row is inflated and its holder is tagged.
    // Otherwise the tagged holder is reused and rebound to this position.
    if (view == null) {
      view = inflater.inflate(R.layout.item_album_horizontal_scroll, null);
      holder = new HorizontalAlbumViewHolder();
      holder.title = (MyTextView) view.findViewById(R.id.tvAlbumName);
      holder.cover = (ImageView) view.findViewById(R.id.ivAlbumImage);
      holder.title.setText((((NamedUri) items.get(position)).getName()));
      // MemoryPolicy.NO_CACHE makes Picasso skip its memory-cache lookup, so each bind loads the
      // cover again instead of reusing a cached bitmap.
      if (albumArt != null) {
        Picasso.with(context).load(albumArt).placeholder(R.drawable.album_thumb).
            fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.cover);
      } else {
        Picasso.with(context).load(((NamedUri) items.get(position)).getUri()).
            placeholder(R.drawable.album_thumb).fit().centerCrop()
            .memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.cover);
      }
      view.setTag(holder);
    } else {
      holder = (HorizontalAlbumViewHolder) view.getTag();
      holder.title.setText((((NamedUri) items.get(position)).getName()));
      if (albumArt != null) {
        Picasso.with(context).load(albumArt).placeholder(R.drawable.album_thumb).
            fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.cover);
      } else {
        Picasso.with(context).load(((NamedUri) items.get(position)).getUri()).
            placeholder(R.drawable.album_thumb).fit().centerCrop()
            .memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.cover);
      }
    }
    return view;

  }
}
