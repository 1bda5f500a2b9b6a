/*
 * Two navigation requests, going back and reloading, with no arguments.
 */
package com.baidu.browser.explore;

public interface NavigationListener {
    void goBack();

    void reload();
}
