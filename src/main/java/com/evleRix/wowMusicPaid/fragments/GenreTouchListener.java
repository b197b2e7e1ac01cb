/*
 * Passes every touch on the genre list to the fragment's gesture detector and returns false, so
 * the list still scrolls and takes taps on its rows.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.MotionEvent;
import android.view.View;

class GenreTouchListener implements View.OnTouchListener {
    final GenreFragment genreFragment;

    GenreTouchListener(GenreFragment gFragment) {
        genreFragment = gFragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        genreFragment.gestureDetector.onTouchEvent(event);
        return false;
    }
}
