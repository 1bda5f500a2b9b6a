/*
 * Checked exception from URL overriding; LenientWebViewClient turns it into a false result.
 */
package com.baidu.searchbox.lib.widget;

public class UrlOverrideException extends Exception {

    public UrlOverrideException() {
        super();
    }
}
