/*
 * Reacts to the outcome of authorization in LoginActivity by showing a short toast and closing the
 * login flow through LoginActivity.finishLogin. Only the success path syncs LoginManager's login
 * state, and it does so before finishLogin is called with true. Failure passes false.
 */
package com.baidu.searchbox;

import android.widget.Toast;

import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.searchbox.login.LoginManager;

/**
 * Listener for login event
 */
class LoginAuthListener implements AuthorizationListener {
    final LoginActivity activity;

    LoginAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorcode, String rawData) {
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        LoginActivity.finishLogin(activity, false);
    }

    @Override
    public void onSuccess() {
        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
        LoginManager.getInstance(activity.getApplicationContext()).syncLoginState();
        LoginActivity.finishLogin(activity, true);
    }
}
