/*
 * Callback for download starts, flash downloads and video playback requests, each given a URL.
 */
package com.baidu.webkit.sdk;

public interface BDownloadListener {

    public void onDownloadFlash(final String url);

    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength);

    public void onPlayVideo(final String url);
}
