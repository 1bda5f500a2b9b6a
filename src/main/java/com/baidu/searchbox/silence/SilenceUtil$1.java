/*
 * Package-install observer that only logs the reported package name and result code when
 * SilenceUtil's debug flag is on.
 */
package com.baidu.searchbox.silence;

import android.content.pm.IPackageInstallObserver;

import android.util.Log;

final class SilenceUtil$1 extends IPackageInstallObserver.Stub {
    SilenceUtil$1() {
    }

    public void packageInstalled(String str, int i) {
        if (SilenceUtil.DEBUG) {
            Log.d("SilenceUtil", "packageInstalled, arg0: " + str + ", arg1: " + i);
        }
    }
}
