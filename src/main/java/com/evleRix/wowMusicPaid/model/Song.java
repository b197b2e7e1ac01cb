/*
 * Holds the metadata of one audio track, keyed by an id and a file path. Unset values have
 * defaults: empty strings for text, -1 for year, track number and duration, and an empty Uri for
 * album art. A copy constructor duplicates every field. The duration helpers treat duration as
 * milliseconds and derive whole seconds and whole minutes from it.
 */
package com.evleRix.wowMusicPaid.model;

import android.net.Uri;

public class Song {

    private long id;


    private String path;


    private String title = "";

    private String artist = "";

    private String album = "";

    private int year = -1;

    private String genre = "";

    private int trackNumber = -1;

    private long duration = -1;

    /**
     * Uri.parse gives a non-null Uri here, so album art that was never set is still not null.
     */
    private Uri albumArt = Uri.parse("");

    public Song( long id, String path ) {
        this.id    = id;
        this.path  = path;
    }

    /**
     * Copies each field's value or reference; the strings and the album art Uri are shared with
     * the source song, not duplicated.
     */
    public Song(Song other) {
        this.id            = other.getId();
        this.path          = other.getPath();
        this.title         = other.getTitle();
        this.artist        = other.getArtist();
        this.album         = other.getAlbum();
        this.year          = other.getYear();
        this.genre         = other.getGenre();
        this.trackNumber   = other.getTrackNumber();
        this.duration      = other.getDuration();
        this.albumArt      = other.getAlbumArt();
    }

    public long getId() {
        return id;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAlbumArt(Uri albumArt) {
        this.albumArt = albumArt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setGenre(String genre) {
        // A null value and the literal text "null" both become "Unknown"; any other text,
        // including an empty string, is stored as given.
        if( genre == null || genre.equals( "null" ) ){
            this.genre = "Unknown";
        } else {
            this.genre = genre;
        }
    }

    public String getAlbum() {
        return album;
    }
    public int getYear() {
        return year;
    }

    public String getGenre() {
        return genre;
    }


    public int getTrackNumber() {
        return trackNumber;
    }

    public long getDuration() {
        return duration;
    }

    public Uri getAlbumArt() {
        return albumArt;
    }

    /**
     * Integer division truncates: a duration of 125999 gives 125 seconds, and the -1 default gives
     * 0.
     */
    public long getDurationSeconds() {
        return this.getDuration() / 1000;
    }
    /**
     * Built on the truncated seconds, so 125999 ms gives 125 / 60 = 2 minutes, and the leftover
     * seconds are dropped.
     */
    public long getDurationMinutes() {
        return this.getDurationSeconds() / 60;
    }
}
