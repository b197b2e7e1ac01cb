/*
 * Checks the Songs tab: the scan that fills the shared MusicServiceHelper.store, the header count,
 * row contents, the sort dialog, title search and the folder browser. The search tests also cover
 * the search buttons of the other tabs, which jump to the Songs page. Most tests use
 * launchThree(), whose three songs differ in title, artist, album and track number, so every sort
 * key yields its own order. The song() arguments are title, artist, album, genre, track number and
 * length in seconds, as the scan test reads them back.
 */
package com.evleRix.wowMusicPaid;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;
import com.evleRix.wowMusicPaid.model.Song;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SongsTabTest extends LibraryTestCase {

    /**
     * Artists Bob, Cy, Ann; albums Alps, Cape, Bay; tracks 1, 2, 3. The lowercase "alder" shows
     * whether title ordering and search ignore case.
     */
    private MainActivity launchThree() throws Exception {
        song("Cedar", "Bob", "Alps", "Jazz", 1, 3);
        song("alder", "Cy", "Cape", "Rock", 2, 2);
        song("Birch", "Ann", "Bay", "Rock", 3, 5);
        return launch().get();
    }

    @Test
    public void scanReadsEverySongAndMarksTheLibraryLoaded() throws Exception {
        File file = song("Alpha", "Ann", "First", "Rock", 7, 2);
        launch();
        assertTrue(MusicServiceHelper.store.isReady());
        Song song = MusicServiceHelper.store.allSongs.get(0);
        assertEquals(file.getAbsolutePath(), song.getPath());
        // The seconds argument 2 comes back as a duration of 2000L, so durations are held in
        // milliseconds.
        assertEquals(Arrays.asList("Alpha", "Ann", "First", "Rock", 7, 2000L),
                Arrays.asList(song.getTitle(), song.getArtist(), song.getAlbum(), song.getGenre(),
                        song.getTrackNumber(), song.getDuration()));
        // The only album gets the album-art Uri with id 1.
        assertEquals("content://media/external/audio/albumart/1", song.getAlbumArt().toString());
    }

    @Test
    public void songsTabShowsEverySongAndTheCount() throws Exception {
        View page = tab(launchThree(), 2);
        ListView list = page.findViewById(R.id.activity_list_songs_list);
        assertEquals("SONGS (3)", text(page, R.id.tvAllSongsText));
        View row = row(list, 0);
        // Birch's 5 seconds is shown as "0:05", so durations display as minutes and two-digit
        // seconds.
        assertEquals(Arrays.asList("Birch", "Ann", "0:05"), Arrays.asList(text(row, R.id.menu_item_song_title),
                text(row, R.id.menu_item_song_artist), text(row, R.id.tvSongItemDuration)));
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void sortDialogSortsTheList() throws Exception {
        View page = tab(launchThree(), 2);
        ListView list = page.findViewById(R.id.activity_list_songs_list);
        // There are five sort keys but only four expected orders. The loop skips the check for
        // random sort, and only the final count of 3 covers it.
        int[] keys = {R.id.tvSortByArtist, R.id.tvSortByAlbum, R.id.tvSortByTrackNumber, R.id.tvSortByTitle,
                R.id.tvRandomSort};
        // Traced from launchThree(): by artist Ann, Bob, Cy gives Birch, Cedar, alder. By album
        // Alps, Bay, Cape gives Cedar, Birch, alder. By track 1, 2, 3 gives Cedar, alder, Birch.
        // By title, ignoring case, gives alder, Birch, Cedar.
        String[] orders = {"[Birch, Cedar, alder]", "[Cedar, Birch, alder]", "[Cedar, alder, Birch]",
                "[alder, Birch, Cedar]"};
        for (int i = 0; i < keys.length; i++) {
            click(page, R.id.fbSortBy);
            click(dialog(), keys[i]);
            if (i < orders.length) assertEquals(orders[i], titles(list).toString());
        }
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void searchFiltersByTitleAndTappingAResultPlaysIt() throws Exception {
        View page = tab(launchThree(), 2);
        ListView list = page.findViewById(R.id.activity_list_songs_list);
        click(page, R.id.fbSearch);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llSearchPanel).getVisibility());
        ((EditText) page.findViewById(R.id.txtSearch)).setText("D");
        // "D" matches Cedar and alder but not Birch, so matching ignores case and looks anywhere
        // in the title.
        assertEquals(Arrays.asList("Cedar", "alder"), titles(list));
        // Tapping result 1 plays alder, and the playback queue becomes that one song, not the
        // whole filtered list.
        tap(list, 1);
        assertEquals("alder", service.currentSong.getTitle());
        assertEquals(Arrays.asList(service.currentSong), MusicServiceHelper.store.playbackData);
    }

    @Test
    public void searchWithoutMatchShowsNoSongs() throws Exception {
        View page = tab(launchThree(), 2);
        click(page, R.id.fbSearch);
        ((EditText) page.findViewById(R.id.txtSearch)).setText("oak");
        assertEquals(0, ((ListView) page.findViewById(R.id.activity_list_songs_list)).getAdapter().getCount());
        assertEquals("No songs found", toast());
    }

    @Test
    public void otherTabsSearchButtonsOpenTheSongsSearch() throws Exception {
        MainActivity main = launchThree();
        ViewPager pager = main.findViewById(R.id.pager);
        // Each other tab's search button must switch the pager to page 2 with the search panel
        // open. ivSearchBack closes the panel so the next position starts from a closed panel, and
        // the position text names the failing tab.
        for (int position : new int[]{1, 3, 4, 0}) {
            click(tab(main, position), R.id.fbSearch);
            assertEquals(2, pager.getCurrentItem());
            View songs = tab(main, 2);
            assertEquals(position + "", View.VISIBLE, songs.findViewById(R.id.llSearchPanel).getVisibility());
            click(songs, R.id.ivSearchBack);
        }
    }

    @Test
    public void foldersListFoldersWithSongsAndTheirSongs() throws Exception {
        File other = new File(music, "other");
        other.mkdir();
        File moved = new File(other, "Oak.wav");
        // Oak is moved into a subfolder, so the browser must list both folders, music first, and
        // folder 1 must hold only Oak.
        song("Oak", "Ann", "Bay", "Rock", 1, 2).renameTo(moved);
        song("Pine", "Bob", "Cape", "Jazz", 1, 2);
        MainActivity main = launch().get();
        click(tab(main, 2), R.id.fbFolders);
        ListView folders = shown(main).findViewById(R.id.lvFoldersName);
        assertEquals(Arrays.asList(music.getPath(), other.getPath()),
                Arrays.asList(text(row(folders, 0), R.id.tvGenreName), text(row(folders, 1), R.id.tvGenreName)));
        tap(folders, 1);
        assertEquals(Arrays.asList("Oak"), titles((ListView) shown(main).findViewById(R.id.lvFolderSongsName)));
    }
}
