package com.baidu.searchbox.downloads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that keeps the app's downloads going in the background. It is started at launch
 * and after the app trace database is rebuilt. Downloads are run by their managers' own threads;
 * no start command holds work of its own, so each one ends the service once it is handled.
 */
public class DownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }
}
