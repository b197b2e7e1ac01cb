/*
 * Passes every touch on the playlist list to the owner's gesture detector and returns false, so
 * the list still receives the touch for scrolling, clicks and long presses.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.MotionEvent;
import android.view.View;

class PlaylistTouchListener implements View.OnTouchListener {
    final PlaylistsFragment owner;

    PlaylistTouchListener(PlaylistsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.gestureDetector.onTouchEvent(event);
        return false;
    }
}
