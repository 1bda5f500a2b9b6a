package com.baidu.browser.framework;

/**
 * Posted a second after scheduleLayout: posts the wrapper's layout.
 */
class ScheduleLayoutRunnable implements Runnable {
    /**
     * Kept until the runnable runs, so the wrapper outlives the one-second delay.
     */
    final BdWindowWrapper wrapper;

    /**
     * Holds no state besides the wrapper; each run posts the layout once.
     */
    ScheduleLayoutRunnable(BdWindowWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        this.wrapper.postLayout();
    }
}
