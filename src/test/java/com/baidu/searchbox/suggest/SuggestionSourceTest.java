/*
 * Checks what the suggestion source lists for a query. History matches appear at once and marked,
 * and server suggestions arrive later. Answers are cached per query, and an answer for a query
 * that is no longer current is not shown. setUp points the config at a stub server, empties the
 * history and the suggestion cache, and makes a new source. texts() renders each item's first
 * text, with "*" appended for history. waitForAnswers waits for the request count and then drains
 * the main looper so posted answers are applied.
 */
package com.baidu.searchbox.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.database.SuggestionItem;
import com.baidu.searchbox.suggest.cache.SuggestionCache;
import com.baidu.searchbox.util.ConfigStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The search box's data source: history first, then the suggestion server's answer. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionSourceTest {
    private StubServer server;
    private SuggestionSource source;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        HistoryControl.getInstance().clearHistory();
        // Invalidates the suggestion cache before each test, because the second test counts server
        // requests and relies on an empty cache.
        SuggestionCache.invalidate(0);
        source = new SuggestionSource(SearchBox.getAppContext());
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (SuggestionItem item : source.getSuggestions()) {
            // Casts every item to Suggestion, so an item of another type would throw
            // ClassCastException.
            texts.add(((Suggestion) item).getText1() + (((Suggestion) item).isHistory() ? "*" : ""));
        }
        return texts;
    }

    /** Runs the main looper until the server has answered count requests and a little after. */
    private void waitForAnswers(int count) throws InterruptedException {
        // First waits up to about five seconds for the request count. Then it drains the main
        // looper for 25 rounds, about half a second, because a received request does not mean its
        // answer has been applied yet.
        for (int i = 0; i < 250 && server.requests.size() < count; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void historyComesFirstAndTheServerDoesNotRepeatIt() throws Exception {
        HistoryControl.getInstance().addHistory("weather radar");
        HistoryControl.getInstance().addHistory("news");
        source.load("weather r", SuggestionSource.MODE_ALL);
        // Straight after load only the history match is listed, marked with "*", before any server
        // answer.
        assertEquals("[weather radar*]", texts().toString());
        waitForAnswers(1);
        // Once the answer has arrived, the list is the same single history entry.
        assertEquals("[weather radar*]", texts().toString());
        // The typed text is sent as the "query" parameter; null is the fallback when the parameter
        // is absent.
        assertEquals("weather r", server.requests.get(0).param("query", null));

        source.load("weather t", SuggestionSource.MODE_ALL);
        waitForAnswers(2);
        // Neither history entry matches "weather t", so the list is only the two server
        // suggestions, with no marks.
        assertEquals("[weather today, weather tomorrow]", texts().toString());
    }

    @Test
    public void anAnswerForAQueryNoLongerTypedIsDropped() throws Exception {
        source.load("weather", SuggestionSource.MODE_ALL);
        // The current query changes before the "weather" answer arrives, so that answer is not
        // shown.
        source.setQuery("news");
        waitForAnswers(1);
        assertTrue(texts().isEmpty());

        // Typing back to it shows the answer kept in the cache, without asking again.
        source.load("weather", SuggestionSource.MODE_ALL);
        // Five suggestions come back from the cache, and the request count stays at 1.
        assertEquals(5, texts().size());
        assertEquals(1, server.requests.size());
    }
}
