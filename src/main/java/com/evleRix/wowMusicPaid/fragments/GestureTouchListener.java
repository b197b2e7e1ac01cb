/*
 * Forwards each touch on the song list to the owner's gesture detector, then returns false so the
 * list still handles the event itself.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final SongsFragment owner;
    GestureTouchListener(SongsFragment owner) {
        this.owner = owner;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.gestureDetector.onTouchEvent(event);
        return false;
    }
}
