/*
 * Search result entry for one app activity: the label goes to SearchItem, and the entry also keeps
 * the AppSource it came from and the activity's ActivityInfo.
 */
package com.baidu.searchbox.quicksearch;

import android.content.pm.ActivityInfo;

class ActivityAppItem extends SearchItem {
    final AppSource activity;

    ActivityInfo activityInfo;

    public ActivityAppItem(AppSource appSource, String label, ActivityInfo activityInfo) {
        super(label);

        this.activity = appSource;
        this.activityInfo = activityInfo;
    }
}
