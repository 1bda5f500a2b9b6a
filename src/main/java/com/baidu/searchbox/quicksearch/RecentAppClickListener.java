/*
 * Launches a recent app when its tile is clicked. The RecentAppItem is read from the view's tag. A
 * copy of its intent is started with FLAG_ACTIVITY_NEW_TASK, and the fallback intent is tried if
 * that launch throws. Finally, an event is recorded with the app's label.
 */
package com.baidu.searchbox.quicksearch;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import android.util.Log;
import com.baidu.searchbox.stats.StatisticSender;

class RecentAppClickListener implements View.OnClickListener {
    final RecentAppsAdapter adapter;
    final String text;

    RecentAppClickListener(RecentAppsAdapter recentAppsAdapter, String str) {
        this.adapter = recentAppsAdapter;
        this.text = str;
    }

    @Override
    public void onClick(View v) {
        // The tag is set by RecentAppsAdapter.getView for the same view.
        RecentAppItem item = (RecentAppItem)v.getTag();

        if (item != null && item.intent != null) {
            // The flag is added to a copy, so the stored intent stays unchanged.
            Intent intent = new Intent(item.intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            boolean failed = false;

            try {
                adapter.activity.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                failed = true;
            } catch (Exception e) {
                Log.e("NativeAppSource", e.toString(), e);
                failed = true;
            }

            // The fallback is tried once, after either kind of failure; its own errors are only
            // printed.
            if (failed && item.fallbackIntent != null) {
                try {
                    adapter.activity.context.startActivity(item.fallbackIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The event is sent whenever the label is non-empty, even when the launch failed or no
        // item was found.
        if (!TextUtils.isEmpty(text)) {
            StatisticSender.sendEvent(adapter.getContext(), "013003", java.util.Collections.singletonList(text));
        }
    }
}
