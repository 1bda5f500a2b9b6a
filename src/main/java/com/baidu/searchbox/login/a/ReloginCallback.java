/*
 * Handles the result of an SDK relogin. Success copies the refreshed session into the login store
 * and then runs the optional completion. A system error clears the store only if the SDK no longer
 * reports a login, and a network failure changes nothing.
 */
package com.baidu.searchbox.login.a;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiResponse;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.login.LoginInfoStore;

final class ReloginCallback implements SapiCallBack<SapiResponse> {

    final Runnable completion;

    ReloginCallback(Runnable r) {
        this.completion = r;
    }

    public void onNetworkFailed() {

    }

    public void onSuccess(SapiResponse response) {
        SapiAccountHelper.saveSession();
        if (completion != null) {
            completion.run();
        }
    }

    public void onSystemError(int errCode) {
        if (!SapiAccountHelper.isLoggedIn()) {
            LoginInfoStore.getInstance(SearchBox.getAppContext()).clear();
        }
    }
}
