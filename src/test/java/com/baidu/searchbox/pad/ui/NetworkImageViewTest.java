/*
 * Loads images into NetworkImageView over HTTP from a local server, and checks the size arithmetic
 * in ImageFetchRunnable and NetworkImageView. setUp starts the server from the stubs folder and
 * points ConfigStore's server property at it. tearDown undoes both and shuts down the
 * single-thread executor handed to each load. waitForBitmap connects the worker thread and the
 * main looper by polling until the view drops its imageTask.
 */
package com.baidu.searchbox.pad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.util.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkImageViewTest {
    private StubServer server;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
        executor.shutdownNow();
    }

    private NetworkImageView newView() {
        NetworkImageView view = new NetworkImageView(SearchBox.getAppContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        return view;
    }

    private Bitmap waitForBitmap(NetworkImageView view) throws InterruptedException {
        // Up to 250 rounds of 20ms, about five seconds; each round idles the main looper so any
        // work posted to the main thread gets run.
        for (int i = 0; i < 250 && view.imageTask != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the view ends without a bitmap drawable, as after a failed load.
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void loadsImageFromServerAtItsOwnSize() throws Exception {
        NetworkImageView view = newView();
        // Sizes of 0 and 0 request no scaling, so the 8 by 6 image comes back at its own size; the
        // server's first recorded request carries the URL's path.
        view.setImageUrl(executor, "http://m.baidu.com/static/img/video_cover.png", 0, 0);
        Bitmap bitmap = waitForBitmap(view);
        assertNotNull(bitmap);
        assertEquals(8, bitmap.getWidth());
        assertEquals(6, bitmap.getHeight());
        assertEquals("/static/img/video_cover.png", server.requests.get(0).path);
    }

    @Test
    public void missingImageKeepsDefault() throws Exception {
        NetworkImageView view = newView();
        view.setImageUrl(executor, "http://m.baidu.com/static/img/none.png", 0, 0);
        assertNull(waitForBitmap(view));
        assertNull(view.imageTask);
    }

    @Test
    public void sizesFitTheRequestAndZeroSizesEnd() throws Exception {
        byte[] png = Files.readAllBytes(new File("stubs/data/static/img/video_cover.png").toPath());
        // Only the width is requested: the height follows the image's aspect.
        Bitmap half = ImageFetchRunnable.decode(png, 4, 0);
        // Width 4 out of 8 halves the image, so the height of 6 becomes 3.
        assertEquals(4, half.getWidth());
        assertEquals(3, half.getHeight());
        // A very wide request box fits the height.
        Bitmap fit = ImageFetchRunnable.decode(png, 100, 3);
        // Height 3 out of 6 is a factor of one half, so width 8 becomes 4, well inside the 100
        // requested.
        assertEquals(4, fit.getWidth());
        // Zero requested sizes give a sample size of 1, while 1000 by 800 fitted into 200 by 300
        // gives 2.
        assertEquals(1, NetworkImageView.computeSampleSize(8, 6, 0, 0));
        assertEquals(2, NetworkImageView.computeSampleSize(1000, 800, 200, 300));
    }
}
