/*
 * Hides the playlists header when it is tapped, playing a slide-out animation that is stored in
 * the owner's slideAnimation field.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.evleRix.wowMusicPaid.R;

class HeaderHideClickListener implements View.OnClickListener {
    final PlaylistsFragment owner;

    HeaderHideClickListener(PlaylistsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.slideAnimation = AnimationUtils.loadAnimation(
                owner.getActivity(), R.anim.slide_out_side);
        // Only a visible header is hidden; the header also stops taking clicks, so it stays hidden
        // until other code shows it again.
        if (owner.headerText.getVisibility() == View.VISIBLE) {
            owner.headerText.setAnimation(owner.slideAnimation);
            owner.headerText.setVisibility(View.GONE);
            owner.headerText.setClickable(false);

        }
    }
}
