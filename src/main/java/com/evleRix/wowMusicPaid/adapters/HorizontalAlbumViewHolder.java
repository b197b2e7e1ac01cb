/*
 * Holds the title and cover views of one album row in the horizontal strip, kept as the row's tag.
 */
package com.evleRix.wowMusicPaid.adapters;

import android.widget.ImageView;

import com.evleRix.wowMusicPaid.Views.MyTextView;

class HorizontalAlbumViewHolder {

  public MyTextView title;
  public ImageView cover;
}
