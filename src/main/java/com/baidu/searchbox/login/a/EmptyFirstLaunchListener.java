/*
 * Fills the sign-in SDK's first-launch listener slot with a callback that does nothing.
 */
package com.baidu.searchbox.login.a;

import com.baidu.sapi2.SapiConfiguration;

final class EmptyFirstLaunchListener implements SapiConfiguration.FirstLaunchListener {

    @Override
    public void onReceivedAccount() {
    }

}
