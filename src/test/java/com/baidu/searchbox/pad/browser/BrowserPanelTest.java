/*
 * Drives PadController on a bare activity that inflates pad_main, so the browser frame, its
 * windows and the float nav bar can be checked without MainActivity. setUp hands the same web view
 * stub to both the controller and the FrameworkManager singleton, then marks the controller ready;
 * send passes an intent to handleIntent and drains the main looper. Windows are read back through
 * their shadowed web views, which record load calls but load nothing. So tests call client
 * callbacks, push history entries and dispatch touch events by hand. Only the openurl test starts
 * a StubServer; elsewhere the address set in setUp only appears in expected search URLs.
 */
package com.baidu.searchbox.pad.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.baidu.browser.framework.BdFrameView;
import com.baidu.browser.framework.BdWindow;
import com.baidu.browser.framework.BdWindowWrapper;
import com.baidu.browser.framework.FrameworkManager;
import com.baidu.searchbox.pad.BrowserController;
import com.baidu.searchbox.pad.PadController;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.browser.framework.floatbar.FloatNavBar;
import com.baidu.searchbox.util.ConfigStore;

import stubserver.StubServer;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The browser panel as the main controller shows it: intents become page loads in the frame's
 * windows, the float nav bar drives the current window, and pausing keeps the windows' state.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserPanelTest {
    private Activity activity;
    private PadController pad;
    private ViewStub webViewStub;

    @Before
    public void setUp() {
        // No StubServer is started in setUp; this address only prefixes the expected search URLs.
        System.setProperty(ConfigStore.SERVER_PROPERTY, "http://127.0.0.1:8123");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.pad_main);
        // The handler is on the main looper, so anything PadController posts through it runs on
        // the next idle.
        pad = new PadController(activity, new Handler(Looper.getMainLooper()));
        webViewStub = (ViewStub) activity.findViewById(R.id.viewstub_web);
        pad.initWebView(webViewStub);
        FrameworkManager.getInstance().setWebViewStub(webViewStub);
        // With isReady false, handleIntent posts its work instead, as
        // requestsBeforeTheAppIsReadyArePosted shows.
        pad.isReady = true;
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
    }

    private BdFrameView frame() {
        return find((ViewGroup) activity.findViewById(android.R.id.content), BdFrameView.class);
    }

    /**
     * T is not bound to View, so any class a view may be an instance of can be searched for. It
     * returns the first depth-first match, or null.
     */
    private static <T> T find(View view, Class<T> type) {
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
     * Idling after handleIntent runs any work the controller posted, so callers can check windows
     * right away.
     */
    private void send(Intent intent) {
        pad.handleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loaded(BdWindow window) {
        return shadowOf(window.getExploreView().getWebView()).getLastLoadedUrl();
    }

    /**
     * The app's own VIEW action, which carries the URL in the extra_key_url extra rather than as
     * intent data.
     */
    private static Intent padView(String url) {
        return new Intent("com.baidu.searchbox.pad.action.VIEW").putExtra("extra_key_url", url);
    }

    @Test
    public void viewIntentLoadsTheUrlInANewWindow() {
        // On a fresh panel the first intent creates the frame and its only window.
        send(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/a")));

        BdFrameView frame = frame();
        assertNotNull(frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(1, frame.getWindows().size());
        assertEquals("http://www.example.com/a", loaded(frame.getCurrentWindow()));

        // Another app's link opens another window, after the current one.
        send(new Intent(Intent.ACTION_VIEW, Uri.parse("HTTP://www.example.com/b")));
        // The upper-case scheme is lowered in the loaded URL, and the new window records the
        // earlier one as its parent.
        assertEquals(2, frame.getWindows().size());
        assertSame(frame.getWindows().get(1), frame.getCurrentWindow());
        assertEquals("http://www.example.com/b", loaded(frame.getCurrentWindow()));
        assertSame(frame.getWindows().get(0), frame.getCurrentWindow().getParent());
    }

    @Test
    public void webSearchLoadsTheSearchUrlOfTheQuery() {
        send(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "red apple"));
        BdWindow window = frame().getCurrentWindow();
        assertEquals("http://127.0.0.1:8123/s?word=red+apple&sa=api_websearch_txt", loaded(window));
        // The window also keeps the query as its search box state.
        assertEquals("red apple", window.getBoxStateInfo().getQuery());

        // A query that is a web address is loaded as it is, in the same window.
        send(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, " http://www.example.com/c "));
        assertEquals(1, frame().getWindows().size());
        // The surrounding spaces of the query are trimmed before the address is loaded.
        assertEquals("http://www.example.com/c", loaded(frame().getCurrentWindow()));
        // A bare address gets http://; one word stays a search.
        send(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "example.org:8080/d"));
        assertEquals("http://example.org:8080/d", loaded(frame().getCurrentWindow()));
        send(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "weather"));
        assertEquals("http://127.0.0.1:8123/s?word=weather&sa=api_websearch_txt", loaded(frame().getCurrentWindow()));
    }

    @Test
    public void floatNavBarGoesBackAndForwardInTheCurrentWindow() {
        // The stock engine under test keeps no history of its own loads: the test plays its part.
        send(padView("http://www.example.com/1"));
        BdWindow window = frame().getCurrentWindow();
        // Each load is followed by a matching history entry on the shadow, so the window's back
        // and forward have two entries to move between.
        shadowOf(window.getExploreView().getWebView()).pushEntryToHistory("http://www.example.com/1");
        send(padView("http://www.example.com/2"));
        shadowOf(window.getExploreView().getWebView()).pushEntryToHistory("http://www.example.com/2");
        assertEquals(1, frame().getWindows().size());
        assertEquals("http://www.example.com/2", window.getUrl());

        FloatNavBar navBar = find(frame(), FloatNavBar.class);
        assertNotNull(navBar);
        // Back moves within the one window; no window is switched.
        navBar.findViewById(R.id.back).performClick();
        assertEquals("http://www.example.com/1", window.getUrl());
        assertTrue(window.canGoForward());

        navBar.findViewById(R.id.forward).performClick();
        assertEquals("http://www.example.com/2", window.getUrl());
        assertFalse(window.canGoForward());
    }

    @Test
    public void theWindowsClientsShowPageLoadsOnTheNavBarAndPageDialogs() {
        send(padView("http://www.example.com/1"));
        BdWindow window = frame().getCurrentWindow();
        WebView web = window.getExploreView().getWebView();
        View refresh = find(frame(), FloatNavBar.class).findViewById(R.id.refresh);

        // While the page loads, the refresh button stops it.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.example.com/1", null);
        // The refresh button's tag holds TRUE while a page loads and FALSE otherwise.
        // onPageStarted is called directly because the shadow never fires it.
        assertEquals(Boolean.TRUE, refresh.getTag());
        refresh.performClick();
        assertEquals(Boolean.FALSE, refresh.getTag());
        assertFalse(window.isLoading());

        // The chrome client turns a page alert into an AlertDialog, which shows once the posted
        // work runs.
        shadowOf(web).getWebChromeClient().onJsAlert(web, "http://www.example.com/1", "hi",
                new JsResult(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pauseSavesTheWindowStateAndDestroyReleasesTheWindows() {
        send(padView("http://www.example.com/1"));
        BdWindow window = frame().getCurrentWindow();
        // onPause stores the window's state in its controller.
        pad.onPause();
        assertNotNull(window.getController().getSavedState());

        // Destroying the panel releases the windows: each page view is destroyed.
        WebView web = window.getExploreView().getWebView();
        pad.onDestroy();
        // idleFor moves the looper clock ahead 2 s, so release work posted with a delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertEquals(null, window.getController().getExploreView());
    }

    @Test
    public void requestsBeforeTheAppIsReadyArePosted() {
        // Not ready: handleIntent defers its work, so no window exists until the looper is idled.
        pad.isReady = false;
        pad.handleIntent(padView("http://www.example.com/later"));
        assertEquals(0, frame().getWindows().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.example.com/later", loaded(frame().getCurrentWindow()));
    }

    @Test
    public void openUrlSchemeOpensTheAppAndPingsTheTjUrl() throws Exception {
        // A second controller over the same pad, activity and stub; its scheme handling is tested
        // directly.
        BrowserController browser = new BrowserController();
        browser.init(pad, activity, webViewStub);
        browser.show(padView("http://www.example.com/1"));
        shadowOf(Looper.getMainLooper()).idle();
        // The openurl link carries an app URL and a web fallback, each encoded as one query
        // parameter.
        String openUrl = "bds://openurl?nativeurl=" + Uri.encode("someapp://open")
                + "&weburl=" + Uri.encode("http://www.example.com/w");

        // Without an app for the native URL, the web URL opens in a new window.
        assertTrue(browser.handleSchemeUrl(openUrl));
        assertEquals(2, frame().getWindows().size());
        assertEquals("http://www.example.com/w", loaded(frame().getCurrentWindow()));

        // Registers an activity that accepts VIEW on someapp links from a browser, so the package
        // manager now resolves the native URL.
        ComponentName app = new ComponentName("com.example.someapp", "com.example.someapp.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("someapp");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
        StubServer server = StubServer.start(new File("stubs"));
        try {
            String tjUrl = server.getBaseUrl() + "/tj/click?id=7";
            // With tjurl added, the app is started and no window is opened. The wait below only
            // sleeps, up to 5 s, and never idles the main looper, so the ping has to be sent by
            // another thread.
            assertTrue(browser.handleSchemeUrl(openUrl + "&tjurl=" + Uri.encode(tjUrl)));
            assertEquals(Uri.parse("someapp://open"), shadowOf(activity).getNextStartedActivity().getData());
            assertEquals(2, frame().getWindows().size());
            long end = System.currentTimeMillis() + 5000;
            while (server.requests.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals("/tj/click", server.requests.get(0).path);
            assertEquals("7", server.requests.get(0).param("id", null));
        } finally {
            server.stop();
        }
    }

    @Test
    public void swipeFromTheLeftEdgeShowsThePreviousWindow() {
        send(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/a")));
        send(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/b")));
        BdFrameView frame = frame();
        BdWindowWrapper wrapper = find(frame, BdWindowWrapper.class);
        // A width above 100 pixels keeps both start points, x 50 and x 1, and the end point, x 90,
        // inside the view.
        assertTrue(wrapper.getWidth() > 100);
        int y = wrapper.getHeight() / 2;

        // A swipe that starts mid-page switches nothing.
        swipe(wrapper, 50, 90, y);
        assertSame(frame.getWindows().get(1), frame.getCurrentWindow());

        // A swipe from x 1 starts at the left edge and moves back one window. The wrapper then
        // holds window 0's page view, and window 1's view is detached.
        swipe(wrapper, 1, 90, y);
        assertSame(frame.getWindows().get(0), frame.getCurrentWindow());
        assertSame(wrapper, frame.getCurrentWindow().getExploreView().getParent());
        assertEquals(null, frame.getWindows().get(1).getExploreView().getParent());
    }

    /**
     * A down at time 0, one move at 10 ms and an up at 20 ms, all at the same y and with no meta
     * state, dispatched straight to the view.
     */
    private static void swipe(View view, int fromX, int toX, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
