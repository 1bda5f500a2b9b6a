package com.baidu.searchbox.stats;

import com.baidu.searchbox.SearchBox;

/**
 * Records the clicks of the home and weather screens as statistic events. They are only
 * recorded; StatisticSender uploads them with the next event that is sent.
 */
public final class StatisticsHelper {
    static final String EVENT_HOME_CLICK = "home_click";
    static final String EVENT_SEARCH_CLICK = "search_click";
    static final String EVENT_CITY_CLICK = "city_click";

    private StatisticsHelper() {
    }

    public static void recordHomeClick() {
        StatisticSender.onEvent(SearchBox.getAppContext(), EVENT_HOME_CLICK);
    }

    public static void recordSearchClick() {
        StatisticSender.onEvent(SearchBox.getAppContext(), EVENT_SEARCH_CLICK);
    }

    public static void recordCityClick() {
        StatisticSender.onEvent(SearchBox.getAppContext(), EVENT_CITY_CLICK);
    }
}
