/*
 * Debounces package install, removal and replacement broadcasts. Each broadcast cancels any queued
 * window refresh and reposts it 2000 ms later, so a quick series of changes leads to a single
 * refresh of the current browser window.
 */
package com.baidu.searchbox.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {

    final BrowserController controller;

    PackageChangeReceiver(BrowserController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        controller.handler.removeCallbacks(controller.refreshTask);
        controller.handler.postDelayed(controller.refreshTask, 2000);
    }

}
