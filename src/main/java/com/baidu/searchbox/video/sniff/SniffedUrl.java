package com.baidu.searchbox.video.sniff;

/**
 * A sniffed play URL, as SniffPlayInfo lists them.
 */
class SniffedUrl extends VideoSnifferCallBack.PlayUrlItem {
    /**
     * Title and url are stored as given, unchecked; either may be null.
     */
    SniffedUrl(String title, String url) {
        super(title, url);
    }
}
