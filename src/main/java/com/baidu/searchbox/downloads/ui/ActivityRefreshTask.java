package com.baidu.searchbox.downloads.ui;

class ActivityRefreshTask implements Runnable {

    final DownloadActivity activity;

    ActivityRefreshTask(DownloadActivity paramDownloadActivity) {
        this.activity = paramDownloadActivity;
    }

    public void run() {
        // The count updates only when a cursor exists; the page and tab indicator refresh either
        // way.
        if (activity.cursor != null)
            activity.updateCount(activity.cursor.getCount());

        int vCurrentSelectedItem = activity.getCurrentPage();
        activity.updatePage(vCurrentSelectedItem);
        activity.tabIndicator.refresh();
    }
}
