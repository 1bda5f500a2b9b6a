/*
 * Abstract receiver for a native crash's error number and message.
 */
package com.baidu.webkit.sdk;

public abstract class BCrashHandler {
    public abstract void onNativeCrash(int errNo, String errMsg);

}
