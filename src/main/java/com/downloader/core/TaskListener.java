/*
 * Single callback through which DownloadManager delivers TaskMessage objects to listeners.
 */
package com.downloader.core;

public interface TaskListener {
    public void onEvent(Object object);
}
