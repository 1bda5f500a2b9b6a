package com.baidu.searchbox.video.sniff;

import java.util.ArrayList;

/**
 * A sniffer's outcome. status: 0 found, 1 failed, 2 the page holds no video, 3 timed out. url is
 * the play URL found (the first of items), or the URL sniffed when nothing was found; referer is
 * the page the play URL was found on.
 */
class SniffOutcome {
    /**
     * These codes differ from SniffResult's, which joins 1 and 2 and gives time-out the code 2.
     */
    int status;
    SniffManager.SNIFF_TYPE type;
    String url;
    String referer;
    /**
     * null when nothing was found.
     */
    ArrayList<VideoSnifferCallBack.PlayUrlItem> items;

    SniffOutcome(int status, SniffManager.SNIFF_TYPE type, String url, String referer,
            ArrayList<VideoSnifferCallBack.PlayUrlItem> items) {
        this.status = status;
        this.type = type;
        this.url = url;
        this.referer = referer;
        this.items = items;
    }
}
