/*
 * Stand-in for Android's media store (the host's content provider under the authority "media"),
 * which Robolectric does not have. It answers the queries, inserts and deletes the app makes on
 * the "external" volume from an in-memory database, filled from the audio files found under one
 * folder with the tags jaudiotagger reads from them, as the phone's media scanner would. Image
 * files of the folder are served too, for the background picker.
 */
package hoststubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaStoreProvider extends ContentProvider {

    /** The folder the next provider reads. */
    public static File folder;

    private static final int AUDIO = 1, GENRES = 2, GENRE_MEMBERS = 3, PLAYLISTS = 4, PLAYLIST_MEMBERS = 5, IMAGES = 6, IMAGE = 7;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/audio/media", AUDIO);
        MATCHER.addURI("media", "*/audio/genres", GENRES);
        MATCHER.addURI("media", "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
        MATCHER.addURI("media", "*/images/media", IMAGES);
        MATCHER.addURI("media", "*/images/media/#", IMAGE);
    }

    /** Held so that the quieted logger is not collected and made anew. */
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        TAGGER_LOG.setLevel(Level.OFF);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT, album TEXT,"
                + " year INTEGER, track INTEGER, duration INTEGER, album_id INTEGER, is_music INTEGER)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE genre_members (_id INTEGER PRIMARY KEY, audio_id INTEGER, genre_id INTEGER)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY, audio_id INTEGER, playlist_id INTEGER, play_order INTEGER)");
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
        if (folder != null) scan(folder);
        return true;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                scan(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".png")) {
                ContentValues image = new ContentValues();
                image.put("_data", file.getAbsolutePath());
                db.insert("images", null, image);
            } else {
                addAudio(file);
            }
        }
    }

    /** A file jaudiotagger can't read is no audio file and is passed over. */
    private void addAudio(File file) {
        AudioFile audio;
        try {
            audio = AudioFileIO.read(file);
        } catch (Exception e) {
            return;
        }
        Tag tag = audio.getTag();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("title", tagOr(tag, FieldKey.TITLE, file.getName().replaceFirst("\\.[^.]*$", "")));
        values.put("artist", tagOr(tag, FieldKey.ARTIST, "<unknown>"));
        String album = tagOr(tag, FieldKey.ALBUM, file.getParentFile().getName());
        values.put("album", album);
        values.put("year", number(tagOr(tag, FieldKey.YEAR, "0")));
        values.put("track", number(tagOr(tag, FieldKey.TRACK, "0")));
        values.put("duration", Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
        Cursor known = db.rawQuery("SELECT album_id FROM audio WHERE album = ?", new String[]{album});
        values.put("album_id", known.moveToFirst() ? known.getLong(0) : db.compileStatement(
                "SELECT COUNT(DISTINCT album) + 1 FROM audio").simpleQueryForLong());
        known.close();
        // Every scanned audio file is marked as music in this stub, while Android's media scanner
        // sets is_music to 0 for files in folders such as Ringtones, Alarms or Notifications.
        values.put("is_music", 1);
        long id = db.insert("audio", null, values);
        String genre = tagOr(tag, FieldKey.GENRE, "");
        if (!genre.isEmpty()) {
            ContentValues genreValues = new ContentValues();
            genreValues.put("name", genre);
            db.insertWithOnConflict("genres", null, genreValues, SQLiteDatabase.CONFLICT_IGNORE);
            db.execSQL("INSERT INTO genre_members (audio_id, genre_id) SELECT ?, _id FROM genres WHERE name = ?",
                    new Object[]{id, genre});
        }
    }

    private static String tagOr(Tag tag, FieldKey key, String fallback) {
        String value = tag == null ? "" : tag.getFirst(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static int number(String text) {
        String digits = text.replaceFirst("^\\D*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        int match = MATCHER.match(uri);
        String table = table(match);
        if (match == GENRE_MEMBERS || match == PLAYLIST_MEMBERS) {
            String owner = match == GENRE_MEMBERS ? "genre_id" : "playlist_id";
            selection = owner + " = " + uri.getPathSegments().get(3) + (selection == null ? "" : " AND (" + selection + ")");
        }
        if (match == IMAGE) selection = "_id = " + uri.getLastPathSegment();
        return db.query(table, projection, selection, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match == PLAYLIST_MEMBERS) values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
        if (match == GENRE_MEMBERS) values.put("genre_id", Long.parseLong(uri.getPathSegments().get(3)));
        return ContentUris.withAppendedId(uri, db.insert(table(match), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int match = MATCHER.match(uri);
        if (match == PLAYLISTS) {
            db.execSQL("DELETE FROM playlist_members WHERE playlist_id IN (SELECT _id FROM playlists"
                    + (selection == null ? "" : " WHERE " + selection) + ")", args == null ? new Object[0] : args);
        }
        return db.delete(table(match), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(MATCHER.match(uri)), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gives a null type in this stub, unlike Android's media provider, which returns
        // a MIME type for the audio and image uris it serves.
        return null;
    }

    private static String table(int match) {
        switch (match) {
            case AUDIO: return "audio";
            case GENRES: return "genres";
            case GENRE_MEMBERS: return "genre_members";
            case PLAYLISTS: return "playlists";
            case PLAYLIST_MEMBERS: return "playlist_members";
            case IMAGES:
            case IMAGE: return "images";
            default: throw new IllegalArgumentException("Unknown media uri");
        }
    }
}
