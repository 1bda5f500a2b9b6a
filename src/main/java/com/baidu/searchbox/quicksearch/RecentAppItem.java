/*
 * Data for one recent-app tile: resolved info, launch intent and fallback intent.
 */
package com.baidu.searchbox.quicksearch;

import android.content.Intent;
import android.content.pm.ResolveInfo;

/*package*/final class RecentAppItem {
    public ResolveInfo resolveInfo;
    public Intent intent;
    public Intent fallbackIntent;
}
