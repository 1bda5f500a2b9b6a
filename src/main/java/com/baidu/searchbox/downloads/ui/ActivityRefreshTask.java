/*
 * Refreshes the download screen: updates the count from the activity's cursor when one exists,
 * then redraws the current page and the tab indicator.
 */
package com.baidu.searchbox.downloads.ui;

class ActivityRefreshTask implements Runnable {

    final DownloadActivity activity;

    ActivityRefreshTask(DownloadActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.cursor != null)
            activity.updateCount(activity.cursor.getCount());

        activity.updatePage(activity.getCurrentPage());
        activity.tabIndicator.refresh();
    }
}
