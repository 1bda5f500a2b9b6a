/*
 * Receives the host, the realm and the typed username and password when login is clicked.
 */
package com.baidu.browser.explore;

public interface AuthCredentialsCallback {
    void onCredentials(String host, String realm, String username, String password);
}
