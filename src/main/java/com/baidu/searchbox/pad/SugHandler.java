package com.baidu.searchbox.pad;

import android.os.Handler;
import android.os.Looper;

/** The search box's handler on the main thread, for its delayed tasks. */
class SugHandler extends Handler {
    final SugController controller;

    SugHandler(SugController controller) {
        // The main looper, so posted tasks run on the UI thread whatever thread builds the
        // handler.
        super(Looper.getMainLooper());
        this.controller = controller;
    }
}
