/*
 * Starts HeadBackgroundSettingActivity against a local StubServer and checks three things: the
 * title string, the URL its web view was asked to load, and that the server really serves an HTML
 * page at that URL containing a webEvent.getDownloadStatus() call.
 */
package com.baidu.searchbox.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.util.AppUtils;
import com.baidu.searchbox.util.ConfigStore;
import com.baidu.webkit.sdk.BWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/** The head background screen: the settings screen's page half on the server's head-image page. */
@RunWith(RobolectricTestRunner.class)
public class HeadBackgroundSettingActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        // Points ConfigStore at the local server, so the expected URL below is built from the
        // server's base URL.
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void opensTheHeadImagePageWithItsTitle() throws Exception {
        Activity activity = Robolectric.buildActivity(HeadBackgroundSettingActivity.class).setup().get();

        assertEquals(activity.getString(R.string.head_image_title), activity.getTitle().toString());
        // The activity's content view is expected to be a BWebView; the shadow of its inner web
        // view only records the last URL passed to it.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(((BWebView) content).getWebView()).getLastLoadedUrl();
        // No head background is saved yet.
        assertEquals(server.getBaseUrl() + "/apad/headimage?status=0", url);
        // The shadowed web view fetches nothing, so the page is requested directly over HTTP to
        // check that it exists and what it holds.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(page.getContentType().startsWith("text/html"));
        assertTrue(AppUtils.readStream(page.getInputStream()).contains("webEvent.getDownloadStatus()"));
    }
}
