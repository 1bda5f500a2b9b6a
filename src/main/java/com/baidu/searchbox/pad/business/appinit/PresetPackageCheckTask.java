/*
 * Startup job that asks PresetPackageChecker whether the preset package needs downloading and,
 * only if it does, downloads it for this app's package name within the same run.
 */
package com.baidu.searchbox.pad.business.appinit;

import android.content.Context;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.preset.PresetPackageChecker;
import com.baidu.searchbox.preset.PresetPackageDownloader;

class PresetPackageCheckTask implements Runnable {
    final AppInitHelper helper;

    PresetPackageCheckTask(AppInitHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        Context context = SearchBox.getAppContext();
        if (new PresetPackageChecker(context).needDownload()) {
            new PresetPackageDownloader(context, context.getPackageName()).download();
        }
    }
}
