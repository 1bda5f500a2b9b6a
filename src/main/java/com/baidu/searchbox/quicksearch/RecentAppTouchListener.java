/*
 * Gives visual touch feedback on a recent-app tile. The icon is darkened while the tile is pressed
 * and restored on release or cancel.
 */
package com.baidu.searchbox.quicksearch;

import android.graphics.LightingColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.searchbox.pad.R;

class RecentAppTouchListener implements View.OnTouchListener {
    final RecentAppsAdapter adapter;
    RecentAppTouchListener(RecentAppsAdapter recentAppsAdapter) {
        this.adapter = recentAppsAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView icon = (ImageView)v.findViewById(R.id.recent_app_icon);

        // LightingColorFilter multiplies each colour channel by mul/255: 0x99 keeps about 60% of
        // each channel, while 0xff leaves the icon unchanged.
        LightingColorFilter pressedFilter = new LightingColorFilter(0xff999999, 0x00000000);
        LightingColorFilter normalFilter = new LightingColorFilter(0xffffffff, 0x00000000);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            icon.setColorFilter(pressedFilter);
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            icon.setColorFilter(normalFilter);
            break;

        default:
            break;
        }

        // Returning false leaves the event unconsumed, so the tile's click listener still fires.
        return false;
    }
}
