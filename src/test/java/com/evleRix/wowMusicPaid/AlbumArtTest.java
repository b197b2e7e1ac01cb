/*
 * Robolectric tests for the Albums tab art fetch. Each test writes tagged songs, launches the app,
 * starts AutoFetchAlbumArtService through the fab dialog and runs its queued AsyncTask work by
 * hand, then checks the notification, the DownloadManager requests or the covers Picasso loads.
 * HTTP requests reach a local CoverArtServer through the JVM proxy properties, which startStandIn
 * sets and stopStandIn clears. Because the background list holds the AsyncTask work, a test
 * decides when that work runs and can inspect progress in between.
 */
package com.evleRix.wowMusicPaid;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.helpers.DurationFormatter;
import com.evleRix.wowMusicPaid.model.Song;
import com.evleRix.wowMusicPaid.services.AutoFetchAlbumArtService;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import hoststubs.CoverArtServer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The art grabber of the Albums tab, with MusicBrainz and the Cover Art Archive answered by the
 * stand-in server through the JVM's HTTP proxy setting.
 */
public class AlbumArtTest extends AppTestCase {

    /**
     * The release id expected in the Harbour Lights cover URL.
     */
    private static final String MBID = "1c2e7a40-5b9d-4f0e-8a31-6d2b9c0e4f11";

    private HttpServer server;

    /**
     * Filled by the executor override in fetch; each entry is one AsyncTask's background work and
     * runs only when a test removes and runs it.
     */
    private final List<Runnable> background = new ArrayList<>();

    private Application app;

    @Before
    public void startStandIn() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server address for
        // the proxy setting.
        server = CoverArtServer.start(0, new File(CoverArtServer.CATALOGUE));
        // The app's plain http requests go to this proxy, so the local server answers the
        // MusicBrainz and Cover Art Archive lookups.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopStandIn() {
        // Clearing the proxy properties and the executor override keeps them from leaking into
        // later tests in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * Taps the art grabber fab and Start, and runs the service the tap starts.
     */
    private void fetch(MainActivity main) {
        // The fetch waits in background until the test runs it; its progress and end go through
        // the looper.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Forgets services started earlier, so the next started service read below is the one this
        // tap starts.
        shadowOf(app).clearStartedServices();
        main.findViewById(R.id.fbArtGrabber).performClick();
        // The fab opens a confirmation dialog; its positive button is the Start that launches the
        // service.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click handling posted to the main looper before the started service is read.
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoFetchAlbumArtService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the test builds the service from the
        // captured intent and delivers onStartCommand itself with flags 0 and start id 1.
        Robolectric.buildService(AutoFetchAlbumArtService.class, started).create().startCommand(0, 1);
    }

    /**
     * A cover in Wow_Music, as a finished download leaves it.
     */
    private static File cover(String album) throws Exception {
        File cover = new File(Environment.getExternalStorageDirectory(), "Wow_Music/" + album);
        cover.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", cover);
        return cover;
    }

