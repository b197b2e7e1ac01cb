/*
 * Receives the binding callbacks for the playback service: on connect it stores the bound service
 * in MusicServiceHelper.playService, hands it the playback data held by the shared MusicLibrary,
 * and marks it bound; on disconnect it clears that mark.
 */
package com.evleRix.wowMusicPaid.helpers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evleRix.wowMusicPaid.services.ServiceBinder;

final class MusicServiceConnection implements ServiceConnection {
    public void onServiceConnected(ComponentName className,
                                   IBinder service) {

        MusicServiceHelper.playService = ((ServiceBinder) service).getService();

        MusicServiceHelper.playService.setPlaybackData(MusicServiceHelper.store.playbackData);

        MusicServiceHelper.playService.serviceBound = true;
    }

    public void onServiceDisconnected(ComponentName className) {

        MusicServiceHelper.playService.serviceBound = false;

    }
}
