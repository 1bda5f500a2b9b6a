/*
 * Tests that a picture request downloads an image from a local stub server into a fixed folder
 * under the public Pictures directory, registers the file with the media scanner, and reports the
 * result as a toast. Before each test, a fresh stub server is started, external storage is set to
 * mounted, and a new downloader is built. Both are stopped afterwards. The result comes from a
 * worker, so each test waits for the toast before it checks the file and the scanner's paths.
 */
package com.baidu.searchbox.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.baidu.searchbox.discovery.picture.utils.PictureDownloader;
import com.baidu.searchbox.pad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** Saving a picture: downloaded into the pictures folder on the worker thread, scanned, told. */
@RunWith(RobolectricTestRunner.class)
public class PictureDownloaderTest {
    private StubServer server;
    private PictureDownloader downloader;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        // Storage is reported as mounted before the downloader is built, so that the downloader
        // sees a usable external storage state from the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        downloader = new PictureDownloader(context);
    }

    @After
    public void tearDown() {
        // The downloader is stopped first, then the server it may still be reading from.
        downloader.stop();
        server.stop();
    }

    /** Runs the main looper until the worker's toast has been shown. */
    private String awaitToast() throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep each time, which is about five seconds. Each
        // round drains the main looper, so a toast posted from the worker thread gets shown and
        // recorded by ShadowToast.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pictureIsSavedAndScanned() throws Exception {
        downloader.requestDownload(server.getBaseUrl() + "/static/img/video_cover.png");

        assertEquals(context.getString(R.string.picture_save_succeed), awaitToast());
        // The saved file is expected under the baidu/searchbox/meitu subfolder of Pictures, named
        // after the last segment of the requested URL.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "baidu/searchbox/meitu/video_cover.png");
        assertTrue(Files.readAllBytes(saved.toPath()).length > 0);
        // The scanner shadow records absolute paths, so the expected path is made absolute before
        // it is looked up.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
    }

    @Test
    public void failedPictureIsTold() throws Exception {
        downloader.requestDownload(server.getBaseUrl() + "/static/img/missing.png");

        assertEquals(context.getString(R.string.picture_save_fail), awaitToast());
        // A failed download must leave no file behind under the same name, and nothing may have
        // been handed to the media scanner.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "baidu/searchbox/meitu/missing.png").exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }
}
