package com.baidu.searchbox.downloads.ui;

import android.widget.TextView;

import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.pad.R;

/**
 * The two tabs over the pages: the finished downloads, with the number not yet seen, and the
 * running ones, with their number. The current page's tab is selected.
 */
class DownloadTabIndicator {
    private final DownloadActivity activity;
    private final TextView[] tabs;

    DownloadTabIndicator(DownloadActivity activity, TextView completedTab, TextView runningTab) {
        this.activity = activity;
        this.tabs = new TextView[] { completedTab, runningTab };
    }

    void refresh() {
        int newCount = SearchBoxDownloadControl.getInstance(this.activity.getApplicationContext())
                .getCompletedNews().getNewCount();
        if (newCount > 0) {
            this.tabs[0].setText(this.activity.getString(R.string.download_tab_completed_new, newCount));
        } else {
            this.tabs[0].setText(R.string.download_tab_completed);
        }
        this.tabs[1].setText(this.activity.getString(R.string.download_tab_running, this.activity.getRunningCount()));
        for (int i = 0; i < this.tabs.length; i++) {
            this.tabs[i].setSelected(i == this.activity.getCurrentPage());
        }
    }
}
