package com.baidu.searchbox.pad;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.util.AppUtils;

/**
 * The search menu's "more settings": closes the menu and opens the settings screen
 * (SettingsCommonActivity, named by class so that this file does not wait for it).
 */
class MoreSettingsClickListener implements View.OnClickListener {
    static final String SETTINGS_ACTIVITY = "com.baidu.searchbox.SettingsCommonActivity";

    final SugController controller;

    MoreSettingsClickListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.menuPopup != null) {
            controller.menuPopup.dismiss();
        }
        Intent intent = new Intent();
        intent.setClassName(controller.activity, SETTINGS_ACTIVITY);
        AppUtils.startActivitySafely(controller.activity, intent);
    }
}
