package com.baidu.browser.explore;

import android.view.View;

/**
 * Allow button: passes true to the prompt's access$1300.
 */
class GeoAllowListener implements View.OnClickListener {
    final BdGeolocationPermissionsPrompt prompt;

    GeoAllowListener(BdGeolocationPermissionsPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(View v) {
        BdGeolocationPermissionsPrompt.access$1300(this.prompt, true);
    }
}
