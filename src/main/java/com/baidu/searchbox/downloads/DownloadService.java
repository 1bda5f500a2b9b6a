package com.baidu.searchbox.downloads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's download service, started with the app. Downloads themselves run in the system's
 * DownloadManager, which resumes unfinished ones on its own, so the service has no work of its own
 * when started and stops again.
 */
public class DownloadService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stops only if no later start has arrived since this one.
        stopSelf(startId);
        // The service has nothing to resume, so the system need not restart it after killing the
        // process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
