package com.evleRix.wowMusicPaid;

import android.widget.ListView;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.model.Song;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SmokeTest extends AppTestCase {
    @Test
    public void startsAndListsSongs() throws Exception {
        song("Alpha", "Ann", "First", "Rock", 1, 2);
        song("Beta", "Bob", "Second", "Jazz", 2, 3);
        MainActivity main = launch().get();
        ListView list = main.findViewById(R.id.activity_list_songs_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alpha", ((Song) list.getAdapter().getItem(0)).getTitle());
    }
}
