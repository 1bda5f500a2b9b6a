/*
 * Declares a single callback with no arguments, run to signal an action.
 */
package com.baidu.searchbox.pad.browser.callback;

public interface Callback {
    public void onAction();
}
