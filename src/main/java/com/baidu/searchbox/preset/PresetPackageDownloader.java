/*
 * Queues the full package's download with DownloadManager and stores the returned id under the
 * preferences and key that PresetPackageChecker reads. Its needDownload then queues another
 * download only if this one failed or is no longer known to the manager.
 */
package com.baidu.searchbox.preset;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.baidu.searchbox.util.ConfigStore;

/** Downloads the full package of a preset app through the system's DownloadManager. */
public class PresetPackageDownloader {
    private static final String PACKAGE_URL = "https://m.searchapp.example/app?action=package&pkg=";
    private final Context context;
    private final String packageName;

    public PresetPackageDownloader(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public void download() {
        // The package name is URI-encoded before it is appended, and ConfigStore turns the result
        // into the final URL.
        String url = ConfigStore.getInstance(this.context).resolveUrl(PACKAGE_URL + Uri.encode(this.packageName));
        DownloadManager manager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse(url)).setTitle(this.packageName));
        // The new id replaces any earlier one, and apply writes it asynchronously.
        this.context.getSharedPreferences(PresetPackageChecker.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(PresetPackageChecker.KEY_DOWNLOAD_ID, id).apply();
    }
}
