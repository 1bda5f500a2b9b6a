/*
 * Stand-in for the sign-in SDK's AuthorizationListener (com.baidu.sapi2), which is not available:
 * how the login page tells its host that a sign-in succeeded or failed.
 */
package com.baidu.sapi2.shell.listener;

public interface AuthorizationListener {
    void onSuccess();

    void onFailed(int errorCode, String rawData);
}
