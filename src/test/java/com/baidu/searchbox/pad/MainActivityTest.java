/*
 * Starts MainActivity from a launcher intent against a local StubServer and checks what the panels
 * show after intents, key presses and clicks. launch builds and resumes the activity and drains
 * the main looper; find and findText walk the view tree depth first. loadedUrl reads the URL last
 * handed to the current browser window's web view through its shadow. Tests feed further intents
 * with newIntent and idle the main looper after each step, so posted work has run before anything
 * is checked.
 */
package com.baidu.searchbox.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.browser.framework.BdFrameView;
import com.baidu.searchbox.TaskScheduler;
import com.baidu.searchbox.bookmark.BookmarkDao;
import com.baidu.searchbox.bookmark.BookmarkDraft;
import com.baidu.searchbox.bookmark.BookmarkHistoryActivity;
import com.baidu.searchbox.pad.ui.SugRelativeLayout;
import com.baidu.searchbox.pad.ui.welcomeguide.WelcomeGuideView;
import com.baidu.searchbox.util.ConfigStore;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The app from its start: MainActivity with the panels that PadController switches. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // The start holds background tasks back until its delayed flag; other tests share them.
        TaskScheduler.setReady(true);
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * setup runs create, start and resume; the extra idle runs the work those callbacks posted to
     * the main looper.
     */
    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Returns the first match in depth-first order, the given view itself included, or null when
     * nothing in the subtree is of that type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Checks only the view's own visibility, so a visible child of a hidden parent still counts as
     * shown; null counts as not shown.
     */
    private static boolean shown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Fails the test unless the browser frame is present and visible, then returns what the
     * current window's web view was last told to load.
     */
    private static String loadedUrl(MainActivity activity) {
        BdFrameView frame = find(activity.getWindow().getDecorView(), BdFrameView.class);
        assertTrue(shown(frame));
        return shadowOf(frame.getCurrentWindow().getExploreView().getWebView()).getLastLoadedUrl();
    }

    @Test
    public void firstLaunchShowsHomeWithTheGuideAndALaterLaunchDoesNot() {
        // The second launch runs in the same test, so anything the first launch saved is still
        // there; Robolectric resets application state only between tests.
        ActivityController<MainActivity> first = launch();
        MainActivity activity = first.get();
        assertTrue(shown(activity.findViewById(R.id.home_header_searchbox)));
        assertTrue(shown(find(activity.getWindow().getDecorView(), WelcomeGuideView.class)));
        first.pause().stop().destroy();

        ActivityController<MainActivity> second = launch();
        MainActivity again = second.get();
        assertTrue(shown(again.findViewById(R.id.home_header_searchbox)));
        assertNull(find(again.getWindow().getDecorView(), WelcomeGuideView.class));
        second.pause().stop().destroy();
    }

    @Test
    public void viewIntentOpensTheBrowserOnTheUrl() {
        ActivityController<MainActivity> controller = launch();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/a")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.example.com/a", loadedUrl(controller.get()));
    }

    @Test
    public void webSearchOpensTheBrowserOnTheSearchUrl() {
        ActivityController<MainActivity> controller = launch();
        controller.newIntent(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "red apple"));
        shadowOf(Looper.getMainLooper()).idle();
        // The query's space is encoded as a plus sign, and the search URL is built on the
        // StubServer's base URL taken from ConfigStore.
        assertEquals(server.getBaseUrl() + "/s?word=red+apple&sa=api_websearch_txt", loadedUrl(controller.get()));
    }

    @Test
    public void pageLinksInTheBrowsersOwnSchemesStayInTheApp() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/a")));
        shadowOf(Looper.getMainLooper()).idle();
        // Drops whatever the earlier steps started, so the final check sees only activities
        // started by the two clicks.
        shadowOf(activity).clearNextStartedActivities();

        // The weburl parameter is encoded, and the app decodes it back to the exact page URL.
        assertTrue(click(activity, "bds://openurl?weburl=" + Uri.encode("http://www.example.com/b")));
        assertEquals("http://www.example.com/b", loadedUrl(activity));
        // The %20 in the search link is decoded, then re-encoded as a plus sign in the search URL.
        assertTrue(click(activity, "search://red%20apple"));
        assertEquals(server.getBaseUrl() + "/s?word=red+apple&sa=api_websearch_txt", loadedUrl(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A link clicked on the current page: the page's client is asked to take it. */
    private static boolean click(MainActivity activity, String url) {
        BdFrameView frame = find(activity.getWindow().getDecorView(), BdFrameView.class);
        WebView web = frame.getCurrentWindow().getExploreView().getWebView();
        // Returns true when the client takes the URL instead of letting the web view load it; the
        // idle then runs what the client posted.
        boolean taken = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    @Test
    public void aTypedBareAddressLoadsOverHttp() {
        MainActivity activity = launch().get();
        activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.sug_search_text_input)).setText("www.example.org/a");
        activity.findViewById(R.id.sug_baidu_search).performClick();
        // idleFor advances the paused looper's clock by 150 ms, so tasks posted with a delay up to
        // that also run; a plain idle runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("http://www.example.org/a", loadedUrl(activity));
    }

    @Test
    public void homeMenuOpensTheBookmarkScreenReadyToBookmarkTheCurrentPage() throws Exception {
        // The bookmark is stored before the app starts, so the bookmark screen must read it back
        // from storage.
        BookmarkDraft saved = new BookmarkDraft();
        saved.title = "Saved";
        saved.setUrl("http://saved.example/");
        BookmarkDao.insertBookmark(null, null, saved);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/a")));
        // The HOME action returns to the home panel while the browser window keeps the page from
        // the VIEW intent, which the bookmark screen is then expected to offer.
        controller.newIntent(new Intent("com.baidu.searchbox.pad.action.HOME"));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.home_menu_button).performClick();
        View menu = activity.findViewById(R.id.home_menu);
        findText(menu, activity.getString(R.string.bookmark_history_title)).performClick();

        // The menu click starts BookmarkHistoryActivity with the current page as a BookmarkDraft
        // in the website_info extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookmarkHistoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://www.example.com/a", ((BookmarkDraft) started.getSerializableExtra("website_info")).getUrl());
        BookmarkHistoryActivity screen = Robolectric.buildActivity(BookmarkHistoryActivity.class, started).setup().get();
        assertTrue(shown(screen.findViewById(R.id.bookmark_history_add)));
        // Opened while the start still holds its background tasks, it lists the saved bookmark.
        ListView list = (ListView) screen.findViewById(R.id.bookmark_history_list);
        // Up to 250 passes of idle plus a 20 ms sleep, about 5 s. Each pass builds every row
        // afresh from the adapter and searches it for the title.
        boolean listed = false;
        for (int i = 0; i < 250 && !listed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int p = 0; p < list.getAdapter().getCount() && !listed; p++) {
                listed = findText(list.getAdapter().getView(p, null, list), "Saved") != null;
            }
            Thread.sleep(20);
        }
        assertTrue(listed);
    }

    /**
     * Matches the exact characters through contentEquals, so spanned text compares by its content.
     * The search is depth first and returns the first match, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void searchKeyOpensTheSearchBoxAndBackReturnsHome() {
        MainActivity activity = launch().get();
        activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        shadowOf(Looper.getMainLooper()).idle();
        SugRelativeLayout sug = find(activity.getWindow().getDecorView(), SugRelativeLayout.class);
        assertNotNull(sug);
        assertTrue(shown(sug));

        // Back from the suggestion box returns to home; the box stays in the view tree but is no
        // longer visible.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity.findViewById(R.id.home_header_searchbox)));
        assertTrue(!shown(sug));
    }
}
