/*
 * Handles the art grabber button. It refuses, with a warning, while a fetch is already running or
 * when DurationFormatter.isInternetAvailable reports no connection; otherwise it asks in a dialog
 * before the download starts.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.utils.ToastUtils;
import com.evleRix.wowMusicPaid.helpers.DurationFormatter;

class ArtGrabberClickListener implements View.OnClickListener {

    final AlbumFragment fragment;

    ArtGrabberClickListener(AlbumFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onClick(View view) {
        /* Download artwork from *the internet* */
        if (AppState.getInstance().fetchingArt) {
            ToastUtils.showWarning(fragment.getActivity(), fragment.getString(R.string.download_already_running));
            // The menu is collapsed here and before the dialog, but it stays open in the
            // no-connection case.
            fragment.fabMenu.toggle();
        } else {
            if (!DurationFormatter.isInternetAvailable(fragment.getActivity())) {
                ToastUtils.showWarning(fragment.getActivity(), fragment.getString(R.string.internet_connection_found));
            } else {
                fragment.fabMenu.toggle();
                new AlertDialog.Builder(fragment.getActivity())
                        .setTitle(R.string.downloading_album_art)
                        .setMessage(R.string.downloading_started_in_background)

                        .setPositiveButton(R.string.start_download, new StartDownloadClickListener(this))
                        .setNegativeButton(R.string.cancel, new CancelDownloadClickListener(this))

                        .create()
                        .show();
            }
        }
    }
}
