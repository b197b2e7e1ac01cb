/*
 * A dialog button handler with an empty body, so pressing its button runs no code of its own.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final PlaylistsFragment owner;

	EmptyDialogClickListener(PlaylistsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
