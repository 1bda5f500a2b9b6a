/*
 * Clicking allow calls the static BdGeolocationPermissionsPrompt.onPermissionChosen with the
 * prompt stored at construction; the clicked view is ignored.
 */
package com.baidu.browser.explore;

import android.view.View;

/**
 * Allow button: passes true to the prompt's onPermissionChosen.
 */
class GeoAllowListener implements View.OnClickListener {
    final BdGeolocationPermissionsPrompt prompt;

    GeoAllowListener(BdGeolocationPermissionsPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(View v) {
        BdGeolocationPermissionsPrompt.onPermissionChosen(this.prompt, true);
    }
}
