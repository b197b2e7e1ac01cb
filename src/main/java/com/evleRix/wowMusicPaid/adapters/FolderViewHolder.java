/*
 * Holds the single name view of one folder row, kept as the row's tag.
 */
package com.evleRix.wowMusicPaid.adapters;

import com.evleRix.wowMusicPaid.Views.MyTextView;

class FolderViewHolder {

  public MyTextView name;

}
