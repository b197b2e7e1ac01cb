/*
 * Launches the main screen on the folder named by music.dir and reads what the Songs tab shows. It
 * prints the header, one line per song row and the latest toast if any, then renders the window
 * into a PNG. It makes no assertions.
 */
package com.evleRix.wowMusicPaid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evleRix.wowMusicPaid.activities.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app as the launcher would on the songs of a folder, prints what the Songs tab
 * lists and writes a screenshot of the main screen.
 * mvn test -Dtest=StartApp -Dmusic.dir=FOLDER [-Dscreenshot=FILE.png]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        // The folder defaults to "music" under the working directory and must be set before
        // launch() so the launched app reads it.
        music = new File(System.getProperty("music.dir", "music")).getAbsoluteFile();
        MainActivity main = launch().get();
        idleFor(3000);

        ListView songs = main.findViewById(R.id.activity_list_songs_list);
        ListAdapter rows = songs.getAdapter();
        // A list with no adapter prints no rows instead of failing.
        int count = rows == null ? 0 : rows.getCount();
        System.out.println(((TextView) main.findViewById(R.id.tvAllSongsText)).getText());
        for (int i = 0; i < count; i++) {
            // Rows are built from the adapter with no recycled view, so songs beyond the visible
            // screen are printed too.
            View row = rows.getView(i, null, songs);
            System.out.println(text(row, R.id.menu_item_song_title) + " | " + text(row, R.id.menu_item_song_artist)
                    + " | " + text(row, R.id.tvSongItemDuration));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size from the 360x640dp xhdpi qualifiers.
        // NATIVE graphics mode makes draw() produce real pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File(System.getProperty("screenshot", "target/main-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
