/*
 * Clicking deny calls the static BdGeolocationPermissionsPrompt.onPermissionChosen with the prompt
 * stored at construction; the clicked view is ignored.
 */
package com.baidu.browser.explore;

import android.view.View;

/**
 * Deny button: passes false to the prompt's onPermissionChosen.
 */
class GeoDenyListener implements View.OnClickListener {
    final BdGeolocationPermissionsPrompt prompt;

    GeoDenyListener(BdGeolocationPermissionsPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(View v) {
        BdGeolocationPermissionsPrompt.onPermissionChosen(this.prompt, false);
    }
}
