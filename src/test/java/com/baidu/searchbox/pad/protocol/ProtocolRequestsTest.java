/*
 * Sends the hot-word, home-video and configuration requests to a StubServer whose base URL is put
 * in ConfigStore.SERVER_PROPERTY, then checks both the parsed responses and what the server
 * recorded of each request. Each request gets a Recorder subclass that also implements that
 * request's callback interface, and await runs the main looper until onSuccess or onError has run.
 * The last test builds its own stubs folder under a temporary directory, to get a missing path and
 * a malformed body.
 */
package com.baidu.searchbox.pad.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.searchbox.pad.data.ConfAllData;
import com.baidu.searchbox.pad.protocol.request.ConfAllCallback;
import com.baidu.searchbox.pad.protocol.request.ConfAllRequest;
import com.baidu.searchbox.pad.protocol.request.ConfAllResponse;
import com.baidu.searchbox.pad.protocol.request.HomeVideoCallback;
import com.baidu.searchbox.pad.protocol.request.HomeVideoRequest;
import com.baidu.searchbox.pad.protocol.request.HomeVideoResponse;
import com.baidu.searchbox.pad.protocol.request.HotWordCallback;
import com.baidu.searchbox.pad.protocol.request.HotWordRequest;
import com.baidu.searchbox.pad.protocol.request.HotWordResponse;
import com.baidu.searchbox.util.ConfigStore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProtocolRequestsTest {
    /**
     * Gives each test its own directory, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;

    private void startServer(File stubsDir) throws Exception {
        server = StubServer.start(stubsDir);
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        // server stays null if a test fails before startServer assigns it.
        if (server != null) {
            server.stop();
        }
    }

    /** Records the one outcome of a request; volley delivers it on the main looper. */
    abstract static class Recorder<T> implements HttpListener<T> {
        /**
         * At most one of result and error is set, by whichever callback runs; done marks that one
         * has.
         */
        T result;
        HttpError error;
        boolean done;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            this.done = true;
        }

        @Override
        public void onError(HttpError error) {
            this.error = error;
            this.done = true;
        }

        /**
         * Bounded at 250 passes of 20 ms; the assert makes a missing answer fail as "no answer"
         * rather than as a later null dereference, and returning this allows chains like
         * hotWords.await().error.
         */
        Recorder<T> await() throws InterruptedException {
            for (int i = 0; i < 250 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    /**
     * These empty subclasses fix the type parameter to each response type and add the request's
     * own callback interface, so one Recorder serves all three requests.
     */
    static class HotWords extends Recorder<HotWordResponse> implements HotWordCallback {
    }

    static class Videos extends Recorder<HomeVideoResponse> implements HomeVideoCallback {
    }

    static class Conf extends Recorder<ConfAllResponse> implements ConfAllCallback {
    }

    @Test
    public void hotWordsAreFetchedAndParsed() throws Exception {
        startServer(new File("stubs"));
        HotWords callback = new HotWords();
        new HotWordRequest(callback, false).load();
        callback.await();

        assertNull(callback.error);
        assertEquals(0L, callback.result.data.errno.longValue());
        assertEquals(5, callback.result.data.getWordList().size());
        assertEquals("weather tomorrow", callback.result.data.getWordList().get(0).word);
        assertEquals(1765670400L, callback.result.data.getExpiredTime());
        // The server records each request's parameters, which shows the hot-word request sends a
        // "version" parameter.
        assertTrue(server.requests.get(0).params.containsKey("version"));
    }

    @Test
    public void homeVideosPageIsFetchedByTypeAndPage() throws Exception {
        startServer(new File("stubs"));
        Videos callback = new Videos();
        // Type 1, page 2.
        new HomeVideoRequest(callback, 1, 2, false).load();
        callback.await();

        assertNull(callback.error);
        StubServer.Request sent = server.requests.get(0);
        assertEquals("/apad/video/square", sent.path);
        // The request asks for 12 videos a page, which is why page 2 of the 14 videos holds only
        // two.
        assertEquals("12", sent.param("size", null));
        // 14 videos of type 1: page 2 of 12 holds the last two.
        assertEquals(2, callback.result.page);
        assertEquals(2, callback.result.data.getVideos().size());
        assertTrue(callback.result.data.toJson().contains("\"title\":\"Tea Hills\""));
    }

    @Test
    public void configurationIsFetchedAndParsed() throws Exception {
        startServer(new File("stubs"));
        Conf callback = new Conf();
        new ConfAllRequest(callback).load();
        callback.await();

        ConfAllData data = callback.result.data;
        assertEquals(3, data.data.apad_top_navigation.size());
        assertEquals("News", data.data.apad_top_navigation.get(1).title);
        // The second navigation entry must carry order 1 as well as the title "News".
        assertEquals(1, data.data.apad_top_navigation.get(1).getOrder());
    }

    @Test
    public void missingPathGivesNetworkErrorAndBadJsonGivesNoData() throws Exception {
        File stubs = tmp.newFolder("stubs");
        // Only the configuration path gets a file, so the hot-word path is missing on this server.
        File conf = new File(stubs, "data/apad/conf/all");
        conf.getParentFile().mkdirs();
        // The body stops after an opening bracket, so it is not complete JSON.
        Files.write(conf.toPath(), "{\"errno\":0,\"data\":[".getBytes(StandardCharsets.UTF_8));
        startServer(stubs);

        HotWords hotWords = new HotWords();
        new HotWordRequest(hotWords, false).load();
        assertEquals(HttpListener.HttpError.ERROR_NETWORK, hotWords.await().error);

        // A body that is not the model is still a success, without data.
        Conf confCallback = new Conf();
        new ConfAllRequest(confCallback).load();
        assertNull(confCallback.await().error);
        assertNull(confCallback.result.data);
    }
}
