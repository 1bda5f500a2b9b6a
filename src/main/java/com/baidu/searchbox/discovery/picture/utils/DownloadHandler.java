/*
 * Processes download requests on the worker looper it is built with. A message whose what is 1
 * carries a URL in obj, and that URL is downloaded synchronously on the worker. Any other message
 * is ignored.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@SuppressLint("HandlerLeak")
class DownloadHandler extends Handler {
    final PictureDownloader downloader;
    
    public DownloadHandler(PictureDownloader downloader, Looper looper) {
        super(looper);
        this.downloader = downloader;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 1 matches the message that requestDownload sends.
        if (1 == msg.what){
            final String url = (String) msg.obj;
            downloader.downloadPicture(url);
        }
    }

}
