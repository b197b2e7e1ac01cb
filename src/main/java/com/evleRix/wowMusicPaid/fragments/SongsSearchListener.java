/*
 * Click handler that prepares the owner's search panel. Every step works on views the
 * SongsFragment holds, and whether the menu toggles depends on settings.pendingSearch.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.evleRix.wowMusicPaid.R;

/**
 * Opens the search panel. It resets the query and the full list, focuses the box and asks for the
 * keyboard, then hides the count title.
 */
class SongsSearchListener implements View.OnClickListener {
	final SongsFragment owner;
	SongsSearchListener(SongsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.searchPanel.setVisibility(View.VISIBLE);
		// Clears any earlier query before the panel is used again.
		owner.searchBox.setText("");
		// Keeps the keyboard from offering word suggestions in the box.
		owner.searchBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// The full list shows until text is typed.
		owner.songList.setAdapter(owner.songAdapter);

		// Focus comes first, because showSoftInput targets the search box.
		owner.searchBox.requestFocus();
		InputMethodManager imm = (InputMethodManager) owner.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is only a request, which the system may decline, for example when a
		// hardware keyboard is attached.
		imm.showSoftInput(owner.searchBox, InputMethodManager.SHOW_IMPLICIT);

		owner.titleAnimation = AnimationUtils.loadAnimation(owner.getActivity(),
				R.anim.slide_out_side);
		// The title animates out only while it is showing, so repeated clicks do not replay the
		// animation.
		if (owner.allSongsText.getVisibility() == View.VISIBLE) {
			owner.allSongsText.setAnimation(owner.titleAnimation);
			owner.allSongsText.setVisibility(View.GONE);
			owner.allSongsText.setClickable(false);
		}
		// When the click comes from a pending request, the menu call is skipped. The caller clears
		// the flag after this click.
		if (!owner.settings.pendingSearch)
			owner.fabMenu.toggle();
	}
}
