package com.baidu.searchbox.pad.business.applist;

/** Receives the app items read from the app trace table, one at a time. */
public interface AppItemCollector {
    /**
     * Called once for each row read from the table.
     */
    void addItem(AppItem item);
}
