/*
 * Feeds each touch on the album grid to the fragment's gesture detector.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.MotionEvent;
import android.view.View;

class AlbumTouchListener implements View.OnTouchListener {

    final AlbumFragment fragment;

    AlbumTouchListener(AlbumFragment parent) {
        this.fragment = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.gestureDetector.onTouchEvent(event);
        // Returning false leaves the touch to the GridView, so scrolling and item clicks still
        // work.
        return false;
    }
}
