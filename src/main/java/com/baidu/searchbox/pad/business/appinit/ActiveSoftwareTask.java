/*
 * Startup job that loads an ActivateTask only while the user profile reports itself not active, so
 * an already active profile sends no activation request.
 */
package com.baidu.searchbox.pad.business.appinit;

import com.baidu.searchbox.pad.stats.UserProfile;
import com.baidu.searchbox.pad.protocol.request.activate.ActivateTask;

class ActiveSoftwareTask implements Runnable {
    final AppInitHelper helper;

    ActiveSoftwareTask(AppInitHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (!UserProfile.getInstance().isActive()) {
            new ActivateTask(null, false).load();
        }
    }
}
