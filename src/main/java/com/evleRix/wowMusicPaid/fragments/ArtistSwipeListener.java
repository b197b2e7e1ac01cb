/*
 * Turns vertical flings on the artist list into hiding or showing the fragment's header, with a
 * slide animation each time.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.evleRix.wowMusicPaid.R;

class ArtistSwipeListener extends GestureDetector.SimpleOnGestureListener {
    final ArtistFragment fragment;

    /**
     * A fling counts only when the finger's vertical travel from the down event to the last event
     * is more than this many pixels; speed and horizontal travel are not checked.
     */
    private float minSwipeDistance = 60;
    private float maxSwipeDistance = 100;

    ArtistSwipeListener(ArtistFragment fFragment) {
        fragment = fFragment;
    }

    public boolean onDown(MotionEvent e) {
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A negative value means the finger moved up. A fling from y 300 to 220 gives -80, which
        // is over 60 and hides the header; a fling from 300 to 340 gives 40 and does nothing.
        float distance = e2.getY() - e1.getY();
        if (Math.abs(distance) > minSwipeDistance) {
            if (distance < 0) {
                fragment.slideAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_out_side);
                if (fragment.allArtistsText.getVisibility() == View.VISIBLE) {
                    fragment.allArtistsText.setAnimation(fragment.slideAnimation);
                    fragment.allArtistsText.setVisibility(View.GONE);
                    fragment.allArtistsText.setClickable(false);
                }
            } else {
                fragment.slideAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_side);
                // Each branch acts only when the state changes, so repeated flings in the same
                // direction neither replay the animation nor change clickability.
                if (fragment.allArtistsText.getVisibility() != View.VISIBLE) {
                    fragment.allArtistsText.setAnimation(fragment.slideAnimation);
                    fragment.allArtistsText.setVisibility(View.VISIBLE);
                    fragment.allArtistsText.setClickable(true);
                }
            }
        }
        return true;
    }
}
