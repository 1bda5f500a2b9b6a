/*
 * Drives the pad home panel against a local stub server. setUp starts the server and points
 * ConfigStore at it through a system property. It also inflates pad_home from a ViewStub inside a
 * plain Activity, and builds a PadController whose host handler records message codes and whose
 * openSearch only captures its intent. Each test calls loadHomePage and then pumps the main looper
 * until the network results show up in the views. Tab switching depends on the controller's public
 * isReady field, which the tests set by hand.
 */
package com.baidu.searchbox.pad.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.pad.PadController;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.push.PushMsgCenterActivity;
import com.baidu.searchbox.util.ConfigStore;
import com.baidu.webkit.sdk.BWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomePanelTest {
    private StubServer server;
    private Activity activity;
    private PadController controller;
    /**
     * The what codes of every message the controller sends to its host handler, in arrival order;
     * the first test looks for code 0 after a resume.
     */
    private final List<Integer> messages = new ArrayList<Integer>();
    /**
     * The intent last passed to openSearch; it stays null until something asks for search.
     */
    private Intent openedSearch;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        // It is set before any load, and errorViewReloadsOnceTheServerAnswers changes it between
        // two loads, so each load goes to whatever server the property names at that time.
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // initHomeView is given this stub so the home layout is inflated into the activity's own
        // hierarchy, where activity.findViewById can reach its views.
        ViewStub stub = new ViewStub(activity, R.layout.pad_home);
        root.addView(stub);
        activity.setContentView(root);
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                messages.add(msg.what);
                // Returning true marks each message as handled, so the test only records the code.
                return true;
            }
        });
        // The anonymous subclass swaps the real search panel for a capture of the intent, which
        // lets a plain Activity host the controller.
        controller = new PadController(activity, handler) {
            @Override
            public void openSearch(Intent push) {
                openedSearch = push;
            }
        };
        controller.initHomeView(stub);
    }

    @After
    public void tearDown() {
        // Clearing the property keeps later tests from aiming at this stopped server.
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s). Each round runs the main looper's queued
     * tasks so that callbacks posted by background loads can land. It returns false on timeout,
     * and callers wrap it in assertTrue.
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private int videoRows() {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The list's adapter is a HeaderViewListAdapter, so the wrapped adapter's count leaves out
        // the header and the load-more footer.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private ViewGroup hotWords() {
        // The top board's first child holds one child view per hot word.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.view_topboard)).getChildAt(0);
    }

    @Test
    public void showsHotWordsVideosAndTabsFromTheServer() throws Exception {
        controller.loadHomePage(null);
        // Waits for all three results: hot words, video rows, and a first tab that no longer reads
        // the default "Home", which shows the server's navigation has been applied.
        assertTrue(waitFor(() -> hotWords().getChildCount() > 0 && videoRows() > 0
                && !"Home".contentEquals(((TextView) activity.findViewById(R.id.tab_first)).getText())));

        // Reads the same fixture file the stub server serves for hot words, so the expected words
        // and expiry follow the fixture.
        JSONObject served = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/apad/word/hot").toPath()),
                StandardCharsets.UTF_8)).getJSONObject("data");
        JSONArray words = served.getJSONArray("hot_words");
        assertEquals(words.length(), hotWords().getChildCount());
        assertEquals(words.getJSONObject(0).getString("word"), ((TextView) hotWords().getChildAt(0)).getText().toString());
        // The tabs follow the conf's top navigation in ascending order.
        assertEquals("News", ((TextView) activity.findViewById(R.id.tab_first)).getText().toString());
        assertEquals("Videos", ((TextView) activity.findViewById(R.id.tab_second)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.view_error).getVisibility());

        // The footer loads the next page; once it has come, the footer offers to load more again.
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The footer sits at the last position of the header-wrapped adapter, so getView at count
        // - 1 returns it.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The count is captured before the click so the wait can tell that rows were appended.
        int rows = videoRows();
        footer.performClick();
        assertTrue(waitFor(() -> videoRows() > rows));
        assertEquals(activity.getString(R.string.home_listview_load_more),
                ((TextView) footer.findViewById(R.id.pull_to_refresh_text)).getText().toString());
        assertEquals(View.GONE, footer.findViewById(R.id.pull_to_refresh_progress).getVisibility());

        // Resuming home asks the host handler for a refresh (message 0) once the content has expired.
        controller.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected result is computed from the fixture. Message 0 must be present exactly when
        // the current time in seconds has passed expired_time. For example, expired_time 1000 and
        // a clock of 2000 s expect the refresh; a clock of 500 s expects none.
        assertEquals(System.currentTimeMillis() / 1000 > served.getLong("expired_time"), messages.contains(0));
    }

    @Test
    public void searchBoxOpensTheSearchPanelThroughThePadController() {
        controller.loadHomePage(null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.home_header_searchbox).performClick();
        assertNotNull(openedSearch);
        // The intent carries a click_searchbox extra, which marks where the search was opened
        // from.
        assertTrue(openedSearch.hasExtra("click_searchbox"));
    }

    @Test
    public void tabClicksSwitchOnlyOnceTheHostIsReady() {
        controller.loadHomePage(null);
        shadowOf(Looper.getMainLooper()).idle();
        View third = activity.findViewById(R.id.tab_third);
        // isReady has not been set here, so this click must leave the list showing and the
        // personal centre not inflated, and personal_message_entry is not found.
        third.performClick();
        // Idling one second of looper time also runs delayed tasks, so any delayed tab switch
        // would have happened by the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list).getVisibility());
        assertEquals(null, activity.findViewById(R.id.personal_message_entry));

        controller.isReady = true;
        third.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(third.isSelected());
        // The list is hidden with INVISIBLE rather than GONE once the third tab takes over.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.list).getVisibility());
        assertTrue(activity.findViewById(R.id.personal_message_entry).isShown());
    }

    @Test
    public void infoTabOpenedBeforeTheServersNavigationLoadsItsPageWhenItComes() throws Exception {
        controller.isReady = true;
        controller.loadHomePage(null);
        // The second tab is clicked before the server's navigation has arrived. The wait then
        // lasts until that navigation renames the tab "Videos", and only then is the tab's page
        // expected to be loaded.
        activity.findViewById(R.id.tab_second).performClick();
        assertTrue(waitFor(() -> "Videos".contentEquals(((TextView) activity.findViewById(R.id.tab_second)).getText())));
        // The info page container's first child is the BWebView; its wrapped WebView's shadow
        // records the last URL loaded.
        BWebView page = (BWebView) ((ViewGroup) activity.findViewById(R.id.home_info_page)).getChildAt(0);
        assertEquals("http://m.portal.example/apad/video", shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void personalCenterMessagesEntryOpensTheMessageCentre() {
        controller.initWebView(new ViewStub(activity));
        controller.isReady = true;
        controller.loadHomePage(null);
        activity.findViewById(R.id.tab_third).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.personal_message_entry).performClick();
        // Robolectric records started activities instead of launching them, so the message centre
        // start is read back from the activity's shadow.
        assertEquals(PushMsgCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorViewReloadsOnceTheServerAnswers() throws Exception {
        // Nothing is expected to listen on port 1 of the loopback address, so the load fails and
        // the error view must appear with no rows.
        System.setProperty(ConfigStore.SERVER_PROPERTY, "http://127.0.0.1:1");
        controller.loadHomePage(null);
        View error = activity.findViewById(R.id.view_error);
        assertTrue(waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertEquals(0, videoRows());

        // The real server is restored before the click, so the reload it triggers succeeds. The
        // error view hides at once on the click, before any rows arrive.
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(waitFor(() -> videoRows() > 0));
    }
}
