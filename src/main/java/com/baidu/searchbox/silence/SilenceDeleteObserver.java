/*
 * Receives package-delete results through both IPackageDeleteObserver callback forms: one gives
 * the package name with an int return code, the other gives only a boolean. Both only log the
 * result, and only when debug logging is on.
 */
package com.baidu.searchbox.silence;

import android.content.pm.IPackageDeleteObserver;
import android.util.Log;

import com.baidu.searchbox.SearchBox;

public class SilenceDeleteObserver extends IPackageDeleteObserver.Stub {
    private static final boolean DEBUG = SearchBox.DEBUG;
    private static final String TAG = SilenceDeleteObserver.class.getSimpleName();

    public void packageDeleted(String str, int i) {
        if (DEBUG) {
            Log.i(TAG, "remove result up 2.3");
            Log.i(TAG, "return code:" + i);
        }
    }

    public void packageDeleted(boolean z) {
        if (DEBUG) {
            Log.i(TAG, "remove result under 2.3");
            Log.i(TAG, "return code:" + z);
        }
    }
}
