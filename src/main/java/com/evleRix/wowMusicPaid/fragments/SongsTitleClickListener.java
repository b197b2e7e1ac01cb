/*
 * Hides the songs-count label when it is tapped, sliding it out with the slide_out_side animation
 * and making it unclickable. Only a visible label is hidden, so a later tap finds it gone and does
 * nothing.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.evleRix.wowMusicPaid.R;

class SongsTitleClickListener implements View.OnClickListener {

	final SongsFragment owner;
	SongsTitleClickListener(SongsFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.titleAnimation = AnimationUtils.loadAnimation(owner.getActivity(), R.anim.slide_out_side);
		if (owner.allSongsText.getVisibility() == View.VISIBLE) {
			owner.allSongsText.setAnimation(owner.titleAnimation);
			owner.allSongsText.setVisibility(View.GONE);
			owner.allSongsText.setClickable(false);
		}
	}

}
