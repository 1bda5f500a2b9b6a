/*
 * Body of the manager's background thread: prepares a Looper, installs a DownloadHandler as the
 * manager's handler, records the looper and then runs the message loop.
 */
package com.downloader.core;

import android.os.Looper;

class LooperThread implements Runnable {

    final DownloadManager manager;

    LooperThread(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            Looper.prepare();
            this.manager.handler = new DownloadHandler(this);
            Thread.sleep(100);
            this.manager.looper = Looper.myLooper();
            Looper.loop();
            this.manager.handler.sendEmptyMessage(0);
        } catch (InterruptedException e) {
            // ignored
        }
    }
}
