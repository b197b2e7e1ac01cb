/*
 * Tapping the count header slides it out and hides it, the same steps AlbumGestureListener takes
 * on an upward fling.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.evleRix.wowMusicPaid.R;

class AlbumTextClickListener implements View.OnClickListener {

    final AlbumFragment fragment;

    AlbumTextClickListener(AlbumFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onClick(View view) {

        fragment.slideAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_out_side);
        // Once hidden, the header is also made unclickable, and only a downward fling shows it
        // again.
        if (fragment.allAlbumsTextView.getVisibility() == View.VISIBLE) {
            fragment.allAlbumsTextView.setAnimation(fragment.slideAnimation);
            fragment.allAlbumsTextView.setVisibility(View.GONE);
            fragment.allAlbumsTextView.setClickable(false);
        }

    }
}
