/*
 * Gesture listener for the genre screen. The detector feeds it touch events, and onFling compares
 * where a fling began and ended on the Y axis to decide whether to hide or show the fragment's
 * allGenresText with a slide animation. The loaded animation is stored in fragment.slideAnimation
 * before it is attached to the view.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.evleRix.wowMusicPaid.R;

/**
 * A vertical fling on the genre screen slides allGenresText out or back in.
 */
class GenreSwipeListener extends GestureDetector.SimpleOnGestureListener {
    final GenreFragment fragment;
    /**
     * Pixels of vertical travel a fling must exceed.
     */
    private float minFlingDistance = 60;
    private float minFlingVelocity = 100;

    GenreSwipeListener(GenreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning true on down is what lets GestureDetector go on to report the fling.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Only vertical travel of more than 60 px counts. Horizontal flings are ignored.
        if (Math.abs(e2.getY() - e1.getY()) > minFlingDistance) {

            // Upward swipes (negative Y change) hide the text. Downward swipes show it. The
            // visibility checks stop the animation replaying when the state is unchanged.
            if (e2.getY() - e1.getY() < 0) {
                // The animation is loaded even when the text is already hidden; only the check
                // below decides whether it runs.
                fragment.slideAnimation = AnimationUtils.loadAnimation(
                        fragment.getActivity(), R.anim.slide_out_side);
                if (fragment.allGenresText.getVisibility() == View.VISIBLE) {
                    fragment.allGenresText.setAnimation(fragment.slideAnimation);
                    fragment.allGenresText
                            .setVisibility(View.GONE);
                    // Clickability is kept in step with visibility.
                    fragment.allGenresText.setClickable(false);

                }

            } else {

                fragment.slideAnimation = AnimationUtils.loadAnimation(
                        fragment.getActivity(), R.anim.slide_in_side);

                if (fragment.allGenresText.getVisibility() != View.VISIBLE) {
                    fragment.allGenresText.setAnimation(fragment.slideAnimation);
                    fragment.allGenresText
                            .setVisibility(View.VISIBLE);
                    fragment.allGenresText.setClickable(true);
                }

            }
        }

        // Every fling is reported as handled, including short and horizontal ones. Example: down
        // at y 400 and up at y 300 hides the text, while 400 to 440 changes nothing.
        return true;
    }
}
