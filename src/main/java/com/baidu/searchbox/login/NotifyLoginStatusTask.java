/*
 * Delivers one login-status change to each entry in the login manager's listener collection. run
 * snapshots the collection into an array first, so a listener that adds or removes listeners
 * during its callback does not disturb the loop. Entries that are not LoginStatusChangedListener
 * are skipped and only logged.
 */
package com.baidu.searchbox.login;

import android.util.Log;

class NotifyLoginStatusTask implements Runnable {

    final boolean loggedIn;

    /**
     * Passed through as the force argument of onLoginStatusChanged.
     */
    final boolean flag;

    final LoginManager loginManager;

    NotifyLoginStatusTask(LoginManager loginManager,
            boolean loggedIn, boolean flag) {
        this.loginManager = loginManager;
        this.loggedIn = loggedIn;
        this.flag = flag;
    }

    public void run() {
        if (LoginManager.DEBUG) Log.e(LoginManager.TAG,
            "notifyAllLoginStatusChangedListeners: " + this.loggedIn + ", "
                    + this.flag);
        Object[] listeners = loginManager.listeners.toArray();
        for (Object l : listeners) {
            if (l instanceof LoginStatusChangedListener) {
                ((LoginStatusChangedListener) l).onLoginStatusChanged(
                    this.loggedIn, this.flag);
            } else {
                if (LoginManager.DEBUG) Log.e(LoginManager.TAG,
                    "l is not instance of LoginStatusChangedListener!!!");
            }
        }
    }
}
