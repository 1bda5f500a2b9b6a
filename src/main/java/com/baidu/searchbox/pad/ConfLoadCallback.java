package com.baidu.searchbox.pad;

import com.baidu.searchbox.pad.protocol.request.ConfAllCallback;
import com.baidu.searchbox.pad.protocol.request.ConfAllResponse;

/**
 * Hands the home conf to the controller; without a conf the tabs keep their titles.
 */
class ConfLoadCallback implements ConfAllCallback {

    final HomeController controller;

    ConfLoadCallback(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(ConfAllResponse result) {
        // result.data may be null; onConfLoaded then changes nothing.
        controller.onConfLoaded(result.data);
    }

    @Override
    public void onError(HttpError error) {
    }
}
