/*
 * Refreshes the recent-apps section of the AppSource's empty view. It trims the list to 10, sets
 * the header text and divider according to whether any apps remain, and attaches a new
 * RecentAppsAdapter to the grid.
 */
package com.baidu.searchbox.quicksearch;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;

class RecentAppsUpdater implements Runnable {
    final AppSourceHolder holder;

    RecentAppsUpdater(AppSourceHolder appSourceHolder) {
        this.holder = appSourceHolder;
    }

    @Override
    public void run() {
        GridView recentApps = (GridView)holder.activity.rootView.findViewById(R.id.recent_apps);

        // 屏幕上最多只有10个，超出部分先砍掉
        if (holder.activity.recentApps.size() > 10) {
            // subList keeps the first 10 entries, e.g. 14 apps become 10, and the result is stored
            // back in the source.
            holder.activity.recentApps = holder.activity.recentApps.subList(0, 10);
        }


        TextView emptyViewHeaderText = (TextView)holder.activity.rootView.findViewById(R.id.empty_view_header_text);
        View recentAppsHintDivider = holder.activity.rootView.findViewById(R.id.recent_apps_hint_divider);

        // The header is always shown; only its text changes between the two hints.
        emptyViewHeaderText.setVisibility(View.VISIBLE);

        if (holder.activity.recentApps != null && holder.activity.recentApps.size() > 0) {
            emptyViewHeaderText.setText(R.string.quicksearch_recent_apps_hint);
            recentAppsHintDivider.setVisibility(View.VISIBLE);
        } else {
            emptyViewHeaderText.setText(R.string.quicksearch_no_recent_apps_hint);
            recentAppsHintDivider.setVisibility(View.GONE);
        }

        // A new adapter is built on each run from the trimmed list.
        holder.activity.recentAppsAdapter = new RecentAppsAdapter(holder.activity, holder.activity.context
                , R.layout.native_app_source_empty_view_item, R.id.recent_app_name, holder.activity.recentApps);

        recentApps.setAdapter(holder.activity.recentAppsAdapter);
    }
}
