/*
 * Passes every touch on the artist list to the fragment's gesture detector and returns false, so
 * the list still scrolls and takes taps on its rows.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.MotionEvent;
import android.view.View;

class ArtistTouchListener implements View.OnTouchListener {
    final ArtistFragment fragment;

    ArtistTouchListener(ArtistFragment fFragment) {
        fragment = fFragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        fragment.gestureDetector.onTouchEvent(event);
        return false;
    }
}
