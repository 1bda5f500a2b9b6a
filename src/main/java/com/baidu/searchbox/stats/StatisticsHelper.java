package com.baidu.searchbox.stats;

import com.baidu.searchbox.SearchBox;

/**
 * Records the user actions of the home, weather and browser screens as statistic events, one
 * fixed id per action. They are only recorded; StatisticSender uploads them with the next event
 * that is sent.
 */
public final class StatisticsHelper {
    /**
     * The event ids handed to StatisticSender; each record method sends exactly one, so renaming
     * an id changes what the action is recorded under.
     */
    static final String EVENT_HOME_CLICK = "home_click";
    static final String EVENT_SEARCH_CLICK = "search_click";
    static final String EVENT_CITY_CLICK = "city_click";

    private StatisticsHelper() {
    }

    /**
     * Every event goes out with the application context, so callers need no Context of their own.
     */
    private static void record(String id) {
        StatisticSender.onEvent(SearchBox.getAppContext(), id);
    }

    public static void recordHomeClick() {
        record(EVENT_HOME_CLICK);
    }

    public static void recordSearchClick() {
        record(EVENT_SEARCH_CLICK);
    }

    public static void recordCityClick() {
        record(EVENT_CITY_CLICK);
    }

    public static void recordBackClick() {
        record("float_nav_back");
    }

    public static void recordForwardClick() {
        record("float_nav_forward");
    }

    public static void recordRefreshClick() {
        record("float_nav_refresh");
    }

    public static void onBarcodeEntranceClick() {
        record("home_barcode_click");
    }

    public static void onMenuClick() {
        record("home_menu_click");
    }

    /** A downloaded web kernel was installed, or its install failed. */
    public static void recordWebkitInstall(boolean success) {
        // The outcome picks one of two event ids rather than travelling as a value of one event.
        record(success ? "webkit_install_success" : "webkit_install_fail");
    }

    /** A home video was opened; the event carries its title and play URL. */
    public static void onVideoClick(String title, String playUrl) {
        // Unlike record, this event carries values: the title first, then the play URL.
        StatisticSender.onEvent(SearchBox.getAppContext(), "home_video_click",
                java.util.Arrays.asList(title, playUrl));
    }

    /** The back key pressed on the browser panel. */
    public static void onBackKeyPressed() {
        record("browser_back_key");
    }

    /** The weather detail's "more detail" link was clicked. */
    public static void onWeatherMoreDetailClick() {
        record("weather_more_detail_click");
    }
}
