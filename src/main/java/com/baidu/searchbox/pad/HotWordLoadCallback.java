package com.baidu.searchbox.pad;

import com.baidu.searchbox.pad.protocol.request.HotWordCallback;
import com.baidu.searchbox.pad.protocol.request.HotWordResponse;

/**
 * Hands the hot words to the controller; on an error the board keeps the words it shows.
 */
class HotWordLoadCallback implements HotWordCallback {

    final HomeController controller;

    HotWordLoadCallback(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(HotWordResponse result) {
        controller.onHotWordsLoaded(result.data);
    }

    /**
     * Nothing happens on failure, so the board keeps the hot words it already shows.
     */
    @Override
    public void onError(HttpError error) {
    }
}
