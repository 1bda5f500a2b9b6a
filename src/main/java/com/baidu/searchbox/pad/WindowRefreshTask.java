/*
 * Refreshes the browser's current window when run from the handler. It does nothing after the
 * frame view is destroyed or when no window is current.
 */
package com.baidu.searchbox.pad;

import com.baidu.browser.framework.BdWindow;

class WindowRefreshTask implements Runnable {

    final BrowserController controller;

    WindowRefreshTask(BrowserController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.frameView != null) {
            BdWindow window = controller.frameView.getCurrentWindow();
            if (window != null) {
                window.refresh();
            }
        }
    }

}
