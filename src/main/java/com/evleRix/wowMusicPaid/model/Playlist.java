/*
 * Holds a playlist's id, its name and an ordered list of song ids without duplicates; adding an id
 * that is already present does nothing, and getSongIds returns a fresh copy, so callers cannot
 * change the stored list.
 */
package com.evleRix.wowMusicPaid.model;

import java.util.ArrayList;

public class Playlist {

    private long id = -1;
    private String name = "";
    private ArrayList songIds = new ArrayList();


    public Playlist(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void addSongId(long songId){
        // The long is boxed to a Long, so contains matches equal ids by value.
        if( !songIds.contains( songId) ){
            songIds.add( songId );
        }
    }

    public String getName() {
        return name;
    }

    public ArrayList getSongIds() {
        ArrayList list = new ArrayList();
        for( long id : (ArrayList<Long>) songIds ){
            list.add( id );
        }
        return list;
    }
}
