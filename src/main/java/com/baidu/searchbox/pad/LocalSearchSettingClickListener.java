package com.baidu.searchbox.pad;

import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;

import com.baidu.searchbox.SettingsCommonActivity;
import com.baidu.searchbox.util.AppUtils;

/**
 * The search menu's local search setting: closes the menu and opens the settings screen showing
 * the local search settings (the platform's show-fragment extra names the fragment).
 */
class LocalSearchSettingClickListener implements View.OnClickListener {
    final SugController controller;

    LocalSearchSettingClickListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Null when no menu is showing; the check keeps the click from throwing.
        if (controller.menuPopup != null) {
            controller.menuPopup.dismiss();
        }
        Intent intent = new Intent();
        intent.setClass(controller.activity, SettingsCommonActivity.class);
        // The fragment is named by a class-name string, so renaming or moving that class breaks
        // this without a compile error.
        intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, "com.baidu.searchbox.LocalSearchSettingsFragment");
        AppUtils.startActivitySafely(controller.activity, intent);
    }
}
