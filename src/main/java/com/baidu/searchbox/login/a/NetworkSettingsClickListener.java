/*
 * Each click opens the system wireless settings screen through AppUtils.startActivitySafely, using
 * the context given at construction.
 */
package com.baidu.searchbox.login.a;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.baidu.searchbox.util.AppUtils;

/**
 * Opens the system's network settings from the login page's no-network view.
 */
final class NetworkSettingsClickListener implements View.OnClickListener {

    final Context context;

    NetworkSettingsClickListener(Context context) {
        this.context = context;
    }

    public void onClick(View view) {
        AppUtils.startActivitySafely(this.context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
