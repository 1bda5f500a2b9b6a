package com.baidu.searchbox.downloads.ui;

import android.widget.TextView;

import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.pad.R;

/**
 * The two tabs over the pages: all downloads, with the number running, and the finished ones,
 * with the number not yet seen. The current page's tab is selected.
 */
class DownloadTabIndicator {
    private final DownloadActivity activity;
    private final TextView[] tabs;

    DownloadTabIndicator(DownloadActivity activity, TextView allTab, TextView completedTab) {
        this.activity = activity;
        this.tabs = new TextView[] { allTab, completedTab };
    }

    void refresh() {
        int newCount = SearchBoxDownloadControl.getInstance(this.activity.getApplicationContext())
                .getCompletedNews().getNewCount();
        // The running count is the one from the activity's last reloadData.
        int running = this.activity.getRunningCount();
        // Zero or less shows the plain label, with no number.
        if (running > 0) {
            this.tabs[0].setText(this.activity.getString(R.string.download_tab_all_running, running));
        } else {
            this.tabs[0].setText(R.string.download_tab_all);
        }
        if (newCount > 0) {
            this.tabs[1].setText(this.activity.getString(R.string.download_tab_completed_new, newCount));
        } else {
            this.tabs[1].setText(R.string.download_tab_completed);
        }
        for (int i = 0; i < this.tabs.length; i++) {
            // Exactly one tab is selected, the one matching the current page.
            this.tabs[i].setSelected(i == this.activity.getCurrentPage());
        }
    }
}
