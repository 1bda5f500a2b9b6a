/*
 * Posts message 1 to the helper's handler. The AppInitHelper constructor schedules it five seconds
 * out, so it fires whether or not init has already run.
 */
package com.baidu.searchbox.pad.business.appinit;

import android.util.Log;

class AutoInitTask implements Runnable {
    final AppInitHelper helper;

    AutoInitTask(AppInitHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (AppInitHelper.DEBUG) {
            Log.d("AppInitHelper", "auto init app after 5s");
        }
        this.helper.handler.sendMessage(this.helper.handler.obtainMessage(1));
    }
}
