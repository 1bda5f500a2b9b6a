package com.baidu.browser.explore;

import android.view.View;

/**
 * Deny button: passes false to the prompt's access$1300.
 */
class GeoDenyListener implements View.OnClickListener {
    final BdGeolocationPermissionsPrompt prompt;

    GeoDenyListener(BdGeolocationPermissionsPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(View v) {
        BdGeolocationPermissionsPrompt.access$1300(this.prompt, false);
    }
}
