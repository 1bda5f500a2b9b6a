/*
 * Abstract JavaScript dialog result: cancel, confirm, or read the boolean outcome.
 */
package com.baidu.webkit.sdk;

public abstract class BJsResult {
    public abstract void cancel();

    public abstract void confirm();

    public abstract boolean getResult();

}
