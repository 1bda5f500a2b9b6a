/*
 * Finish callback of the login web view; it closes the login flow through
 * LoginActivity.finishLogin, passing false, the same value used for a failed login.
 */
package com.baidu.searchbox;

import com.baidu.sapi2.SapiWebView;

/**
 * Callback of login activity
 */
class LoginFinishCallback implements SapiWebView.OnFinishCallback {

    final LoginActivity activity;

    LoginFinishCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        LoginActivity.finishLogin(activity, false);
    }

}
