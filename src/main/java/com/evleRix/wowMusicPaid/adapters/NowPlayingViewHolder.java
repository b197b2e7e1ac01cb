/*
 * Holds the title view of one now-playing row, kept as the row's tag.
 */
package com.evleRix.wowMusicPaid.adapters;

import android.widget.TextView;

class NowPlayingViewHolder {

  public TextView title;
}
