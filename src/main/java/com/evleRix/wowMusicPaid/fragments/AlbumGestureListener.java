/*
 * Turns vertical flings on the album grid into hiding or showing the fragment's count header, with
 * a slide animation each time it changes.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.evleRix.wowMusicPaid.R;

class AlbumGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Vertical distance in pixels that a fling must exceed; shorter flings change nothing.
     */
    private float minFlingDistance = 60;
    private float maxFlingDistance = 100;

    final AlbumFragment fragment;

    AlbumGestureListener(AlbumFragment parent) {
        this.fragment = parent;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // The detector's onTouchEvent returns this for the down event, and AlbumTouchListener
        // ignores that result.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

        // A negative value means the finger moved up: from y 400 to y 300 gives -100, past the 60
        // threshold, so the header slides out; from 300 to 400 gives +100, and it slides back in.
        final float yDistance = event2.getY() - event1.getY();
        if (Math.abs(yDistance) > minFlingDistance) {

            if (yDistance < 0) {
                fragment.slideAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_out_side);
                // Visibility is checked first, so a header already in the target state is not
                // animated again; clickable follows visibility.
                if (fragment.allAlbumsTextView.getVisibility() == View.VISIBLE) {
                    fragment.allAlbumsTextView.setAnimation(fragment.slideAnimation);
                    fragment.allAlbumsTextView.setVisibility(View.GONE);
                    fragment.allAlbumsTextView.setClickable(false);
                }
            } else {
                fragment.slideAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_side);
                if (fragment.allAlbumsTextView.getVisibility() != View.VISIBLE) {
                    fragment.allAlbumsTextView.setAnimation(fragment.slideAnimation);
                    fragment.allAlbumsTextView.setVisibility(View.VISIBLE);
                    fragment.allAlbumsTextView.setClickable(true);
                }
            }

        }

        return true;
    }
}
