/*
 * Forwards a tab click to DownloadActivity.selectPage with the tab's fixed page, 0 for all
 * downloads and 1 for finished ones.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;

class DownloadTabClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    final int page;

    DownloadTabClickListener(DownloadActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    public void onClick(View view) {
        activity.selectPage(page);
    }
}
