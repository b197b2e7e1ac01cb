/*
 * Closes the art download dialog by cancelling it, so no download starts.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.content.DialogInterface;

class CancelDownloadClickListener implements DialogInterface.OnClickListener {

    final ArtGrabberClickListener parent;

    CancelDownloadClickListener(ArtGrabberClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
