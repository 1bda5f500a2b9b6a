/*
 * Drives RequestClient against a local StubServer that serves the stubs directory, with
 * ConfigStore pointed at it through a system property that tearDown clears again. Each test hands
 * the client a key, an optional form, a NamedEntryParser and a dispatcher. It then polls the main
 * looper until a Recorder has logged a callback, and checks both what the server received and
 * which callbacks each listener got. One test covers a posted form whose parsed reply is routed
 * per action by KeyedDispatcher; the other covers a 404 and an unreachable server.
 */
package com.baidu.searchbox.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.net.a.Param;
import com.baidu.searchbox.net.a.RequestClient;
import com.baidu.searchbox.net.a.RequestDispatcher;
import com.baidu.searchbox.net.a.RequestKey;
import com.baidu.searchbox.net.a.RequestListener;
import com.baidu.searchbox.net.b.KeyedDispatcher;
import com.baidu.searchbox.net.parser.NamedEntry;
import com.baidu.searchbox.net.parser.NamedEntryParser;
import com.baidu.searchbox.net.parser.ResponseList;
import com.baidu.searchbox.util.ConfigStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {
    private StubServer server;

    /** Records each callback as text. */
    static class Recorder<R> implements RequestListener<R> {
        /**
         * Each callback appends its kind and code, so a test can compare the whole sequence with
         * one list. onData also keeps the parsed value, so data holds one entry per "data" call,
         * in the same order.
         */
        final List<String> calls = new ArrayList<String>();
        final List<R> data = new ArrayList<R>();

        @Override
        public void onSuccess(int code, List<Param<String>> params) {
            calls.add("success " + code);
        }

        @Override
        public void onFailure(int code) {
            calls.add("failure " + code);
        }

        @Override
        public void onData(int code, List<Param<String>> params, R d) {
            calls.add("data " + code);
            data.add(d);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Resolves a fixed host path through ConfigStore; the tests rely on the resolved URL reaching
     * the StubServer, as the check of server.requests shows.
     */
    private static String url(String path) {
        return ConfigStore.getInstance(SearchBox.getAppContext()).resolveUrl("http://m.portal.example" + path);
    }

    /**
     * Each pass idles the main looper and then sleeps 20 ms, for at most 250 passes (about 5 s),
     * stopping as soon as the list has an entry. On timeout it returns quietly, and the assertions
     * that follow fail instead.
     */
    private static void await(List<?> calls) throws InterruptedException {
        for (int i = 0; i < 250 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void postedFormComesBackParsedAndRoutedByAction() throws Exception {
        RequestKey key = new RequestKey(url("/appcommand/commands.xml"), (byte) 2, 5000);
        Recorder<ResponseItem> version = new Recorder<ResponseItem>();
        Recorder<ResponseItem> absent = new Recorder<ResponseItem>();
        KeyedDispatcher dispatcher = new KeyedDispatcher(key, "version_info", version);
        dispatcher.addListener("no_such_action", absent);
        // The q value holds a space and an ampersand, so the assertions below check that the form
        // is encoded and decoded back to the same text.
        List<Param<String>> form = Arrays.asList(new Param<String>("uid", "7"), new Param<String>("q", "a b&c"));

        new RequestClient<ResponseList>(SearchBox.getAppContext()).request(key, form, new NamedEntryParser(), dispatcher);
        await(version.calls);

        // The first request the server logged is taken to be this form post.
        StubServer.Request sent = server.requests.get(0);
        assertEquals("POST", sent.method);
        assertEquals("a b&c", sent.param("q", null));
        assertEquals("7", sent.param("uid", null));
        // The listener registered for version_info gets a single data call and no separate success
        // call.
        assertEquals(Arrays.asList("data 200"), version.calls);
        // The parsed reply for that action holds two named entries in reply order; the first key
        // and the second value are compared with the stub file's contents.
        DataSet set = version.data.get(0).getDataSet();
        assertEquals(2, set.size());
        assertEquals("vstr", ((NamedEntry) set.get(0)).getKey());
        assertEquals("3120", ((NamedEntry) set.get(1)).getValue());
        // A listener whose action is not in the reply is told of the success without data.
        assertEquals(Arrays.asList("success 200"), absent.calls);
    }

    @Test
    public void missingPathAndDeadServerGoToFailure() throws Exception {
        // A path with no stub file makes the server answer 404, which reaches the listener as a
        // failure with that code.
        RequestKey key = new RequestKey(url("/appcommand/none.xml"), (byte) 1, 5000);
        Recorder<ResponseList> missing = new Recorder<ResponseList>();
        new RequestClient<ResponseList>(SearchBox.getAppContext()).request(key, null, new NamedEntryParser(),
                new RequestDispatcher<ResponseList>(key, missing));
        await(missing.calls);
        assertEquals(Arrays.asList("failure 404"), missing.calls);

        // Once the server is stopped, the same key gets no HTTP status at all, and the failure is
        // reported with code -1.
        server.stop();
        Recorder<ResponseList> dead = new Recorder<ResponseList>();
        new RequestClient<ResponseList>(SearchBox.getAppContext()).request(key, null, new NamedEntryParser(),
                new RequestDispatcher<ResponseList>(key, dead));
        await(dead.calls);
        assertEquals(Arrays.asList("failure -1"), dead.calls);
    }
}
