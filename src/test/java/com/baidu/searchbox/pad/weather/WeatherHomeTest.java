/*
 * Drives the home panel's weather header under Robolectric, with weather requests answered by a
 * StubServer that serves the stubs directory and whose URL reaches ConfigStore through a system
 * property. setUp builds a plain activity, inflates the pad layout and wires a PadController's web
 * and home views by hand; tearDown clears the property, stops the server and interrupts the
 * repository's loader thread. Each test calls loadHomePage and uses waitFor to step the main
 * looper until the background load shows in the views. It then clicks into the detail popup, the
 * city search popup or the error view and checks what was saved, shown, requested or loaded.
 */
package com.baidu.searchbox.pad.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.browser.framework.BdFrameView;
import com.baidu.browser.framework.BdWindow;
import com.baidu.browser.framework.FrameworkManager;
import com.baidu.searchbox.pad.PadController;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.stats.PadConfig;
import com.baidu.searchbox.pad.weather.data.WeatherData;
import com.baidu.searchbox.pad.weather.data.WeatherRepository;
import com.baidu.searchbox.util.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The weather in the home header, as the home panel shows it, against the stand-in weather
 * server: the saved city's weather, its detail's search, choosing a city, a failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherHomeTest {
    /**
     * Started fresh for each test and stopped in tearDown; its recorded requests show which city a
     * PM2.5 query named.
     */
    private StubServer server;
    private Activity activity;
    private PadController pad;

    @Before
    public void setUp() throws Exception {
        // The repository is a process-wide singleton: each test gets one of its own application.
        ReflectionHelpers.setStaticField(WeatherRepository.class, "instance", null);
        // The base URL is published through ConfigStore's system property before anything loads,
        // and tearDown clears it so a later test does not reach a stopped server.
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.pad_main);
        // The controller is given a handler on the main looper, so work posted through it runs
        // only when a test idles that looper.
        pad = new PadController(activity, new Handler(Looper.getMainLooper()));
        ViewStub web = (ViewStub) activity.findViewById(R.id.viewstub_web);
        pad.initWebView(web);
        // The same web view stub goes to the controller and to the framework manager singleton;
        // the more-detail test later reads the URL loaded by the framework's current window.
        FrameworkManager.getInstance().setWebViewStub(web);
        pad.initHomeView((ViewStub) activity.findViewById(R.id.viewstub_home));
        // Set by hand once both views are initialised, because the tests call loadHomePage
        // straight after setUp.
        pad.isReady = true;
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
        // The null check covers a test that ended before the repository was ever created;
        // interrupting its loader thread keeps it from running on into the next test's fresh
        // singleton.
        Object repository = ReflectionHelpers.getStaticField(WeatherRepository.class, "instance");
        if (repository != null) {
            ((Thread) ReflectionHelpers.getField(repository, "loaderThread")).interrupt();
        }
    }

    /**
     * Polls up to 250 times: each round advances the main looper's clock 20 ms, then sleeps 20 ms
     * of real time so background threads can move on. After about 5 s of wall time it returns
     * false, so the caller's assertTrue fails instead of hanging.
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looked up on every call rather than cached, so each check sees the current view tree.
     */
    private View home() {
        return activity.findViewById(R.id.home_weather);
    }

    /**
     * The application's most recently shown popup, which is the detail panel or the city search
     * page opened by the last click.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void homeShowsTheSavedCityAndMoreDetailSearchesItsWeather() throws Exception {
        // Saves 海淀 under 北京 before loading, so the home page has a city without locating one.
        PadConfig.saveLocation("海淀", "北京", 1);
        pad.loadHomePage(null);
        // Both conditions are needed, because the city name can appear before the PM2.5 line does.
        assertTrue(waitFor(() -> "海淀".equals(text(R.id.city_text)) && home().findViewById(R.id.pm25_text).isShown()));
        assertEquals("1~11°C", text(R.id.temp_text));
        assertEquals("Sunny", text(R.id.weather_text));
        // The district's forecast has no PM2.5: it is asked for its parent city.
        assertEquals("PM2.5:75", text(R.id.pm25_text));
        // A successful load records its update time; the failing test checks that it falls back to
        // 0.
        assertTrue(PadConfig.getLastUpdateTime() > 0);

        // idle() runs whatever the click posted, so the popup is already showing when it is read.
        home().findViewById(R.id.data_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup().isShowing());
        View detail = popup().getContentView();
        assertEquals("海淀", ((TextView) detail.findViewById(R.id.leftTitle)).getText().toString());
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.dataViews)).getChildCount());
        // More detail closes the popup and searches the city's weather in the browser window. Only
        // the encoded query is checked, not the whole URL.
        detail.findViewById(R.id.more_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(popup().isShowing());
        // The frame view is found by walking the content view tree with find, since it is not
        // looked up by an id.
        BdWindow window = find(activity.findViewById(android.R.id.content), BdFrameView.class).getCurrentWindow();
        String loaded = shadowOf(window.getExploreView().getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains(URLEncoder.encode("海淀 weather", "UTF-8")));
    }

    @Test
    public void cityChosenFromTheSearchIsSavedAndShown() throws Exception {
        // No city is saved and the location stand-in locates none: home shows the error icon.
        pad.loadHomePage(null);
        // The error view does more than report: clicking it opens the city search page.
        assertTrue(waitFor(() -> home().findViewById(R.id.error_view).isShown()));

        home().findViewById(R.id.error_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = popup().getContentView();
        ((EditText) page.findViewById(R.id.searchTextInput)).setText("Guang");
        // The search answers asynchronously, so the adapter is polled until both matches for
        // "Guang" are in.
        ListView results = (ListView) page.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> results.getAdapter().getCount() == 2));
        // Guangdong, then Guangzhou: a city is shown with its province.
        TextView guangzhou = (TextView) results.getAdapter().getView(1, null, results);
        assertEquals("广州,广东", guangzhou.getText().toString());
        // The click both saves the city and closes the popup before it returns, which is why the
        // checks follow without idling the looper.
        guangzhou.performClick();

        assertFalse(popup().isShowing());
        WeatherData saved = PadConfig.loadWeatherData();
        assertEquals("广州", saved.getCity());
        assertEquals("广东", saved.getParentCity());
        assertTrue(saved.isPrimary());
        assertTrue(waitFor(() -> "广州".equals(text(R.id.city_text)) && home().findViewById(R.id.pm25_text).isShown()));
        assertEquals("PM2.5:160", text(R.id.pm25_text));
        // The PM2.5 is asked for the province.
        boolean askedProvince = false;
        // The flag is ORed over every recorded request, so any one PM2.5 query naming the province
        // passes, whatever order the requests came in.
        for (StubServer.Request request : server.requests) {
            askedProvince |= "true".equals(request.param("pm25", null)) && "广东".equals(request.param("city", null));
        }
        assertTrue(askedProvince);
    }

    @Test
    public void failedRequestDropsTheCacheAndShowsTheError() throws Exception {
        // A city with no parent, and a cache file pre-filled with a minimal body so the test can
        // see that file removed.
        PadConfig.saveLocation("上海", null, 1);
        File cache = new File(activity.getCacheDir(), "weather_data");
        java.nio.file.Files.write(cache.toPath(), "{\"errno\":0}".getBytes("UTF-8"));
        // Stopping the server before loading makes the weather request fail, which is the case
        // under test.
        server.stop();
        pad.loadHomePage(null);
        assertTrue(waitFor(() -> home().findViewById(R.id.error_view).isShown()));
        // After the failure the cached weather is deleted and the update time reset to 0, so no
        // stale data remains.
        assertFalse(cache.exists());
        assertEquals(0, PadConfig.getLastUpdateTime());
    }

    /**
     * Depth-first search that checks a view itself before its children and returns the first view
     * of the given type. It returns null when none exists, and the caller then fails on the null.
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
}
