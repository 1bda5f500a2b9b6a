/*
 * Opens the current logo link when the logo is tapped. An empty or missing URL is ignored.
 * Otherwise a view intent with mode 3 is handed to the main controller, reached through the
 * factory's home controller.
 */
package com.baidu.searchbox.pad;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.pad.pref.LogoManager;

class LogoClickListener implements View.OnClickListener {

    final LogoViewFactory factory;

    LogoClickListener(LogoViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onClick(View view) {
        String logoUrl = LogoManager.getInstance().getLogoUrl();
        if (!TextUtils.isEmpty(logoUrl)) {
            Intent intent = IntentFactory.createViewIntent(3, logoUrl, null);
            factory.controller.mainController.handleIntent(intent);
        }
    }

}
