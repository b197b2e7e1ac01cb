/*
 * Opens the sort dialog from the floating menu's sort button and collapses the menu. The dialog is
 * shown through the activity's framework fragment manager.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.view.View;

class SortByClickListener implements View.OnClickListener {

    final SongsFragment owner;
    SortByClickListener(SongsFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        SortByDialogFragment sortDialog = new SortByDialogFragment();
        sortDialog.show(owner.getActivity().getFragmentManager(), "Dialog");
        owner.fabMenu.toggle();
    }
}
