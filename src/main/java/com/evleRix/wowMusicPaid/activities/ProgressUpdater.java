package com.evleRix.wowMusicPaid.activities;

/**
 * Refreshes the player's time labels and progress bar, then posts itself again to the player's
 * handler.
 */
class ProgressUpdater implements Runnable
{
    final MusicPlayerActivity musicPlayer;

    ProgressUpdater(MusicPlayerActivity musicPlayer)
    {
        this.musicPlayer = musicPlayer;
    }

    @Override
    public void run()
    {
        long duration = musicPlayer.getPlaybackDuration();
        long currentPosition = musicPlayer.getPlaybackPosition();

        musicPlayer.totalDurationLabel.setText(musicPlayer.songHelper.formatTime(duration));
        musicPlayer.currentDurationLabel.setText(musicPlayer.songHelper.formatTime(currentPosition));

        // songHelper works out the percentage from position and duration; it is stored in the
        // player's position field before the bar is moved.
        int progressPercentage = musicPlayer.songHelper.getProgressPercentage(currentPosition, duration);

        musicPlayer.position = progressPercentage;

        musicPlayer.progressBar.setProgress(musicPlayer.position);

        // Posting itself again with a 100 ms delay makes it repeat ten times a second until it is
        // removed from the handler.
        musicPlayer.handler.postDelayed(this, 100);
    }
}
