/*
 * Hides the artist header when it is tapped: it slides out, becomes GONE and stops taking clicks,
 * so only a downward fling handled by ArtistSwipeListener brings it back.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.evleRix.wowMusicPaid.R;

class ArtistHeaderClickListener implements View.OnClickListener {
    final ArtistFragment fragment;

    ArtistHeaderClickListener(ArtistFragment fFragment) {
        fragment = fFragment;
    }

    public void onClick(View v) {
        fragment.slideAnimation = AnimationUtils.loadAnimation(
                fragment.getActivity(), R.anim.slide_out_side);
        if (fragment.allArtistsText.getVisibility() == View.VISIBLE) {
            fragment.allArtistsText.setAnimation(fragment.slideAnimation);
            fragment.allArtistsText.setVisibility(View.GONE);
            fragment.allArtistsText.setClickable(false);
        }
    }
}
