package com.baidu.browser.framework;

import com.baidu.searchbox.browser.LoadUrlRequest;

/**
 * A load request posted to the frame, loaded when the frame's queue reaches it.
 */
class PendingLoadRunnable implements Runnable {
    final BdFrameView frame;
    final LoadUrlRequest request;

    PendingLoadRunnable(BdFrameView frame, LoadUrlRequest request) {
        this.frame = frame;
        this.request = request;
    }

    @Override
    public void run() {
        // The request goes through loadRequest when it runs, so the cold-start flag and night mode
        // are read then, not when posted.
        this.frame.loadRequest(this.request);
    }
}
