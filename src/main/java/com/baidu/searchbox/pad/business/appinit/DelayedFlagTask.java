/*
 * Marks TaskScheduler ready again; startup schedules this 20 seconds after clearing that flag.
 */
package com.baidu.searchbox.pad.business.appinit;

import com.baidu.searchbox.TaskScheduler;

class DelayedFlagTask implements Runnable {
    final AppInitHelper helper;

    DelayedFlagTask(AppInitHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        TaskScheduler.setReady(true);
    }
}
