/*
 * Click handler on the error view that opens the system settings screen.
 */
package com.baidu.browser.explore;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.util.AppUtils;

class ErrorSettingsClickListener implements View.OnClickListener {
    final BdErrorView view;

    ErrorSettingsClickListener(BdErrorView view) {
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        // The platform's general settings action; the launch goes through
        // AppUtils.startActivitySafely using the error view's context.
        final Intent intent = new Intent("android.settings.SETTINGS");
        AppUtils.startActivitySafely(this.view.getContext(), intent);
    }
}
