/*
 * Holds the name, album count and song count views of one genre row, kept as the row's tag.
 */
package com.evleRix.wowMusicPaid.adapters;

import com.evleRix.wowMusicPaid.Views.MyTextView;

class GenreViewHolder {

  public MyTextView name;
  public MyTextView albumCount;
  public MyTextView songCount;

}
