/*
 * Copies the SDK session into the login store and renews it by relogin only if a bduss was saved.
 */
package com.baidu.searchbox.login.a;

final class LoginStatusCheckTask implements Runnable {

    @Override
    public void run() {
        if (SapiAccountHelper.saveSession()) {
            SapiAccountHelper.relogin2(null);
        }
    }
}
