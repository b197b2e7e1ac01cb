/*
 * Turns horizontal flings on the player screen into track changes: a rightward swipe plays the
 * previous song and a leftward one plays the next.
 */
package com.evleRix.wowMusicPaid.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final MusicPlayerActivity musicPlayer;

    /*
        Required minimum horizontal distance and horizontal velocity
        recognized as a swipe over the screen.
     */
    private float minSwipeDistance = 100;
    private float minSwipeVelocity = 100;

    SwipeGestureListener(MusicPlayerActivity musicPlayer)
    {
        this.musicPlayer = musicPlayer;
    }

    public boolean onDown(MotionEvent e)
    {
        // GestureDetector returns this value for the down event, so the gesture is claimed from
        // its start.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        float dx = e2.getX() - e1.getX();
        float distance = Math.abs(dx);
        float velocity = Math.abs(velocityX);

        // Both thresholds are strict, so a fling of 150 px at 300 px/s passes while one of exactly
        // 100 px does not; either way the fling is reported as handled.
        if (distance > minSwipeDistance && velocity > minSwipeVelocity)
        {
            if (dx>0)
            {
                musicPlayer.playPrevious();
            }
            else
            {
                musicPlayer.playNext();
            }
        }

        return true;
    }

}
