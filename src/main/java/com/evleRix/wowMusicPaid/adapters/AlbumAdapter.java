/*
 * Feeds an album grid. Each item is cast to NamedUri: its name is the label and the key for the
 * cover lookup, and its Uri is the fallback image source. Picasso loads the covers into the image
 * views, showing album_thumb until each image arrives and cropping it to fill.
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

  private final ArrayList items;
  private AlbumViewHolder holder;
  Uri albumArt;
  private Context context;

  public AlbumAdapter(Context context, ArrayList items) {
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
    // Computed once, before the branch, because both the new-row and recycled-row paths use it. A
    // null result makes both paths load the item's own Uri instead.
    albumArt = DurationFormatter.getAlbumArtUri((((NamedUri) items.get(position)).getName()));

    // A null view means there is no row to recycle, so one is inflated and its holder is stored as
    // the tag. Otherwise the tagged holder is reused and rebound to this position.
    if (view == null) {
      view = inflater.inflate(R.layout.item_album_grid, null);
      holder = new AlbumViewHolder();
      holder.title = (MyTextView) view.findViewById(R.id.tvAlbumName);
      holder.cover = (ImageView) view.findViewById(R.id.ivAlbumImage);
      holder.title.setText((((NamedUri) items.get(position)).getName()));

      if(albumArt!=null){
        Picasso.with(context).load(albumArt).placeholder(R.drawable.album_thumb).
            fit().centerCrop().into(holder.cover);
      }else {
        Picasso.with(context).load(((NamedUri) items.get(position)).getUri()).
            placeholder(R.drawable.album_thumb).fit().centerCrop()
            .into(holder.cover);
      }
      view.setTag(holder);
    } else {
      holder = (AlbumViewHolder) view.getTag();
      holder.title.setText((((NamedUri) items.get(position)).getName()));
      if(albumArt!=null){
        Picasso.with(context).load(albumArt).placeholder(R.drawable.album_thumb).
            fit().centerCrop().into(holder.cover);
      }else {
        Picasso.with(context).load(((NamedUri) items.get(position)).getUri()).
            placeholder(R.drawable.album_thumb).fit().centerCrop().into(holder.cover);
      }
    }
    return view;

  }
}
