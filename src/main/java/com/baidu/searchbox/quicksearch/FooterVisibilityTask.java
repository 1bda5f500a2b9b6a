package com.baidu.searchbox.quicksearch;

/**
 * Shows (no results) or hides (results) the source's footer; run on the UI thread, as views may
 * only be changed there.
 */
class FooterVisibilityTask implements Runnable {
    final QuickSearchActivity activity;
    final boolean hasResults;

    FooterVisibilityTask(QuickSearchActivity activity, boolean hasResults) {
        this.activity = activity;
        this.hasResults = hasResults;
    }

    @Override
    public void run() {
        // The source may be gone by the time this runs. The query is read now, not when the task
        // was posted.
        if (activity.source != null) {
            activity.source.updateFooterVisibility(activity.inputBox.getQuery(), hasResults);
        }
    }
}
