package com.baidu.searchbox;

/** Whether the search box's own settings entries are offered; the pad turns them off. */
public final class SearchBoxSettings {
    /**
     * Volatile, so a change made on one thread is seen by reads on any other.
     */
    private static volatile boolean enabled = true;

    private SearchBoxSettings() {
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
