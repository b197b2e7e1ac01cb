/*
 * Cancels the dialog it is attached to; SongsFragment uses it as the "no" button of the delete
 * prompt.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final SongsFragment owner;

	DialogCancelListener(SongsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