    private Notification artNotification() {
        // Reads the notification posted with id 2, which is where the art fetch's progress and end
        // are asserted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void fabQueuesMissingCoverWithProgressAndEnd() throws Exception {
        song("Dawn", "The Quiet Hours", "Harbour Lights", "Folk", 1, 1);
        song("Dusk", "Nobody Known", "Unlisted", "Folk", 2, 1);
        MainActivity main = launch().get();
        fetch(main);
        // Runs the fetch's background work synchronously; its progress and result callbacks are
        // now waiting on the main looper.
        background.remove(0).run();

        // The first progress update shows how many of the two songs the fetch has checked.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(main.getString(R.string.downloading_missing_cover_art), shadowOf(artNotification()).getContentTitle());
        // Both songs count toward max and progress, 2 of 2, in this first update.
        assertEquals(2, shadowOf(artNotification()).getMax());
        assertEquals(2, shadowOf(artNotification()).getProgress());
        // Draining the looper delivers the remaining callbacks, and the end retitles the same
        // notification.
        idle();
        assertEquals(main.getString(R.string.done_downloading_art), shadowOf(artNotification()).getContentTitle());

        // Only one request is made: the Unlisted album by Nobody Known gets none, while Harbour
        // Lights gets the release image below.
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals(Uri.parse("http://coverartarchive.org/release/" + MBID + "/1001-250.jpg"),
                shadowOf(request).getUri());
        // The destination is the album name under Wow_Music with no extension, the same path that
        // cover() writes.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Wow_Music/Harbour Lights")),
                shadowOf(request).getDestination());
    }

    @Test
    public void namesWithAmpersandOrAccentFindTheirCover() throws Exception {
        // The artist has an ampersand and the album an accented letter; the request URL asserted
        // below shows the lookup still matched a release.
        song("Dawn", "Rose & Thorn", "Night Café", "Folk", 1, 1);
        fetch(launch().get());
        background.remove(0).run();
        idle();
        assertEquals(Uri.parse("http://coverartarchive.org/release/9b0d3f6a-7e21-4c58-a4d9-2f6e8b1c3a55/4004-250.jpg"),
                shadowOf(downloads().getRequest(0)).getUri());
    }

    @Test
    public void fabWarnsWhileFetchRuns() throws Exception {
        song("Dawn", "The Quiet Hours", "Harbour Lights", "Folk", 1, 1);
        MainActivity main = launch().get();
        fetch(main);
        // Clears the dialog recorded by fetch, so the null check below sees only a dialog that the
        // second tap would open.
        ShadowAlertDialog.reset();

        // The fetch's work is still waiting in background, so this tap comes while the fetch is
        // running.
        main.findViewById(R.id.fbArtGrabber).performClick();
        assertEquals(main.getString(R.string.download_already_running), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fabWarnsWithoutNetwork() throws Exception {
        song("Dawn", "The Quiet Hours", "Harbour Lights", "Folk", 1, 1);
        MainActivity main = launch().get();
        // A null active network makes the fab refuse with a toast before any dialog opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        main.findViewById(R.id.fbArtGrabber).performClick();
        assertEquals(main.getString(R.string.internet_connection_found), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fetchAgainQueuesEachMissingCoverOnce() throws Exception {
        song("Dawn", "The Quiet Hours", "Harbour Lights", "Folk", 1, 1);
        MainActivity main = launch().get();
        fetch(main);
        background.remove(0).run();
        idle();
        fetch(main);
        background.remove(0).run();
        idle();
        // Nothing is downloaded here, so the second fetch queues the same cover once more.
        assertEquals(2, downloads().getRequestCount());
    }

    @Test
    public void songsWithCoverAreNotLookedUp() throws Exception {
        song("Dawn", "The Quiet Hours", "Harbour Lights", "Folk", 1, 1);
        // Harbour Lights gets a cover file on disk and Alpha gets embedded artwork, so neither
        // song should be looked up.
        File cover = cover("Harbour Lights");
        AudioFile embedded = AudioFileIO.read(song("Alpha", "Ann", "First", "Rock", 1, 1));
        Artwork artwork = ArtworkFactory.getNew();
        artwork.setBinaryData(Files.readAllBytes(cover.toPath()));
        artwork.setMimeType("image/png");
        embedded.getTag().setField(artwork);
        // commit writes the artwork tag back into the WAV file before the app scans it at launch.
        embedded.commit();
        MainActivity main = launch().get();
        fetch(main);
        background.remove(0).run();
        idle();
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void downloadedCoverShowsInTopBar() throws Exception {
        song("Dawn", "The Quiet Hours", "Harbour Lights", "Folk", 1, 1);
        song("Dusk", "Nobody Known", "Unlisted", "Folk", 2, 1);
        File cover = cover("Harbour Lights");
        List<Uri> loaded = new ArrayList<>();
        // Installs a Picasso whose request transformer records every requested URI and passes the
        // request on unchanged; resetProcess cleared the old singleton, so setSingletonInstance
        // accepts this one.
        Picasso.setSingletonInstance(new Picasso.Builder(app).requestTransformer(request -> {
            loaded.add(request.uri);
            return request;
        }).build());
        launch();
        // Hands the scanned song list to the service, so playSongAt indexes into it.
        ArrayList<Song> songs = AppState.getInstance().songs;
        service.setSongs(songs);

        // Only loads after this point count, so a cover loaded during launch cannot satisfy the
        // check.
        int before = loaded.size();
        service.playSongAt(0);
        idle();
        assertTrue(loaded.subList(before, loaded.size()).contains(Uri.fromFile(cover)));
        // Unlisted has no cover file, so its album art URI is null.
        assertNull(DurationFormatter.getAlbumArtUri(songs.get(1).getAlbum()));
    }
}
