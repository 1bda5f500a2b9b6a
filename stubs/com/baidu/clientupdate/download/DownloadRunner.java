/*
 * Stand-in for the client-update SDK's downloader: fetches a Download's package into the app's
 * cache folder on its own thread, broadcasting its progress and its state changes to the app as
 * the SDK does ("com.baidu.clientupdate.download.PROGRESS_CHANGE" with "progress" and "download",
 * "...STATUS_CHANGE" with "download").
 */
package com.baidu.clientupdate.download;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadRunner {
    public static final String ACTION_PROGRESS = "com.baidu.clientupdate.download.PROGRESS_CHANGE";
    public static final String ACTION_STATUS = "com.baidu.clientupdate.download.STATUS_CHANGE";

    private DownloadRunner() {
    }

    /** Starts the download; false when the cache folder cannot be written to. */
    public static boolean start(final Context context, final Download download) {
        final File dir = context.getCacheDir();
        if (dir == null || !dir.canWrite()) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(context, download, new File(dir, download.fileName));
            }
        }, "update-download").start();
        return true;
    }

    private static void fetch(Context context, Download download, File file) {
        setState(context, download, Download.DownloadState.DOWNLOADING);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(download.url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            long length = conn.getContentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    Intent progress = new Intent(ACTION_PROGRESS).setPackage(context.getPackageName());
                    progress.putExtra("progress", length > 0 ? (int) (done * 100 / length) : 0);
                    progress.putExtra("download", download);
                    context.sendBroadcast(progress);
                }
            }
            setState(context, download, Download.DownloadState.FINISH);
        } catch (IOException e) {
            setState(context, download, Download.DownloadState.FAILED);
        }
    }

    private static void setState(Context context, Download download, Download.DownloadState state) {
        download.setState(state);
        context.sendBroadcast(new Intent(ACTION_STATUS).setPackage(context.getPackageName()).putExtra("download", download));
    }
}
