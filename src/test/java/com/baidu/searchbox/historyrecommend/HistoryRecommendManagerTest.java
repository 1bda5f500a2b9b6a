/*
 * Tests the history-based recommendation flow. Recent search history is posted to a stub server,
 * and the reply is parsed into a RecommendResponse that is kept in recommendCache and written to a
 * private file. Nothing is sent unless the preference switch is on and private mode is off. Setup
 * points ConfigStore at the stub server, gives the singleton manager this test's application
 * context, clears history and turns the switch on. Asynchronous updates are awaited by polling
 * recommendCache while idling the main looper, and the last test feeds the parser raw JSON
 * directly.
 */
package com.baidu.searchbox.historyrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.historyrecommend.proto.RecommendResponse;
import com.baidu.searchbox.pad.PadController;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.util.ConfigStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryRecommendManagerTest {
    private StubServer server;
    private HistoryRecommendManager manager;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        manager = HistoryRecommendManager.getInstance(SearchBox.getAppContext());
        // The manager outlives a test's application: it reads this test's switches.
        manager.context = SearchBox.getAppContext();
        // History is cleared so each test posts only the words it adds itself.
        HistoryControl.getInstance().clearHistory();
        setPrefs(true, false);
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Writes both switches into the default preferences of the manager's context. commit writes
     * them before returning, so the very next call reads the new values.
     */
    private void setPrefs(boolean switchOn, boolean privateMode) {
        PreferenceManager.getDefaultSharedPreferences(manager.context).edit()
                .putBoolean("sug_history_recommand_switch", switchOn)
                .putBoolean("pref_key_private_mode", privateMode).commit();
    }

    @Test
    public void recentHistoryIsPostedAndRecommendationsStored() throws Exception {
        HistoryControl history = HistoryControl.getInstance();
        for (String word : new String[] {"weather", "pizza", "chess"}) {
            history.addHistory(word);
        }
        // The cache is nulled so the loop below can tell when the new response has arrived.
        manager.recommendCache = null;
        manager.updateRecommendAsync("new query");
        // Waits at most 250 rounds of 20 ms, about five seconds, idling the main looper each
        // round.
        for (int i = 0; i < 250 && manager.recommendCache == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The request's data parameter is Base64 text (flag 0, Base64.DEFAULT) of a UTF-8 JSON
        // array. Its first element is "chess", the word added last, so the newest history comes
        // first.
        JSONArray posted = new JSONArray(new String(Base64.decode(server.requests.get(0).param("data", ""), 0),
                StandardCharsets.UTF_8));
        assertEquals("chess", posted.getJSONObject(0).getString("word"));
        // All three history words are posted. The query passed to updateRecommendAsync is not
        // among them, since it was never added to history.
        assertEquals(3, posted.length());
        // At most two non-blank recommendations per history word, newest word first.
        java.util.List<String> expected = Arrays.asList("pizza near me", "pizza dough recipe", "weather tomorrow",
                "weather this week");
        assertEquals(expected, manager.recommendCache.getRecommendList());
        // The same list read back from the "historyrecommend" file as a protobuf shows that the
        // response was also persisted.
        FileInputStream in = manager.context.openFileInput("historyrecommend");
        try {
            assertEquals(expected, RecommendResponse.parseFrom(in).getRecommendList());
        } finally {
            in.close();
        }
    }

    @Test
    public void theHomeConfTurnsTheSwitchOnAndAQueryIsRecommendedFor() throws Exception {
        // The switch starts off here, so only the home configuration loaded below can turn it on.
        setPrefs(false, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewStub stub = new ViewStub(activity, R.layout.pad_home);
        FrameLayout root = new FrameLayout(activity);
        root.addView(stub);
        activity.setContentView(root);
        PadController pad = new PadController(activity, new Handler(Looper.getMainLooper()));
        pad.initHomeView(stub);
        pad.loadHomePage(null);
        // Polls until the home page load has turned recommendations on, again at most about five
        // seconds.
        for (int i = 0; i < 250 && !manager.isRecommendEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        HistoryControl.getInstance().addHistory("football");
        manager.recommendCache = null;
        manager.updateRecommendAsync("football");
        for (int i = 0; i < 250 && manager.recommendCache == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Only the first two recommendations are compared, those for the newest word.
        assertEquals(Arrays.asList("football scores", "football league table"),
                manager.recommendCache.getRecommendList().subList(0, 2));
    }

    @Test
    public void switchOffOrPrivateModeSendsNothing() {
        // The check follows the calls at once with no looper idle, so it only detects a send that
        // records lastQuery before updateRecommendAsync returns.
        String before = manager.lastQuery;
        setPrefs(false, false);
        manager.updateRecommendAsync("gate one");
        setPrefs(true, true);
        manager.updateRecommendAsync("gate two");
        assertEquals(before, manager.lastQuery);
    }

    @Test
    public void errorOrEmptyReplyGivesNoResponse() {
        HistoryRecommendParser parser = new HistoryRecommendParser();
        // A nonzero errno gives null even with a history entry present, an empty history array
        // gives null, and text that is not JSON gives null.
        assertNull(parser.convert(stream("{\"errno\":1,\"data\":{\"suggest\":{\"history\":[{}]}}}")));
        assertNull(parser.convert(stream("{\"errno\":0,\"data\":{\"suggest\":{\"history\":[]}}}")));
        assertNull(parser.convert(stream("not json")));
        // A history entry with a word but no recommendations still gives a response, with an empty
        // list.
        RecommendResponse none = parser.convert(stream("{\"errno\":0,\"data\":{\"suggest\":{\"history\":[{\"word\":\"x\"}]}}}"));
        assertNotNull(none);
        assertEquals(0, none.getRecommendList().size());
    }

    private static ByteArrayInputStream stream(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }
}
