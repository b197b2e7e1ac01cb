/*
 * Starts songs from the Songs tab, an album page, Play all and the row context menu, and checks
 * what the service then plays and queues. The later tests let the looper run past song ends to
 * check the rules for what plays next. Playback stops after the last song, wraps around with
 * repeat on, and under shuffle never plays the same song twice in a row. These timings rely on the
 * lengths of the three songs the base class sets up.
 */
package com.evleRix.wowMusicPaid;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.activities.MusicPlayerActivity;
import com.evleRix.wowMusicPaid.fragments.SongsFragment;
import com.evleRix.wowMusicPaid.model.Song;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starting songs from the lists, and the service's rules for what plays next.
 */
public class PlaybackTest extends AppTestCase {

    private MainActivity main;
    private ListView songs;

    @Before
    public void start() throws Exception {
        threeSongs();
        main = launch().get();
        songs = main.findViewById(R.id.activity_list_songs_list);
    }

    private String playing() {
        return service.getCurrentSong().getTitle();
    }

    @Test
    public void tappingASongPlaysTheListFromIt() {
        // Position 1 is Beta, and the queue is still the whole list in order rather than starting
        // at the tapped song.
        songs.performItemClick(null, 1, 0);
        assertTrue(service.isPlaying());
        assertEquals("Beta", playing());
        assertEquals(List.of("Alpha", "Beta", "Gamma"), queue());
    }

    @Test
    public void tappingASongOnAnAlbumPagePlaysTheAlbum() {
        ((GridView) main.findViewById(R.id.gvAlbum)).performItemClick(null, 0, 0);
        idle();
        ((ListView) main.findViewById(R.id.list_songs_of_album)).performItemClick(null, 1, 0);
        assertEquals("Beta", playing());
        assertEquals(List.of("Alpha", "Beta"), queue());
    }

    @Test
    public void playAllPlaysTheWholeListFromTheStart() {
        // Starts from Gamma so that Play all going back to Alpha can be seen.
        songs.performItemClick(null, 2, 0);
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SongsFragment)
                .findFirst().get().getView().findViewById(R.id.fbPlayAll).performClick();
        assertEquals("Alpha", playing());
        assertEquals(3, queue().size());
    }

    private void contextMenu(int row, int item) {
        // Opens the row's context menu as a long press does, then picks the item by its position
        // in the menu dialog.
        songs.showContextMenuForChild(songs.getChildAt(row));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
    }

    @Test
    public void contextMenuPlaysOneSongOrAddsItToTheQueue() {
        contextMenu(2, 0);
        // Item 0 records a start of the player, which is built here before the song is checked.
        // The queue of Gamma then Alpha below shows that Gamma was queued alone.
        Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals("Gamma", playing());
        // Item 1 appends Alpha behind the current song without interrupting it.
        contextMenu(0, 1);
        assertEquals(List.of("Gamma", "Alpha"), queue());
        assertTrue(service.isPlaying());
    }

    @Test
    public void aSongsEndPlaysTheNextAndTheQueuesEndStops() {
        songs.performItemClick(null, 1, 0);
        // From Beta, 3.1 s reaches Gamma; 4.1 s more passes Gamma's end with nothing queued after
        // it.
        idleFor(3100);
        assertEquals("Gamma", playing());
        assertTrue(service.isPlaying());
        idleFor(4100);
        assertEquals("Gamma", playing());
        assertFalse(service.isPlaying());
    }

    @Test
    public void repeatWrapsToTheStartWhenTheLastSongEnds() {
        songs.performItemClick(null, 2, 0);
        service.toggleRepeat();
        idleFor(4100);
        assertEquals("Alpha", playing());
        assertTrue(service.isPlaying());
    }

    @Test
    public void shuffleNeverPlaysTheSameSongTwiceInARow() {
        songs.performItemClick(null, 0, 0);
        service.toggleShuffle();
        for (int i = 0; i < 12; i++) {
            Song before = service.getCurrentSong();
            // Runs 50 ms past the current song's end, so each round crosses a song change.
            idleFor(service.getDuration() - service.getCurrentPosition() + 50);
            assertNotEquals(before, service.getCurrentSong());
            assertTrue(service.isPlaying());
        }
    }
}
