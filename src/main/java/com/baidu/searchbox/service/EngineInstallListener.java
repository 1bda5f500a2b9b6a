/*
 * Handles the callbacks that BEngineManager sends while installing a webkit engine package from
 * filePath for CommonIntentService. The pre-install, new-version, prepare and download callbacks
 * only log when debug is on and return fixed values, so onInstalled is where the outcome is
 * handled. A result code of 0 records a successful install, marks the WebView kernel plugin as
 * waiting for restart, deletes the download when it sits under the service's cache directory, and
 * broadcasts an installed intent to this app's package. Any other code records a failure, posts
 * message 0 to the service's handler, deletes the download and sets the plugin state back to not
 * downloaded.
 */
package com.baidu.searchbox.service;

import android.content.Context;
import android.content.Intent;

import android.util.Log;
import com.baidu.searchbox.plugins.kernels.webview.WebViewKernelManager;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.stats.StatisticsHelper;
import com.baidu.webkit.sdk.BEngineManager;

class EngineInstallListener implements BEngineManager.OnEngineListener {
    final CommonIntentService service;
    final Context context;
    /**
     * Path of the package being installed; on success its prefix decides whether the download is
     * deleted.
     */
    final String filePath;

    EngineInstallListener(CommonIntentService commonIntentService, Context context, String str) {
        this.service = commonIntentService;
        this.context = context;
        this.filePath = str;
    }

    public int onPreInstall() {
        if (CommonIntentService.DEBUG) {
            Log.d("CommonIntentService", "OnEngineListener.onPreInstall()");
        }
        return 0;
    }

    public void onHasNewVersion(BEngineManager.UpdateInfo updateInfo) {
        if (CommonIntentService.DEBUG) {
            Log.d("CommonIntentService", "OnEngineListener.onHasNewVersion(UpdateInfo=" + updateInfo.info + ")");
        }
    }

    public boolean onPrepare() {
        if (CommonIntentService.DEBUG) {
            Log.d("CommonIntentService", "OnEngineListener.onPrepare()");
        }
        return true;
    }

    public int onDownload(int i, int i2) {
        if (CommonIntentService.DEBUG) {
            Log.d("CommonIntentService", "OnEngineListener.onDownload(arg0=" + i + " ,arg1=" + i2 + ")");
        }
        return 0;
    }

    public void onInstalled(int i, String str) {
        if (CommonIntentService.DEBUG) {
            Log.d("CommonIntentService", "OnEngineListener.onInstalled(" + i + ")");
        }
        WebViewKernelManager kernelManager = WebViewKernelManager.getInstance(this.context);
        Intent intent;
        if (i == 0) {
            StatisticsHelper.recordWebkitInstall(true);
            kernelManager.setPluginState(PluginState.WAITING_FOR_RESTART);
            // A package left in the cache directory is no longer needed once installed.
            if (this.filePath.startsWith(this.service.getCacheDir().getAbsolutePath())) {
                kernelManager.deleteDownloadFile();
            }
            intent = new Intent("com.baidu.searchbox.plugin.webkit.installed");
            // setPackage limits delivery of the broadcast to receivers in this app's own package.
            intent.setPackage(this.context.getPackageName());
            this.context.sendBroadcast(intent);
            return;
        }
        StatisticsHelper.recordWebkitInstall(false);
        // The failure is reported by posting message 0 to the service's handler rather than by
        // acting in this callback.
        this.service.handler.sendEmptyMessage(0);
        // Unlike the success path, a failure deletes the download wherever it lies, not only when
        // it is under the cache directory.
        boolean deleted = kernelManager.deleteDownloadFile();
        if (CommonIntentService.DEBUG) {
            Log.d("CommonIntentService", "delelte file=" + this.filePath + ": " + deleted);
        }
        kernelManager.setPluginState(PluginState.NOT_DOWNLOAD);
    }
}
