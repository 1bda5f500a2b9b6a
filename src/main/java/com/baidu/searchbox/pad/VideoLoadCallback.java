/*
 * Each callback is built for one page number and passes that page back with its outcome, so the
 * controller can tell which request finished.
 */
package com.baidu.searchbox.pad;

import com.baidu.searchbox.pad.protocol.request.HomeVideoCallback;
import com.baidu.searchbox.pad.protocol.request.HomeVideoResponse;

/**
 * Hands one page of videos, or its failure, to the controller.
 */
class VideoLoadCallback implements HomeVideoCallback {

    final HomeController controller;
    final int page;

    VideoLoadCallback(HomeController controller, int page) {
        this.controller = controller;
        this.page = page;
    }

    @Override
    public void onSuccess(HomeVideoResponse result) {
        controller.onVideosLoaded(result.data, this.page);
    }

    @Override
    public void onError(HttpError error) {
        // The error itself is not handed on, only the page that failed.
        controller.onVideosFailed(this.page);
    }
}
