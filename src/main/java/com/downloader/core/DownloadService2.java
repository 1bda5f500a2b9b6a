/*
 * Process-wide singleton that builds one DownloadManager from the first context it receives.
 * DownloadWorker fetches it with getInstance(null), which relies on an earlier call with a real
 * context having created the instance.
 */
package com.downloader.core;

import android.content.Context;

public final class DownloadService2 {
    private static final String TAG = DownloadService2.class.getSimpleName();

    private static DownloadService2 instance = null;

    Context context;
    private DownloadManager manager;
    private DownloadLogger logger;

    private DownloadService2(Context context) {
        this.context = context;

        manager = new DownloadManager(context);

        logger = new DownloadLogger();
    }

    /**
     * Lazy creation under the class lock; calls after the first ignore their context argument.
     */
    synchronized public static DownloadService2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadService2(context);
        }

        return instance;
    }

    public DownloadManager getManager() {
        return manager;
    }

}
