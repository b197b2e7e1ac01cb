/*
 * Gesture listener driven by the playlists screen's detector. onFling uses only the vertical
 * distance between the two events to slide the fragment's headerText out or in, and it stores the
 * loaded animation in owner.slideAnimation.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.evleRix.wowMusicPaid.R;

/**
 * Fling handler for the owner's header text: an upward fling hides it and a downward fling shows
 * it.
 */
class PlaylistsSwipeListener extends GestureDetector.SimpleOnGestureListener {
	final PlaylistsFragment owner;
	/**
	 * Pixels that vertical travel must exceed; exactly 60 is not enough.
	 */
	private float swipeThreshold = 60.0f;
	private float swipeVelocity = 100.0f;

	PlaylistsSwipeListener(PlaylistsFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true reports the down event as handled, which the detector needs before it
		// goes on to report a fling.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Example: down at y 500 and up at y 420 gives -80, which is past the threshold and
		// upward, so the header hides.
		float diffY = e2.getY() - e1.getY();
		// Flings with 60 px or less of vertical travel are ignored. A negative diffY means the
		// finger moved up.
		if (Math.abs(diffY) > swipeThreshold) {
			if (diffY < 0) {
				// hide header text
				owner.slideAnimation = AnimationUtils.loadAnimation(owner.getActivity(),
						R.anim.slide_out_side);
				// The visibility checks make a repeated fling in the same direction do nothing, so
				// the animation does not replay.
				if (owner.headerText.getVisibility() == View.VISIBLE) {
					owner.headerText.setAnimation(owner.slideAnimation);
					owner.headerText.setVisibility(View.GONE);
					// Clickability is kept in step with visibility.
					owner.headerText.setClickable(false);
				}
			} else {
				// show header text
				owner.slideAnimation = AnimationUtils.loadAnimation(owner.getActivity(),
						R.anim.slide_in_side);
				if (!(owner.headerText.getVisibility() == View.VISIBLE)) {
					owner.headerText.setAnimation(owner.slideAnimation);
					owner.headerText.setVisibility(View.VISIBLE);
					owner.headerText.setClickable(true);
				}
			}
		}
		// Every fling counts as handled, even one below the threshold.
		return true;
	}
}
