/*
 * Runnable that calls stop on the given activity's inputBox when it runs.
 */
package com.baidu.searchbox.quicksearch;

class SourceStopTask implements Runnable {

    final QuickSearchActivity activity;

    SourceStopTask(QuickSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputBox.stop();
    }

}
