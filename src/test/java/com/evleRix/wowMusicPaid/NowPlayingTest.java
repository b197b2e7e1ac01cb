/*
 * Checks the main screen's top player bar and the queue screen while Alpha, the first of three
 * songs, plays. Each queue test builds a new NowPlayingListActivity and acts on its drag-sort
 * list. It then compares both the list's rows and the service's queue, which shows that the view
 * and the playback order agree.
 */
package com.evleRix.wowMusicPaid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.activities.NowPlayingListActivity;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's top bar and the now-playing queue, while the first of three songs plays.
 * (Tapping the bar to open the player is where PlayerScreenTest starts.)
 */
public class NowPlayingTest extends AppTestCase {

    private MainActivity main;

    @Before
    public void start() throws Exception {
        threeSongs();
        // tapSong plays row 0 and returns the main activity, which every test reads from.
        main = tapSong(launch(), 0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void topBarShowsTheSongAndItsButtonPausesAndResumes() {
        assertTrue(main.findViewById(R.id.flTopPlayer).isShown());
        assertEquals("Alpha Ann", text(R.id.tvSongName) + " " + text(R.id.tvArtistName));
        ImageView button = main.findViewById(R.id.btnPlay);
        button.performClick();
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.btn_play, icon(button));
        button.performClick();
        assertTrue(service.isPlaying());
        assertEquals(R.drawable.btn_pause, icon(button));
        // Runs just past the first song's length, so the bar must follow the switch to Beta
        // without a tap.
        idleFor(2100);
        assertEquals("Beta Bob", text(R.id.tvSongName) + " " + text(R.id.tvArtistName));
    }

    private DragSortListView openQueue() {
        // Builds a new screen on each call, so a later call shows the queue as it stands at that
        // moment.
        return Robolectric.buildActivity(NowPlayingListActivity.class).setup().get()
                .findViewById(R.id.activity_now_playing_song_list);
    }

    private List<String> rows(ListView list) {
        List<String> titles = new ArrayList<>();
        // The adapter's items are the titles themselves.
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add((String) list.getAdapter().getItem(i));
        return titles;
    }

    @Test
    public void queueRowsPlayWhenTapped() {
        DragSortListView list = openQueue();
        assertEquals(List.of("Alpha", "Beta", "Gamma"), rows(list));
        list.performItemClick(null, 2, 0);
        assertEquals("Gamma", service.getCurrentSong().getTitle());
    }

    @Test
    public void draggingReordersTheQueueAndPlaybackFollowsIt() {
        DragSortListView list = openQueue();
        // Moves Gamma from row 2 to row 0, giving Gamma, Alpha, Beta. Alpha keeps playing, so its
        // end must lead to Beta rather than wrap back to Gamma.
        list.moveItem(2, 0);
        assertEquals(List.of("Gamma", "Alpha", "Beta"), rows(list));
        assertEquals(List.of("Gamma", "Alpha", "Beta"), queue());
        idleFor(2100);
        assertEquals("Beta", service.getCurrentSong().getTitle());
    }

    @Test
    public void swipingRemovesASongButNotTheLast() {
        DragSortListView list = openQueue();
        list.removeItem(1);
        // A second of looper time lets the removal settle before the rows are read.
        idleFor(1000);
        assertEquals(List.of("Alpha", "Gamma"), rows(list));
        assertEquals(List.of("Alpha", "Gamma"), queue());
        list.removeItem(0);
        idleFor(1000);
        // After the two removals only Gamma is left. A new screen is opened to try removing it,
        // and the refusal must come as a toast.
        openQueue().removeItem(0);
        idleFor(1000);
        assertEquals("Can't remove the last song", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Gamma"), queue());
    }

    @Test
    public void plusSavesTheQueueAsAPlaylist() {
        // The plus button sits in the activity's layout and is reached through the list's root
        // view.
        openQueue().getRootView().findViewById(R.id.ivNewPlaylist).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Road");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // All three queued songs go into the new playlist.
        assertEquals(3, MusicServiceHelper.store.getPlaylistSongs("Road").size());
        assertEquals("Playlist Road created", ShadowToast.getTextOfLatestToast());
    }
}
