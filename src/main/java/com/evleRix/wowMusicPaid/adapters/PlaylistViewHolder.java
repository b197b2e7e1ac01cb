/*
 * Holds the name and song count views of one playlist row, kept as the row's tag.
 */
package com.evleRix.wowMusicPaid.adapters;

import com.evleRix.wowMusicPaid.Views.MyTextView;

class PlaylistViewHolder {

  public MyTextView name;
  public MyTextView songCount;

}
