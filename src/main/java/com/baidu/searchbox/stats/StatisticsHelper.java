package com.baidu.searchbox.stats;

import com.baidu.searchbox.SearchBox;

/**
 * Records the user actions of the browser's controls as statistic events, one fixed id per
 * action.
 */
public final class StatisticsHelper {
    private StatisticsHelper() {
    }

    private static void record(String id) {
        StatisticSender.onEvent(SearchBox.getAppContext(), id);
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

    public static void recordHomeClick() {
        record("float_nav_home");
    }
}
