/*
 * Checks when statistics events reach the stub server. onEvent only queues an event, and the
 * reporter's action uploads the queue together with its own record. sendEvent uploads at once, and
 * each upload carries only the events that came after the previous one. setUp points the config at
 * a stub server and clears the static instance fields of StatisticSender and StatsUploader. This
 * is needed because those singletons would otherwise keep the previous test's context and state.
 * waitForRequests polls until the server has seen enough requests, draining the main looper
 * between polls.
 */
package com.baidu.searchbox.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.util.ConfigStore;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticSenderTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        context = SearchBox.getAppContext();
        // The singletons outlive each test's application; start every test with fresh ones.
        for (Class<?> c : new Class<?>[]{StatisticSender.class, StatsUploader.class}) {
            // getDeclaredField throws NoSuchFieldException if the field is renamed, which fails
            // setUp rather than running with stale singletons.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    private void waitForRequests(int count) throws Exception {
        // Runs at most 250 rounds of 20 ms, about five seconds. On timeout it returns quietly and
        // leaves the size assertion to fail.
        for (int i = 0; i < 250 && server.requests.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** onEvent only records; the reporter's statistic sends it along with the recorded ones. */
    @Test
    public void reporterSendsRecordedEventsWithItsStatistic() throws Exception {
        StatisticSender.onEvent(context, "010101", Arrays.asList("q"));
        // The 100 ms pause gives an upload the time to arrive, so the empty check means that none
        // was sent.
        Thread.sleep(100);
        assertTrue(server.requests.isEmpty());
        assertEquals(1, StatisticSender.getInstance(context).getEvents().length());

        new StatsReporter().onAction();
        waitForRequests(1);
        assertEquals(1, server.requests.size());
        // The body is UTF-8 JSON. Record 0 is the queued event with value "q", and record 1 is the
        // reporter's own record with id 010320.
        JSONObject upload = new JSONObject(new String(server.requests.get(0).body, "UTF-8"));
        assertEquals("event", upload.getString("type"));
        JSONArray records = upload.getJSONArray("records");
        assertEquals(2, records.length());
        assertEquals("q", records.getJSONObject(0).getJSONArray("values").getString(0));
        assertEquals("010320", records.getJSONObject(1).getString("id"));
        // After the upload the queue is empty.
        assertEquals(0, StatisticSender.getInstance(context).getEvents().length());
    }

    /** sendEvent sends at once; a second send carries only what came after the first. */
    @Test
    public void eachSendCarriesOnlyNewEvents() throws Exception {
        StatisticSender.sendEvent(context, "a", null);
        // Waiting for the first request before the second send lets the test show that "a" is not
        // sent again with "b".
        waitForRequests(1);
        StatisticSender.sendEvent(context, "b", null);
        waitForRequests(2);
        assertEquals(2, server.requests.size());
        for (int i = 0; i < 2; i++) {
            JSONArray records = new JSONObject(new String(server.requests.get(i).body, "UTF-8")).getJSONArray("records");
            assertEquals(1, records.length());
        }
    }
}
