/*
 * Refreshes the shared AppListManager for the application context; startup schedules it six
 * seconds out on the protocol scheduler.
 */
package com.baidu.searchbox.pad.business.appinit;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.business.applist.AppListManager;

class AppListRefreshTask implements Runnable {
    final AppInitHelper helper;

    AppListRefreshTask(AppInitHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        AppListManager.getInstance(SearchBox.getAppContext()).refresh();
    }
}
