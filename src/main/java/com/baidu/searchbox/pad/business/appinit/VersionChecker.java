/*
 * Compares the installed versionCode with the one stored in the downgradefile preferences and
 * dispatches to one of four callbacks. checkVersion is the entry point. A stored 0 means first
 * launch, a larger current code means an upgrade, a smaller one a downgrade, and an equal one
 * calls onSameVersion. In every case except the same version, the current code is saved
 * afterwards, so each transition is reported once.
 */
package com.baidu.searchbox.pad.business.appinit;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import android.util.Log;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.debug.DebugLog;

public abstract class VersionChecker {

    private static final boolean DEBUG = SearchBox.DEBUG;
    private static final String TAG = VersionChecker.class.getSimpleName();
    private Context context = null;

    public VersionChecker(Context context) {
        this.context = context;
    }

    private int getOldVersionCode(Context context) {
        return context.getSharedPreferences("downgradefile", Context.MODE_PRIVATE).getInt("old_versioncode_key", 0);
    }

    private void saveVersionCode(Context context, int newVersionCode) {
        SharedPreferences settings = context.getSharedPreferences("downgradefile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("old_versioncode_key", newVersionCode);
        // commit writes synchronously, so the new code is stored before checkVersion returns.
        editor.commit();
    }

    /**
     * Returns -1 if the package can't be found. With a stored 42, checkVersion then reports a
     * downgrade and stores -1, and the next successful read of 42 reports an upgrade from -1.
     */
    private int getCurrentVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void checkVersion() {
        if (DEBUG) {
            DebugLog.beginTrace();
        }
        int currentVersionCode = getCurrentVersionCode(this.context);
        int oldVersionCode = getOldVersionCode(this.context);
        if (DEBUG) {
            Log.d(TAG, "newVersionCode =" + currentVersionCode + " : oldVersionCode =" + oldVersionCode);
        }
        // A stored code of 0 means no version has been saved yet
        if (oldVersionCode == 0) {
            onFirstLaunch(currentVersionCode);
            saveVersionCode(this.context, currentVersionCode);
        } else if (currentVersionCode > oldVersionCode) {
            onUpgrade(currentVersionCode, oldVersionCode);
            saveVersionCode(this.context, currentVersionCode);
        } else if (currentVersionCode < oldVersionCode) {
            onDowngrade(currentVersionCode, oldVersionCode);
            saveVersionCode(this.context, currentVersionCode);
        } else {
            onSameVersion();
        }
        if (DEBUG) {
            DebugLog.endTrace();
        }
    }

    public abstract void onDowngrade(int newVersionCode, int oldVersionCode);

    public abstract void onFirstLaunch(int newVersionCode);

    public abstract void onUpgrade(int newVersionCode, int oldVersionCode);

    /**
     * The default only traces; subclasses may override it to act when the version is unchanged.
     */
    public void onSameVersion() {
        if (DEBUG) {
            DebugLog.trace();
        }
    }
}
