/*
 * Tests the playlists tab against the library store: the listed names and counts, opening a
 * playlist, the row context menu's play, rename and delete, and the add button's dialog of
 * tickable songs. playlistsTab seeds three songs and two playlists and returns the tab's list.
 * rows lays the list out again before each read, so every assertion sees the store's current
 * state. Most tests start from that seed and compare the rows with what the store holds
 * afterwards.
 */
package com.evleRix.wowMusicPaid;

import android.view.View;
import android.widget.ListView;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.helpers.MusicLibrary;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PlaylistsTest extends LibraryTestCase {

    private MainActivity main;
    private MusicLibrary store;

    /** Songs Elm, Fir, Oak; playlists "Mix" (Oak, Elm) and "Slow" (Fir). */
    private ListView playlistsTab() throws Exception {
        song("Oak", "Ann", "Bay", "Rock", 1, 2);
        song("Elm", "Bob", "Cape", "Jazz", 1, 2);
        song("Fir", "Cy", "Dune", "Pop", 1, 3);
        main = launch().get();
        store = MusicServiceHelper.store;
        // The playlists below rely on allSongs holding Elm, Fir, Oak in that order, so Mix is Oak
        // then Elm and Slow is Fir.
        ArrayList songs = store.allSongs;
        store.createPlaylist(main, "external", "Mix", new ArrayList(Arrays.asList(songs.get(2), songs.get(0))));
        store.createPlaylist(main, "external", "Slow", new ArrayList(Arrays.asList(songs.get(1))));
        // Page 0 of the pager is the playlists tab, and its list uses the artists list's id.
        return tab(main, 0).findViewById(R.id.activity_menu_artists_list);
    }

    /** The rows the list shows after its next layout. */
    private static ArrayList<String> rows(ListView list) {
        // Only laid-out children are read, so the layout must run first for the rows to reflect
        // changes made since the last one.
        lay(list);
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tvPlayListName) + " " + text(row, R.id.tvNoOfSongs));
        }
        return rows;
    }

    /** Ticks the songs in the add button's dialog and asks for a playlist of them. */
    private void tickAndCreate(int... songs) {
        click(tab(main, 0), R.id.fbAddPlaylist);
        View dialog = dialog();
        // Ticks rows by their position in the dialog's song list. The playlist takes the songs in
        // list order, so ticking 2 then 1 gives Fir, Oak.
        for (int song : songs) tap((ListView) dialog.findViewById(R.id.activity_list_songs_list), song);
        // The new-playlist button then asks for a name, which the caller gives with enter.
        click(dialog, R.id.ivNewPlaylist);
    }

    @Test
    public void playlistsTabListsNamesWithCountsAndOpensOne() throws Exception {
        ListView list = playlistsTab();
        assertEquals(Arrays.asList("Mix 2", "Slow 1"), rows(list));
        tap(list, 0);
        assertEquals(Arrays.asList("Oak", "Elm"),
                titles((ListView) shown(main).findViewById(R.id.activity_now_playing_song_list)));
    }

    @Test
    public void contextMenuPlaysAPlaylist() throws Exception {
        menu(playlistsTab(), 0, "Play");
        // Playing a playlist starts its first song and makes the playlist the whole playback list.
        assertEquals("Oak", service.currentSong.getTitle());
        assertEquals(store.getPlaylistSongs("Mix"), store.playbackData);
    }

    @Test
    public void contextMenuRenamesAPlaylist() throws Exception {
        ListView list = playlistsTab();
        menu(list, 1, "Rename");
        // A blank name is refused and the list is left as it was.
        enter(" ");
        assertEquals("Enter a name for the playlist", toast());
        assertEquals(Arrays.asList("Mix 2", "Slow 1"), rows(list));
        menu(list, 1, "Rename");
        enter("Calm");
        assertEquals(Arrays.asList("Mix 2", "Calm 1"), rows(list));
        assertEquals(Arrays.asList("Fir"), titles(store.getPlaylistSongs("Calm")));
        // Renaming moves the songs to the new name, and the old name no longer resolves.
        assertNull(store.getPlaylist("Slow"));
    }

    @Test
    public void contextMenuDeletesAPlaylist() throws Exception {
        ListView list = playlistsTab();
        menu(list, 0, "Delete playlist");
        ok();
        assertEquals(Arrays.asList("Slow 1"), rows(list));
        assertNull(store.getPlaylist("Mix"));
    }

    @Test
    public void addButtonMakesAPlaylistOfTheTickedSongs() throws Exception {
        ListView list = playlistsTab();
        tickAndCreate(2, 1);
        enter("Trees");
        assertEquals(Arrays.asList("Mix 2", "Slow 1", "Trees 2"), rows(list));
        assertEquals(Arrays.asList("Fir", "Oak"), titles(store.getPlaylistSongs("Trees")));
    }

    @Test
    public void addButtonWithNothingTickedWarns() throws Exception {
        playlistsTab();
        // With nothing ticked, the warning comes instead of the name prompt and no playlist is
        // added.
        tickAndCreate();
        assertEquals("Please select some songs first", toast());
        assertEquals(2, store.getPlaylistNames().size());
    }

    @Test
    public void addButtonWithAnEmptyLibraryWarns() {
        main = launch().get();
        tickAndCreate();
        assertEquals("Please select some songs first", toast());
    }

    @Test
    public void addButtonRefusesAnExistingName() throws Exception {
        playlistsTab();
        tickAndCreate(0);
        enter("Slow");
        assertEquals("A playlist with this name already exists", toast());
        // The refused name leaves the existing playlist's songs untouched.
        assertEquals(Arrays.asList("Fir"), titles(store.getPlaylistSongs("Slow")));
    }

    @Test
    public void deletingAfterMakingAPlaylistKeepsTheListInStep() throws Exception {
        ListView list = playlistsTab();
        tickAndCreate(0);
        enter("Trees");
        menu(list, 0, "Delete playlist");
        ok();
        // Deleting row 0 after an add must remove Mix, the row shown first, and keep Trees.
        assertEquals(Arrays.asList("Slow 1", "Trees 1"), rows(list));
    }
}
