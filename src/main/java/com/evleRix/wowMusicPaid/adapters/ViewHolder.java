/*
 * Caches the three text views of one song row, stored as its tag.
 */
package com.evleRix.wowMusicPaid.adapters;

import com.evleRix.wowMusicPaid.Views.MyTextView;

class ViewHolder {
    public MyTextView title;
    public MyTextView artist, duration;
}
