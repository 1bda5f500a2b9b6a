/*
 * Immutable description of one sniff: the target URL, the page that referred to it and the sniff
 * type, with a readable one-line form.
 */
package com.baidu.searchbox.video.sniff;

/**
 * A URL to sniff, queued on SniffManager's handler.
 */
class SniffRequest {
    final String url;
    final String referer;
    final SniffManager.SNIFF_TYPE type;

    SniffRequest(String url, String referer, SniffManager.SNIFF_TYPE type) {
        this.url = url;
        this.referer = referer;
        this.type = type;
    }

    @Override
    public String toString() {
        return "SniffRequest " + this.type + " " + this.url + " referer " + this.referer;
    }
}
