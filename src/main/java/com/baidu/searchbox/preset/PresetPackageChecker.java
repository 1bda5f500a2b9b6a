package com.baidu.searchbox.preset;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * A copy of the app preset in the device's system image is a small one: its full package has to
 * be downloaded once.
 */
public class PresetPackageChecker {
    /**
     * Shared with PresetPackageDownloader, which sets KEY_DOWNLOADED when it queues the download.
     */
    static final String PREFS_NAME = "preset_package";
    static final String KEY_DOWNLOADED = "downloaded";
    private final Context context;

    public PresetPackageChecker(Context context) {
        this.context = context;
    }

    public boolean needDownload() {
        // FLAG_SYSTEM marks an app from the system image; it stays set after the app is updated
        // over that copy.
        boolean preset = (this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        // A normally installed app never needs the download; a preset one does until the flag is
        // stored.
        return preset && !this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_DOWNLOADED, false);
    }
}
