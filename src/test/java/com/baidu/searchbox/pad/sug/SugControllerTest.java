/*
 * Drives the search suggestion panel that PadController inflates from a ViewStub into a bare
 * Activity, with a StubServer answering suggestion queries. setUp overrides handleIntent and
 * restorePrevious so that intents the panel emits are collected in launched and closings are
 * counted in closed. It also clears history, the suggestion cache and private mode, so each test
 * starts empty. Tests type into the input, wait on the main looper until the list adapter holds
 * enough suggestion rows, click rows or the search button, and then check the resulting intents
 * and the history store. History writes do not land at once, so waitForHistory polls for them.
 */
package com.baidu.searchbox.pad.sug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.PrivateModeStore;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.pad.PadController;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.suggest.cache.SuggestionCache;
import com.baidu.searchbox.util.ConfigStore;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The search box panel, shown by PadController for an ASSIST intent, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SugControllerTest {
    private StubServer server;
    private Activity activity;
    /**
     * Intents the panel passes to handleIntent, in order; restorePrevious calls are counted in
     * closed.
     */
    private final List<Intent> launched = new ArrayList<Intent>();
    private int closed;
    private PadController pad;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // The panel's layout sits in a ViewStub that initSugView receives.
        ViewStub stub = new ViewStub(activity, R.layout.pad_sug);
        root.addView(stub);
        activity.setContentView(root);
        // The browser and home panels are the other panels' work: here the controller records
        // what the search box hands to them.
        pad = new PadController(activity, new Handler(Looper.getMainLooper())) {
            @Override
            public void handleIntent(Intent intent) {
                launched.add(intent);
            }

            @Override
            public void restorePrevious() {
                closed++;
            }
        };
        pad.initSugView(stub);
        // These stores are reached statically and outlive a single activity, so they are reset
        // here to keep one test's history, cached suggestions or private mode out of the next.
        HistoryControl.getInstance().clearHistory();
        SuggestionCache.invalidate(0);
        PrivateModeStore.setPrivateMode(activity, false);
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    private EditText input() {
        return (EditText) activity.findViewById(R.id.sug_search_text_input);
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.search_suggestion_list);
    }

    /** The texts of the list's suggestion rows once they hold the wanted count (5 s at most). */
    private List<String> waitForRows(int count) throws InterruptedException {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            texts.clear();
            ListAdapter adapter = list().getAdapter();
            for (int p = 0; p < adapter.getCount(); p++) {
                Object item = adapter.getItem(p);
                if (item != null) {
                    texts.add(((Suggestion) item).getText1());
                }
            }
            if (texts.size() >= count) {
                break;
            }
            Thread.sleep(20);
        }
        return texts;
    }

    /**
     * Builds the matching row with getView and clicks that view, which reaches only a click
     * handler on the row view itself, not the ListView's item click listener.
     */
    private void clickRow(String text) {
        ListAdapter adapter = list().getAdapter();
        for (int p = 0; p < adapter.getCount(); p++) {
            Object item = adapter.getItem(p);
            if (item != null && text.equals(((Suggestion) item).getText1())) {
                adapter.getView(p, null, list()).performClick();
                return;
            }
        }
        // No match fails the test with the missing text in the message.
        throw new AssertionError("no row " + text);
    }

    private List<String> history() {
        List<String> texts = new ArrayList<String>();
        for (Suggestion s : HistoryControl.getInstance().queryHistory("", 10)) {
            texts.add(s.getText1());
        }
        return texts;
    }

    /**
     * Waits up to about 5 s for at least count entries, with no failure on timeout; the caller's
     * assert reports a shortfall.
     */
    private void waitForHistory(int count) throws InterruptedException {
        for (int i = 0; i < 250 && history().size() < count; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void typingShowsHistoryThenServerSuggestionsAndClickSearchesThroughPadController() throws Exception {
        // Of the two stored entries only "weather at home" starts with the typed "wea", and it
        // must come first.
        HistoryControl.getInstance().addHistory("weather at home");
        HistoryControl.getInstance().addHistory("news");
        pad.openSearch(new Intent(Intent.ACTION_ASSIST));
        input().setText("wea");

        // Six rows: the matching history entry first, then the server's suggestions for "wea".
        List<String> rows = waitForRows(6);
        assertEquals("weather at home", rows.get(0));
        assertEquals(6, rows.size());
        assertTrue(rows.contains("weather today") && rows.contains("weather hotline"));
        // A suggestion whose type needs an address it lacks is dropped.
        assertFalse(rows.contains("news") || rows.contains("web browser")
                || rows.contains("weather page without address"));
        // The last request the server recorded carries the typed text as "query".
        assertEquals("wea", server.requests.get(server.requests.size() - 1).param("query", null));

        // A plain suggestion leads to a SEARCH intent with its text as the query, "MAIN" as the
        // source and actor 4.
        clickRow("weather today");
        assertEquals(1, launched.size());
        Intent search = launched.get(0);
        assertEquals("com.baidu.searchbox.pad.action.SEARCH", search.getAction());
        assertEquals("weather today", search.getStringExtra("extra_key_query"));
        assertEquals("MAIN", search.getStringExtra("extra_key_search_csrc"));
        assertEquals(4, search.getIntExtra("extra_key_actor", -1));
    }

    @Test
    public void addressSuggestionOpensDecodedUrlAndIsKeptInHistoryButNotInPrivateMode() throws Exception {
        pad.openSearch(new Intent(Intent.ACTION_ASSIST));
        input().setText("weather f");
        waitForRows(1);
        // This row carries an address, so it leads to a VIEW intent with the URL rather than a
        // search, and the text is added to history.
        clickRow("weather forecast site");
        Intent view = launched.get(0);
        assertEquals("com.baidu.searchbox.pad.action.VIEW", view.getAction());
        assertEquals("http://weather.example.com/", view.getStringExtra("extra_key_url"));
        waitForHistory(1);
        assertEquals("[weather forecast site]", history().toString());

        // In private mode the history is neither shown nor added to.
        PrivateModeStore.setPrivateMode(activity, true);
        // Clearing first makes "weather" a fresh edit made after private mode was turned on.
        input().setText("");
        input().setText("weather");
        assertEquals("weather today", waitForRows(5).get(0));
        for (int p = 0; p < list().getAdapter().getCount(); p++) {
            Object item = list().getAdapter().getItem(p);
            assertFalse(item != null && ((Suggestion) item).isHistory());
        }
        clickRow("weather hotline");
        // A fixed wait is used because the check is that nothing gets added, which polling cannot
        // wait for.
        Thread.sleep(200);
        assertEquals("[weather forecast site]", history().toString());
    }

    @Test
    public void aTypedSearchIsKeptInTheHistoryThatTheBoxShows() throws Exception {
        pad.openSearch(new Intent(Intent.ACTION_ASSIST));
        // A blank search is not kept.
        input().setText("   ");
        activity.findViewById(R.id.sug_baidu_search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        input().setText("cheap flights");
        activity.findViewById(R.id.sug_baidu_search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        waitForHistory(1);
        assertEquals("[cheap flights]", history().toString());

        input().setText("chea");
        assertEquals("cheap flights", waitForRows(1).get(0));
        assertTrue(((Suggestion) list().getAdapter().getItem(0)).isHistory());
    }

    @Test
    public void searchButtonFollowsTheQueryAndBackClosesTheSearch() throws Exception {
        // A query that looks like an address makes the button read search_visit, and the click
        // leads to a VIEW intent that carries the text as both URL and user input and keeps actor
        // 1.
        Intent baiduSearch = new Intent("com.baidu.searchbox.pad.action.BAIDU_SEARCH");
        baiduSearch.putExtra("extra_key_query", "www.example.com");
        baiduSearch.putExtra("extra_key_actor", 1);
        pad.openSearch(baiduSearch);
        Button button = (Button) activity.findViewById(R.id.sug_baidu_search);
        assertEquals("www.example.com", input().getText().toString());
        assertEquals(activity.getString(R.string.search_visit), button.getText().toString());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Intent view = launched.get(0);
        assertEquals("www.example.com", view.getStringExtra("extra_key_url"));
        assertEquals("www.example.com", view.getStringExtra("extra_user_input"));
        assertEquals(1, view.getIntExtra("extra_key_actor", -1));

        input().setText("");
        // Empty input disables the button.
        assertFalse(button.isEnabled());
        input().setText("cheap flights");
        // Ordinary words switch the label to baidu_search, and the click sends them as the query.
        assertEquals(activity.getString(R.string.baidu_search), button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("cheap flights", launched.get(1).getStringExtra("extra_key_query"));

        // Back is consumed and calls restorePrevious exactly once.
        assertTrue(pad.handleBackPressed());
        assertEquals(1, closed);
    }
}
