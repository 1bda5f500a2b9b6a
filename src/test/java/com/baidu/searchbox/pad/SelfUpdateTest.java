/*
 * Checks the update path of ProtocolExecutor against a local StubServer. checkUpdate asks the
 * server with the app's version, the UpdateCallback receives a pending Download and starts
 * UpdatePromptActivity for a result, and startDownload then writes the package into the app's
 * cache directory. The test polls in two stages: first it idles the main looper until the callback
 * holds the download, then it only sleeps until the download reports FINISH.
 */
package com.baidu.searchbox.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.clientupdate.download.Download;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.stats.ProtocolExecutor;
import com.baidu.searchbox.util.ConfigStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    private StubServer server;
    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        // Clears the private static sInstance field by reflection, so the executor that
        // getInstance returns below is not one left from an earlier test.
        Field f = ProtocolExecutor.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * The start's update check finds the server's newer version and asks the user (request 10001);
     * its package then downloads with progress and status broadcasts.
     */
    @Test
    public void newerVersionIsOfferedAndItsPackageDownloaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateCallback callback = new UpdateCallback(activity);
        ProtocolExecutor executor = ProtocolExecutor.getInstance(SearchBox.getAppContext());
        executor.setUpdateCallback(callback);
        executor.checkUpdate();
        for (int i = 0; i < 250 && callback.pendingDownload == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The first request the server logged carries the installed version, 1.0, in its version
        // parameter.
        assertEquals("1.0", server.requests.get(0).param("version", null));
        // The prompt is started for a result from the plain activity handed to UpdateCallback, and
        // its description extra comes from the server's reply.
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UpdatePromptActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("Faster pages and a new home screen.", prompt.getStringExtra("description"));

        Download download = callback.pendingDownload;
        assertTrue(executor.startDownload(download));
        // No looper idling here: the download reaches FINISH on its own, and the loop gives it at
        // most 250 sleeps of 20 ms, about 5 s.
        for (int i = 0; i < 250 && download.getState() != Download.DownloadState.FINISH; i++) {
            Thread.sleep(20);
        }
        assertEquals(Download.DownloadState.FINISH, download.getState());
        File file = new File(SearchBox.getAppContext().getCacheDir(), download.fileName);
        assertEquals("package 1.1 of the app\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        List<Intent> sent = shadowOf(SearchBox.getAppContext()).getBroadcastIntents();
        // The last broadcast sent from the app context is the download's status change.
        assertEquals("com.baidu.clientupdate.download.STATUS_CHANGE", sent.get(sent.size() - 1).getAction());
    }
}
