/*
 * Shows a short toast with the given message through the downloader's application context. It is
 * posted to the main-thread handler by downloadPicture, so it runs on the main thread.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.widget.Toast;

class ToastRunnable implements Runnable{
    final PictureDownloader downloader;
    final String message;
    
    ToastRunnable(PictureDownloader downloader, String message) {
        super();
        this.downloader = downloader;
        this.message = message;
    }
    
    @Override
    public void run() {
        Toast.makeText(downloader.appContext, message, Toast.LENGTH_SHORT).show();
    }
    
}
