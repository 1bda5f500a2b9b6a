/*
 * Holds only a log tag derived from the class name; it has no methods.
 */
package com.downloader.core;

public class DownloadLogger {

    private static final String TAG = DownloadLogger.class.getSimpleName();
}
