/*
 * Drives the long-press menu of the Songs list against generated songs and checks each action's
 * effect. The actions are add to playlist, edit details, delete and share, and the effects are
 * checked in the store, the audio file's tags, the MediaStore and the visible rows. The songsTab()
 * fixture fills main, store and oak and returns the list, so those fields hold values only after
 * it has run. The last test builds its own two same-titled songs to check that a delete from
 * filtered search results hits the tapped song.
 */
package com.evleRix.wowMusicPaid;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.helpers.MusicLibrary;
import com.evleRix.wowMusicPaid.helpers.MusicServiceHelper;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SongMenuTest extends LibraryTestCase {

    private MainActivity main;
    private MusicLibrary store;
    /**
     * The file behind the Oak row, kept so tests can check its tags, its existence and its share
     * Uri on disk.
     */
    private File oak;

    /** Songs Elm, Fir, Oak in the Songs tab; playlist "Mix" holds Elm. */
    private ListView songsTab() throws Exception {
        // All three files are written before launch(), so the activity starts with them in place.
        oak = song("Oak", "Ann", "Bay", "Rock", 1, 2);
        song("Elm", "Bob", "Cape", "Jazz", 1, 2);
        song("Fir", "Cy", "Dune", "Pop", 1, 3);
        main = launch().get();
        store = MusicServiceHelper.store;
        // The playlist is made after launch() because the store is only read from
        // MusicServiceHelper once the activity is up. Its single song is allSongs.get(0), which
        // the javadoc names Elm.
        store.createPlaylist(main, "external", "Mix", new ArrayList(Arrays.asList(store.allSongs.get(0))));
        // Page 2 of the pager is the Songs tab, as the search tests confirm through
        // getCurrentItem().
        return tab(main, 2).findViewById(R.id.activity_list_songs_list);
    }

    @Test
    public void addToPlaylistAppendsToTheTappedPlaylist() throws Exception {
        // Row 2 is Oak and playlist row 0 is Mix, the only one, so Oak is appended after Elm,
        // giving Elm, Oak.
        menu(songsTab(), 2, "Add to playlist");
        tap((ListView) dialog().findViewById(R.id.lvPlaylistNames), 0);
        assertEquals(Arrays.asList("Elm", "Oak"), titles(store.getPlaylistSongs("Mix")));
    }

    @Test
    public void addToPlaylistMakesANewPlaylist() throws Exception {
        // Row 1 is Fir, so the new playlist "Solo" must hold Fir alone.
        menu(songsTab(), 1, "Add to playlist");
        click(dialog(), R.id.tvNewPlayList);
        enter("Solo");
        assertEquals(Arrays.asList("Fir"), titles(store.getPlaylistSongs("Solo")));
    }

    @Test
    public void addToPlaylistRefusesAnExistingNewName() throws Exception {
        menu(songsTab(), 1, "Add to playlist");
        click(dialog(), R.id.tvNewPlayList);
        // A name that already exists is refused with a toast, and Mix keeps its single song Elm.
        enter("Mix");
        assertEquals("A playlist with this name already exists", toast());
        assertEquals(Arrays.asList("Elm"), titles(store.getPlaylistSongs("Mix")));
    }

    @Test
    public void editDetailsWritesTheTagsAndShowsThem() throws Exception {
        ListView list = songsTab();
        menu(list, 2, "Edit details");
        View dialog = dialog();
        ((EditText) dialog.findViewById(R.id.etSongNameTag)).setText("Old Oak");
        ((EditText) dialog.findViewById(R.id.etArtistNameTag)).setText("Dee");
        ((EditText) dialog.findViewById(R.id.etAlbumNameTag)).setText("");
        ((EditText) dialog.findViewById(R.id.etGenreNameTag)).setText("Folk");
        click(dialog, R.id.btnUpdate);
        // The tag is read straight from the file with jaudiotagger, so the check covers what was
        // written to disk, not only what the list shows.
        Tag tag = AudioFileIO.read(oak).getTag();
        assertEquals(Arrays.asList("Old Oak", "Dee", "Unknown", "Folk"), Arrays.asList(tag.getFirst(FieldKey.TITLE),
                tag.getFirst(FieldKey.ARTIST), tag.getFirst(FieldKey.ALBUM), tag.getFirst(FieldKey.GENRE)));
        // Row views are read with getChildAt, so the list is laid out again before checking that
        // row 2 shows the new title and artist.
        lay(list);
        View row = list.getChildAt(2);
        assertEquals(Arrays.asList("Old Oak", "Dee"), Arrays.asList(text(row, R.id.menu_item_song_title),
                text(row, R.id.menu_item_song_artist)));
    }

    @Test
    public void editDetailsOfAnUnreadableFileChangesNothing() throws Exception {
        ListView list = songsTab();
        // Three bytes overwrite the audio after the list is built, so the Oak row is still offered
        // but its file can no longer be parsed.
        Files.write(oak.toPath(), new byte[]{1, 2, 3});
        menu(list, 2, "Edit details");
        ((EditText) dialog().findViewById(R.id.etSongNameTag)).setText("Old Oak");
        click(dialog(), R.id.btnUpdate);
        assertEquals("This file can't be edited", toast());
        lay(list);
        assertEquals("Oak", text(list.getChildAt(2), R.id.menu_item_song_title));
    }

    /**
     * Deleting must remove three things: the file, the MediaStore row matched by its DATA path
     * (count 0), and the list row, which leaves Elm and Fir.
     */
    @Test
    public void deleteRemovesTheFileItsMediaStoreRowAndItsListRow() throws Exception {
        ListView list = songsTab();
        menu(list, 2, "Delete");
        ok();
        assertFalse(oak.exists());
        Cursor row = main.getContentResolver().query(MediaStore.Audio.Media.getContentUri("external"), null,
                MediaStore.Audio.Media.DATA + " = ?", new String[]{oak.getPath()}, null);
        assertEquals(0, row.getCount());
        assertEquals(Arrays.asList("Elm", "Fir"), titles(list));
    }

    @Test
    public void shareSendsTheSongsFile() throws Exception {
        menu(songsTab(), 2, "Share");
        // Share starts a chooser whose EXTRA_INTENT carries the real send intent. It is
        // ACTION_SEND_MULTIPLE even for one song, with the file Uri in EXTRA_STREAM.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(oak)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deletingASearchResultDeletesThatSongAndDropsItsRow() throws Exception {
        File bobs = new File(music, "Oak2.wav");
        // The first Oak is moved to Oak2.wav before the second is made, giving two files titled
        // Oak with different artists (Bob and Ann).
        song("Oak", "Bob", "Cape", "Jazz", 1, 2).renameTo(bobs);
        oak = song("Oak", "Ann", "Bay", "Rock", 1, 2);
        song("Elm", "Bob", "Cape", "Jazz", 1, 2);
        main = launch().get();
        View page = tab(main, 2);
        ListView list = page.findViewById(R.id.activity_list_songs_list);
        click(page, R.id.fbSearch);
        ((EditText) page.findViewById(R.id.txtSearch)).setText("Oak");
        // The test does not fix the order of the two Oak results. It reads which artist sits in
        // row 1 and derives the expected survivor: if row 1 is Bob, bobs is deleted and oak kept,
        // giving [true, false].
        boolean bobsSecond = text(row(list, 1), R.id.menu_item_song_artist).equals("Bob");
        menu(list, 1, "Delete");
        ok();
        assertEquals(Arrays.asList(bobsSecond, !bobsSecond), Arrays.asList(oak.exists(), bobs.exists()));
        lay(list);
        // After the delete the filtered list keeps exactly one row, the other Oak.
        assertEquals(1, list.getChildCount());
        assertEquals(bobsSecond ? "Ann" : "Bob", text(list.getChildAt(0), R.id.menu_item_song_artist));
    }
}
