package com.baidu.searchbox.video.sniff;

import java.util.ArrayList;

/**
 * What SniffManager tells its listener. status: 0 found, 1 failed (or no video), 2 timed out. url
 * is the play URL found, referer the page it was found on, items every play URL of that page (its
 * episodes). code is 0 for a non-P2P and 1 for a P2P source, -1 otherwise.
 */
public class SniffResult {
    /**
     * Fields are final, so the listener cannot reassign them, but items is still a mutable list.
     */
    public final int status;
    public final String referer;
    public final String url;
    public final SniffManager.SNIFF_TYPE type;
    public final int code;
    public final ArrayList<VideoSnifferCallBack.PlayUrlItem> items;

    SniffResult(int status, String referer, String url, SniffManager.SNIFF_TYPE type, int code,
            ArrayList<VideoSnifferCallBack.PlayUrlItem> items) {
        this.status = status;
        this.referer = referer;
        this.url = url;
        this.type = type;
        this.code = code;
        this.items = items;
    }
}
