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

import com.baidu.browser.framework.BdFrameView;
import com.baidu.searchbox.TaskScheduler;
import com.baidu.searchbox.pad.ui.SugRelativeLayout;
import com.baidu.searchbox.pad.ui.welcomeguide.WelcomeGuideView;
import com.baidu.searchbox.util.ConfigStore;

import java.io.File;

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

    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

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

    private static boolean shown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static String loadedUrl(MainActivity activity) {
        BdFrameView frame = find(activity.getWindow().getDecorView(), BdFrameView.class);
        assertTrue(shown(frame));
        return shadowOf(frame.getCurrentWindow().getExploreView().getWebView()).getLastLoadedUrl();
    }

    @Test
    public void firstLaunchShowsHomeWithTheGuideAndALaterLaunchDoesNot() {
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
        assertEquals(server.getBaseUrl() + "/s?word=red+apple&sa=api_websearch_txt", loadedUrl(controller.get()));
    }

    @Test
    public void searchKeyOpensTheSearchBoxAndBackReturnsHome() {
        MainActivity activity = launch().get();
        activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        shadowOf(Looper.getMainLooper()).idle();
        SugRelativeLayout sug = find(activity.getWindow().getDecorView(), SugRelativeLayout.class);
        assertNotNull(sug);
        assertTrue(shown(sug));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity.findViewById(R.id.home_header_searchbox)));
        assertTrue(!shown(sug));
    }
}
