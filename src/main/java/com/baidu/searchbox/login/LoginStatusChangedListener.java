package com.baidu.searchbox.login;

/**
 * Implemented by anything that must react to login or logout. NotifyLoginStatusTask calls it once
 * per listener.
 */
public interface LoginStatusChangedListener {

    /**
     * 登录状态发生改变
     * 
     * @param isLoggedIn
     *            登录成功\失败
     * @param force
     *            是否强制刷新
     */
    void onLoginStatusChanged(boolean isLoggedIn, boolean force);
}
