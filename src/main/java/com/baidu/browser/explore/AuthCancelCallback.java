/*
 * Callback with no arguments, run when the HTTP auth dialog is cancelled.
 */
package com.baidu.browser.explore;

public interface AuthCancelCallback {
    void onCancel();
}
