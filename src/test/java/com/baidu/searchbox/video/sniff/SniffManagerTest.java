/*
 * Checks what the video sniff manager reports to its listener for different kinds of URL: status,
 * play URL and referer. setUp points the config at a stub server and clears VideoConfig's static
 * instance. It then initialises the singleton manager with this test's application and collects
 * results into a list. tearDown removes the listener, because the singleton would otherwise keep
 * calling into a finished test. sniff clears the list, starts a sniff and drains the main looper
 * until a result arrives. It returns the first result, or null if none came.
 */
package com.baidu.searchbox.video.sniff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.baidu.searchbox.util.ConfigStore;
import com.baidu.searchbox.video.VideoConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SniffManagerTest {
    private StubServer server;
    private final List<SniffResult> results = new ArrayList<SniffResult>();
    private SniffManager manager;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        // The settings are read from this test's application, not an earlier one's.
        ReflectionHelpers.setStaticField(VideoConfig.class, "instance", null);
        manager = SniffManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.setListener(results::add);
    }

    @After
    public void tearDown() {
        manager.setListener(null);
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    private SniffResult sniff(String url) throws Exception {
        results.clear();
        manager.sniff(url);
        // At most 100 rounds of 20 ms, about two seconds; no result within that time yields null.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return results.isEmpty() ? null : results.get(0);
    }

    @Test
    public void encodedPagesResolveByTheRulesMediaUrlsPlayAsTheyAreAndBlacklistedSitesAreLeft() throws Exception {
        // The rule's pattern captures the target parameter's value as the page to sniff. commit()
        // writes the preferences before the first sniff reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("video_config", Context.MODE_PRIVATE).edit()
                .putString("resolve_rules", "[{\"pattern\": \"[?&]target=([^&]+)\"}]")
                .putString("sniff_blacklist", "blocked.example").commit();
        // An encoded page: the page it names is sniffed, and the encoded URL is the referer.
        String encoded = "http://m.portal.example/go?target=" + Uri.encode("http://m.portal.example/apad/video/play?id=1-3");
        SniffResult found = sniff(encoded);
        assertEquals(0, found.status);
        // The named page for id 1-3 resolves to a clip URL on the stub server carrying the same
        // id, and the encoded URL is kept as the referer.
        assertEquals(server.getBaseUrl() + "/apad/video/clip.wav?id=1-3", found.url);
        assertEquals(encoded, found.referer);

        // A media file is its own play URL, with nothing fetched.
        int requests = server.requests.size();
        SniffResult media = sniff("http://cdn.example/films/trail.mp4");
        assertEquals(0, media.status);
        assertEquals("http://cdn.example/films/trail.mp4", media.url);
        assertEquals(requests, server.requests.size());

        // A page of a blacklisted site gets no answer at all; an unknown page fails.
        assertEquals(null, sniff("http://www.blocked.example/apad/video/play?id=1-1"));
        // An unknown play id is answered with status 1 instead of 0.
        assertEquals(1, sniff("http://m.portal.example/apad/video/play?id=9-9").status);
    }
}
