/*
 * A JavaScript result that can also confirm with, and return, a string.
 */
package com.baidu.webkit.sdk;

public abstract class BJsPromptResult extends BJsResult {
    public abstract void confirm(String result);

    public abstract String getStringResult();
}
