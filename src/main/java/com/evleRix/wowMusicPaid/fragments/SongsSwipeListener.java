/*
 * Watches vertical flings on the songs screen to hide or show the all-songs title. An upward fling
 * longer than swipeThreshold pixels slides the title out and disables its clicks. A downward one
 * slides it back in and re-enables them. Both the loaded animation and the title view live on
 * SongsFragment.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.evleRix.wowMusicPaid.R;

class SongsSwipeListener extends GestureDetector.SimpleOnGestureListener {

    final SongsFragment songsFragment;
    /**
     * Minimum vertical distance in pixels, with the comparison strictly greater than this value.
     */
    private float swipeThreshold = 60;

    private float flingVelocity = 100;

    SongsSwipeListener(SongsFragment songsFragment) {

        this.songsFragment = songsFragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown lets GestureDetector go on to report the rest of the gesture,
        // including onFling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Screen y grows downward, so a negative diffY is an upward swipe. For example, moving
        // from y=300 to y=220 gives -80, which passes the 60 threshold and hides the title, while
        // a 40-pixel move does nothing.
        float diffY = e2.getY() - e1.getY();

        // Check if swipe is long enough and is not an
        // accidental one
        if (Math.abs(diffY) > swipeThreshold) {
            // Swipe up hides the title
            if (diffY < 0) {
                songsFragment.titleAnimation = AnimationUtils.loadAnimation(songsFragment.getActivity(), R.anim.slide_out_side);
                // The visibility check stops repeated swipes in the same direction from replaying
                // the animation on a title that is already hidden.
                if(songsFragment.allSongsText.getVisibility() == View.VISIBLE) {
                    songsFragment.allSongsText.setAnimation(songsFragment.titleAnimation);
                    songsFragment.allSongsText.setVisibility(View.GONE);
                    songsFragment.allSongsText.setClickable(false);
                }
            }
            // Swipe down shows the title
            else {
                songsFragment.titleAnimation = AnimationUtils.loadAnimation(songsFragment.getActivity(), R.anim.slide_in_side);
                // The title is shown again only if it is currently gone or invisible.
                if(songsFragment.allSongsText.getVisibility() != View.VISIBLE) {
                    songsFragment.allSongsText.setAnimation(songsFragment.titleAnimation);
                    songsFragment.allSongsText.setVisibility(View.VISIBLE);
                    songsFragment.allSongsText.setClickable(true);
                }
            }
        }
        // The fling is always reported as consumed, even when it was too short to change anything.
        return true;
    }
}
