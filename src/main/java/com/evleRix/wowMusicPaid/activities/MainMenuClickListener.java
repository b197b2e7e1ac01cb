/*
 * Click handler on the main screen that opens MusicPlayerActivity with a plain intent that carries
 * no song or position.
 */
package com.evleRix.wowMusicPaid.activities;

import android.content.Intent;
import android.view.View;

class MainMenuClickListener implements View.OnClickListener
{
    final MainActivity mainActivity;

    MainMenuClickListener(MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    public void onClick(View view)
    {
        // Without extras the player attaches to the song that is playing.
        mainActivity.startActivity(new Intent(mainActivity, MusicPlayerActivity.class));
    }
}
