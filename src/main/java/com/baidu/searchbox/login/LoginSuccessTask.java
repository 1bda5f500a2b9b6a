package com.baidu.searchbox.login;

import com.baidu.searchbox.login.a.SapiAccountHelper;

/**
 * Posted by BdussValidateTask when the bduss is invalid. It clears the stored login info, ends the
 * sign-in SDK's session of that bduss and then notifies logout.
 */
class LoginSuccessTask implements Runnable {

    final BdussValidateTask task;

    LoginSuccessTask(BdussValidateTask task) {
        this.task = task;
    }

    public void run() {
        LoginInfoStore.getInstance(this.task.loginManager.context).clear();
        // The sign-in SDK's session of that bduss ends too, or the next start would store it again.
        if (SapiAccountHelper.isBdussCurrent(this.task.info.bduss)) {
            SapiAccountHelper.logout2();
        }
        this.task.loginManager.notifyLogout(true);
    }
}
