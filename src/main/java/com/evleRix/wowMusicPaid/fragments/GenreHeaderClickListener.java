package com.evleRix.wowMusicPaid.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.evleRix.wowMusicPaid.R;

/**
 * Tapping the header slides it out and makes it unclickable. It returns only through a downward
 * fling handled by GenreSwipeListener.
 */
class GenreHeaderClickListener implements View.OnClickListener {
    final GenreFragment genreFragment;

    GenreHeaderClickListener(GenreFragment gFragment) {
        genreFragment = gFragment;
    }

    public void onClick(View v) {
        genreFragment.slideAnimation = AnimationUtils.loadAnimation(
                genreFragment.getActivity(), R.anim.slide_out_side);
        // This acts only while the header is visible, so repeated taps do not replay the
        // animation.
        if (genreFragment.allGenresText.getVisibility() == View.VISIBLE) {
            genreFragment.allGenresText.setAnimation(genreFragment.slideAnimation);
            genreFragment.allGenresText.setVisibility(View.GONE);
            genreFragment.allGenresText.setClickable(false);

        }
    }
}
