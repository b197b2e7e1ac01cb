package com.evleRix.wowMusicPaid.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.evleRix.wowMusicPaid.R;

/**
 * Tapping the header slides it out and makes it unclickable. Only a downward fling in
 * ArtistSwipeListener brings it back.
 */
class ArtistHeaderClickListener implements View.OnClickListener {
    final ArtistFragment afragment;

    ArtistHeaderClickListener(ArtistFragment fFragment) {
        afragment = fFragment;
    }

    public void onClick(View v) {
        afragment.slideAnimation = AnimationUtils.loadAnimation(
                afragment.getActivity(), R.anim.slide_out_side);
        // This acts only while the header is visible, so repeated taps do not replay the
        // animation.
        if (afragment.allArtistsText.getVisibility() == View.VISIBLE) {
            afragment.allArtistsText.setAnimation(afragment.slideAnimation);
            afragment.allArtistsText.setVisibility(View.GONE);
            afragment.allArtistsText.setClickable(false);
        }
    }
}
