/*
 * Holds the title and cover views of one album grid row, kept as the row's tag.
 */
package com.evleRix.wowMusicPaid.adapters;

import android.widget.ImageView;

import com.evleRix.wowMusicPaid.Views.MyTextView;

class AlbumViewHolder {

  public MyTextView title;
  public ImageView cover;
}
