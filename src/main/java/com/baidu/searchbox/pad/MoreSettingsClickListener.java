/*
 * Dismisses the search menu, if one is open, then starts the settings screen through the app's
 * safe-start helper.
 */
package com.baidu.searchbox.pad;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.SettingsCommonActivity;
import com.baidu.searchbox.util.AppUtils;

/**
 * The search menu's "more settings": closes the menu and opens the settings screen
 * (SettingsCommonActivity).
 */
class MoreSettingsClickListener implements View.OnClickListener {
    final SugController controller;

    MoreSettingsClickListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // menuPopup can be null when no menu was built; the settings screen still opens.
        if (controller.menuPopup != null) {
            controller.menuPopup.dismiss();
        }
        Intent intent = new Intent();
        intent.setClass(controller.activity, SettingsCommonActivity.class);
        // Unlike the local search entry, no fragment is named, so the screen opens without a
        // chosen page.
        AppUtils.startActivitySafely(controller.activity, intent);
    }
}
