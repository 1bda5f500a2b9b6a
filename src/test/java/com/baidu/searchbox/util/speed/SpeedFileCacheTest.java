/*
 * Checks how speed records move through the speed file cache. Ten records fill the cache and are
 * uploaded to the stub server as one "speed" batch, after which the cache is empty. A failed
 * upload leaves the batch in the file, and turning off either the logging or the upload switch
 * writes nothing. setUp resets the SpeedFileCache and StatsUploader singletons by reflection so
 * each test starts with an empty cache. logLaunches writes one launch record per round, and
 * waitFor polls a condition while draining the main looper.
 */
package com.baidu.searchbox.util.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.stats.PadConfig;
import com.baidu.searchbox.stats.StatsUploader;
import com.baidu.searchbox.util.ConfigStore;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedFileCacheTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        context = SearchBox.getAppContext();
        // The singletons outlive each test's application; start every test with fresh ones.
        for (Class<?> c : new Class<?>[]{SpeedFileCache.class, StatsUploader.class}) {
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

        private void logLaunches(int count) {
        for (int i = 0; i < count; i++) {
            // Resetting the holder gives each round a new logger, so every round writes a separate
            // record.
            LaunchSpeedLoggerHolder.reset();
            LaunchSpeedLogger logger = LaunchSpeedLoggerHolder.getInstance(context);
            // Time 1 is taken now. Time 2 comes from JSON with an upTime 150 ms ahead of the
            // current uptime, so the record shows pt "1" as 0 and pt "2" as at least 150.
            logger.recordTime(1);
            logger.recordTimesFromJson("[{\"id\":2,\"upTime\":" + (android.os.SystemClock.uptimeMillis() + 150)
                    + ",\"time\":" + System.currentTimeMillis() + "}]");
            logger.writeToFile();
        }
    }

    private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 250 rounds of 20 ms, about five seconds. A condition still false after that
        // leaves the following assertions to fail.
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Ten records logged: one batch is written, read back from the file and uploaded. */
    @Test
    public void launchAndBrowserRecordsAreUploadedInOneBatch() throws Exception {
        logLaunches(9);
        // Nine launches plus this browser record make the tenth record, which fills the cache and
        // triggers the upload.
        BaseSpeedLogger browser = SpeedLoggerFactory.create(context, "010101");
        browser.recordTime(3);
        browser.addExtras("http://m.portal.example/s?word=a#top");
        browser.writeToFile();
        waitFor(() -> !server.requests.isEmpty());
        assertEquals(1, server.requests.size());
        StubServer.Request request = server.requests.get(0);
        assertEquals("/searchbox/stats", request.path);
        JSONObject upload = new JSONObject(new String(request.body, "UTF-8"));
        assertEquals("speed", upload.getString("type"));
        JSONArray records = upload.getJSONArray("records");
        assertEquals(10, records.length());
        // Records 0 to 8 are the launches under key 010102; record 8 is the last of them.
        JSONObject pt = records.getJSONObject(8).getJSONObject("010102").getJSONObject("pt");
        assertEquals(0, pt.getLong("1"));
        assertTrue(pt.getLong("2") >= 150);
        JSONObject page = records.getJSONObject(9).getJSONObject("010101");
        assertEquals("http://m.portal.example/s", page.getString("url"));
        assertEquals(0, page.getJSONObject("pt").getLong("3"));
        // Emptying the cache may finish after the request arrives, so the test waits until the
        // cache no longer reports full.
        waitFor(() -> !SpeedFileCache.getInstance(context).isFull());
        assertEquals("", SpeedFileCache.getInstance(context).readAllRecords());
    }

    @Test
    public void failedUploadKeepsTheBatchInTheFile() throws Exception {
        // With the server stopped before logging, the upload of the full batch fails.
        server.stop();
        logLaunches(10);
        waitFor(() -> SpeedFileCache.getInstance(context).isFull());
        // The extra 200 ms lets the failed upload attempt finish before the file is read.
        Thread.sleep(200);
        // readAllRecords returns a JSON array of strings, each holding one record's JSON.
        JSONArray lines = new JSONArray(SpeedFileCache.getInstance(context).readAllRecords());
        assertEquals(10, lines.length());
        assertTrue(new JSONObject(lines.getString(0)).has("010102"));
    }

    @Test
    public void disabledLoggerOrUploadWritesNothing() throws Exception {
        // The first round runs with the logging switch off. The switch is turned back on before
        // the second round, so the second round tests only the upload switch.
        PadConfig.putBoolean("stats_speed_log_enabled_1", false);
        logLaunches(10);
        PadConfig.putBoolean("stats_speed_log_enabled_1", true);
        PadConfig.putBoolean("stats_speed_upload_enabled", false);
        logLaunches(10);
        Thread.sleep(200);
        assertFalse(SpeedFileCache.getInstance(context).isFull());
        assertEquals("", SpeedFileCache.getInstance(context).readAllRecords());
        assertTrue(server.requests.isEmpty());
    }
}
