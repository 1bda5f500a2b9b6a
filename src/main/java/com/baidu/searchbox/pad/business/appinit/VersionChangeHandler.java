/*
 * Reacts to the version changes that VersionChecker detects. A first launch only traces, an
 * upgrade sets KEY_LAUNCH_COUNT_1 to 1 in PadConfig, and a downgrade deletes the whole application
 * data directory.
 */
package com.baidu.searchbox.pad.business.appinit;

import android.content.Context;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.stats.PadConfig;
import com.baidu.searchbox.pad.debug.DebugLog;
import com.baidu.searchbox.util.FileUtils;

import java.io.File;

public class VersionChangeHandler extends VersionChecker {
    private static final boolean DEBUG = SearchBox.DEBUG;
    /**
     * Kept here as well because the base class's context field is private.
     */
    private Context context = null;

    public VersionChangeHandler(Context context) {
        super(context);
        this.context = context;
    }

    // Deletes the app's data directory
    private void clearAppData(Context context) {
        if (DEBUG) {
            DebugLog.trace();
        }
        // Deletes dataDir itself, not just its contents, so all local files and preferences under
        // it go.
        FileUtils.deleteFile(new File(context.getApplicationInfo().dataDir));
    }

    @Override
    public void onFirstLaunch(int newVersionCode) {
        if (DEBUG) {
            DebugLog.trace();
        }
    }

    @Override
    public void onUpgrade(int newVersionCode, int oldVersionCode) {
        if (DEBUG) {
            DebugLog.trace();
        }
        // Set back to 1 on every upgrade, whatever it held before.
        PadConfig.putInt("KEY_LAUNCH_COUNT_1", 1);
    }

    @Override
    public void onDowngrade(int newVersionCode, int oldVersionCode) {
        if (DEBUG) {
            DebugLog.trace();
        }
        clearAppData(this.context);
    }
}
