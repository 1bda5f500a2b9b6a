/*
 * Turns a clicked search item into a mode-3 view intent for the main controller. The intent
 * carries a SpeedRecord(7) JSON string under time_info_from_home, the extra that
 * BrowserController.attachTimeInfo reads to build its speed logger.
 */
package com.baidu.searchbox.pad;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.pad.ui.ItemClickCallback;
import com.baidu.searchbox.util.speed.SpeedRecord;

class SearchItemListener implements ItemClickCallback {

    final HomeController controller;

    SearchItemListener(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(String url) {
        Intent intent = IntentFactory.createViewIntent(3, url, null);

        Bundle mExtras = new Bundle();
        mExtras.putStringArray("time_info_from_home", new String[] {
            new SpeedRecord(7).toJson().toString()
        });
        intent.putExtras(mExtras);

        controller.mainController.handleIntent(intent);
    }
}
