package com.baidu.searchbox.login;

/**
 * Posted by BdussValidateTask when the bduss is invalid. It clears the stored login info and then
 * notifies logout.
 */
class LoginSuccessTask implements Runnable {

    final BdussValidateTask task;

    LoginSuccessTask(BdussValidateTask task) {
        this.task = task;
    }

    public void run() {
        LoginInfoStore.getInstance(this.task.loginManager.context).clear();
        this.task.loginManager.notifyLogout(true);
    }
}
