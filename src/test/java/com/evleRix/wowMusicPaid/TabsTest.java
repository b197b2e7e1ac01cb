/*
 * Checks the Albums, Artists and Genres tabs and the detail screens they open, reading each opened
 * screen through shown(). It also checks that a newer main screen keeps working after an older one
 * is destroyed, and the counts in the Settings info dialog. Every test writes its songs with
 * song() before launching, so the tabs start from that library.
 */
package com.evleRix.wowMusicPaid;

import android.content.ContentValues;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evleRix.wowMusicPaid.activities.ActivityMenuSettings;
import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends LibraryTestCase {

    @Test
    public void albumsTabOpensAnAlbumWithItsTracksAndMinutes() throws Exception {
        // Bay holds 61 + 125 = 186 seconds, which is shown as "3  minutes" with its 2 tracks.
        // Elm's album Cape makes the count 2.
        song("Oak", "Ann", "Bay", "Rock", 1, 61);
        song("Pine", "Ann", "Bay", "Rock", 2, 125);
        song("Elm", "Bob", "Cape", "Jazz", 1, 2);
        MainActivity main = launch().get();
        View page = tab(main, 1);
        GridView grid = page.findViewById(R.id.gvAlbum);
        assertEquals("ALBUMS (2)", text(page, R.id.tvAllAlbumsText));
        assertEquals("Bay", text(grid.getAdapter().getView(0, null, grid), R.id.tvAlbumName));
        // The click goes through the grid's own item handler, and idle() lets the album screen
        // appear before it is read.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
        View album = shown(main);
        assertEquals(Arrays.asList("Oak", "Pine"), titles((ListView) album.findViewById(R.id.list_songs_of_album)));
        assertEquals(Arrays.asList("Bay", "2  tracks", "3  minutes"), Arrays.asList(text(album.findViewById(R.id.llAlbumDetailContainer), R.id.tvAlbumName),
                text(album, R.id.tvTotalTracks), text(album, R.id.tvTotalTrackTime)));
    }

    @Test
    public void artistsTabCountsAndOpensTheArtistsAlbums() throws Exception {
        // Ann has songs on Bay and Cape (2 albums, 3 songs). Her row shows the song count as ",
        // 3".
        song("Oak", "Ann", "Bay", "Rock", 1, 2);
        song("Pine", "Ann", "Cape", "Rock", 1, 2);
        song("Elm", "Ann", "Cape", "Rock", 2, 2);
        song("Fir", "Bob", "Dune", "Jazz", 1, 2);
        MainActivity main = launch().get();
        View page = tab(main, 3);
        ListView artists = page.findViewById(R.id.activity_menu_artists_list);
        assertEquals("ARTISTS (2)", text(page, R.id.tvAllArtistText));
        View ann = row(artists, 0);
        assertEquals(Arrays.asList("Ann", "2", ",  3"), Arrays.asList(text(ann, R.id.tvArtistName),
                text(ann, R.id.tvNoOfAlbums), text(ann, R.id.tvNoOfSongs)));
        tap(artists, 0);
        View artist = shown(main);
        TwoWayView strip = artist.findViewById(R.id.list_of_album);
        ListView songs = artist.findViewById(R.id.list_songs_of_album);
        assertEquals(2, strip.getAdapter().getCount());
        // The strip lists Cape before Bay, and the song list starts on Cape's Elm and Pine.
        // Clicking strip item 1 switches both the songs and the header to Bay.
        assertEquals("Cape", text(strip.getAdapter().getView(0, null, strip), R.id.tvAlbumName));
        assertEquals(Arrays.asList("Elm", "Pine"), titles(songs));
        strip.performItemClick(strip.getAdapter().getView(1, null, strip), 1, 0);
        assertEquals(Arrays.asList("Oak"), titles(songs));
        assertEquals("Bay", text(artist.findViewById(R.id.llAlbumDetailContainer), R.id.tvAlbumName));
    }

    @Test
    public void genresTabListsOnlyGenresWithSongs() throws Exception {
        song("Oak", "Ann", "Bay", "Rock", 1, 2);
        song("Pine", "Bob", "Cape", "Rock", 1, 2);
        song("Elm", "Bob", "Cape", "Jazz", 2, 2);
        // Fir has no genre, and Blues is inserted with no songs. Only Jazz and Rock are counted,
        // so neither kind of entry becomes a genre row.
        song("Fir", "Cy", "Dune", "", 1, 2);
        serveMusic();
        ContentValues empty = new ContentValues();
        empty.put(MediaStore.Audio.Genres.NAME, "Blues");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Genres.getContentUri("external"), empty);
        MainActivity main = launch().get();
        View page = tab(main, 4);
        ListView genres = page.findViewById(R.id.activity_menu_genres_list);
        assertEquals("GENRES (2)", text(page, R.id.tvAllGenreText));
        View rock = row(genres, 1);
        // Rock is row 1 after Jazz. It spans Bay and Cape, so it has 2 albums, and it holds Oak
        // and Pine, so 2 songs.
        assertEquals(Arrays.asList("Rock", "2", "  2"), Arrays.asList(text(rock, R.id.tvGenreName),
                text(rock, R.id.tvNoOfAlbums), text(rock, R.id.tvNoOfSongs)));
        tap(genres, 1);
        assertEquals(Arrays.asList("Oak", "Pine"), titles((ListView) shown(main).findViewById(R.id.list_songs_of_album)));
    }

    @Test
    public void closingAnOlderMainScreenKeepsTheNewerOnesGenres() throws Exception {
        song("Oak", "Ann", "Bay", "Rock", 1, 2);
        ActivityController<MainActivity> older = launch();
        tab(older.get(), 4);
        MainActivity newer = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ListView genres = tab(newer, 4).findViewById(R.id.activity_menu_genres_list);
        // The older screen is destroyed after the newer one has built its genres list. The tap
        // must still open Oak, so tearing down one main screen must not clear what another uses.
        older.pause().stop().destroy();
        tap(genres, 0);
        assertEquals(Arrays.asList("Oak"), titles((ListView) shown(newer).findViewById(R.id.list_songs_of_album)));
    }

    @Test
    public void settingsInfoCountsSongsArtistsAlbumsAndPlaylists() throws Exception {
        song("Oak", "Ann", "Bay", "Rock", 1, 2);
        song("Pine", "Ann", "Cape", "Rock", 1, 2);
        song("Elm", "Bob", "Cape", "Jazz", 2, 2);
        MainActivity main = launch().get();
        // An empty playlist still counts, giving "Playlists: 1".
        MusicServiceHelper.store.createPlaylist(main, "external", "Mix", new ArrayList());
        click(tab(main, 2), R.id.fbSettings);
        // The settings screen is built from the intent the main screen started when fbSettings was
        // clicked.
        PreferenceActivity settings = (PreferenceActivity) Robolectric.buildActivity(ActivityMenuSettings.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The info row is found by matching the "info" preference object rather than by a
            // fixed position.
            if (settings.findPreference("info") == list.getAdapter().getItem(i)) tap(list, i);
        }
        // Three songs, artists Ann and Bob, albums Bay and Cape, and the one playlist give 3, 2,
        // 2, 1.
        assertEquals("Songs: 3\nArtists: 2\nAlbums: 2\nPlaylists: 1",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
