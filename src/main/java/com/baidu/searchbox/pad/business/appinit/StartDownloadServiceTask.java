/*
 * Starts DownloadService with an explicit intent from the application context. If the service is
 * already running, startService just delivers another start command.
 */
package com.baidu.searchbox.pad.business.appinit;

import android.content.Context;
import android.content.Intent;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.downloads.DownloadService;

class StartDownloadServiceTask implements Runnable {
    final AppInitHelper helper;

    StartDownloadServiceTask(AppInitHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        Context context = SearchBox.getAppContext();
        context.startService(new Intent(context, DownloadService.class));
    }
}
