package com.baidu.browser.framework;

/**
 * Lays the wrapper out again (its edge strips and nav bar with it).
 */
class LayoutRunnable implements Runnable {
    final BdWindowWrapper wrapper;

    LayoutRunnable(BdWindowWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        // requestLayout only marks the wrapper. The layout happens on the next layout pass.
        this.wrapper.requestLayout();
    }
}
