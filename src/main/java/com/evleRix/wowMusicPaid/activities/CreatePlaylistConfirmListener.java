/*
 * Handles the OK button of the create-playlist dialog. It reads the typed name from the dialog's
 * text field and rejects it with an error toast if a playlist of that name exists. Otherwise it
 * saves the current play queue under that name and shows a success toast.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.utils.ToastUtils;

class CreatePlaylistConfirmListener implements DialogInterface.OnClickListener
{
    final NowPlayingListActivity activity;

    final EditText name;

    CreatePlaylistConfirmListener(NowPlayingListActivity activity, EditText name)
    {
        this.activity = activity;
        this.name = name;
    }

    public void onClick(DialogInterface dialog, int whichButton)
    {
        // Save playlist under specified name.
        String nameEntered = name.getText().toString();

        // The size check short-circuits, so the name lookup runs only when at least one playlist
        // exists.
        if (MusicServiceHelper.store.getPlaylistNames().size() > 0 && MusicServiceHelper.store.getPlaylistNames().contains(nameEntered))
        {
            ToastUtils.showError(activity.context, activity.getString(R.string.playlist_already_exist));

            return;
        }

        MusicServiceHelper.store.createPlaylist(activity.context, "external", nameEntered, MusicServiceHelper.queue);

        String msg = activity.context.getString(R.string.menu_now_playing_dialog_create_playlist_success, nameEntered);
        ToastUtils.showSuccess(activity.context, msg);
    }
}
