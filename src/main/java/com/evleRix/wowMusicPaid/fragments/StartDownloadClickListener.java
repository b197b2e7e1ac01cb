package com.evleRix.wowMusicPaid.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import com.evleRix.wowMusicPaid.services.AutoFetchAlbumArtService;

/**
 * Handles the start button of the album art dialog.
 */
class StartDownloadClickListener implements DialogInterface.OnClickListener {

    final ArtGrabberClickListener parent;

    StartDownloadClickListener(ArtGrabberClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
                        /* Launch intent service */
        parent.fragment.getActivity().startService(new Intent(parent.fragment.getActivity(), AutoFetchAlbumArtService.class));
    }
}
