/*
 * Abstract SSL error handler that cancels, proceeds, or handles a message.
 */
package com.baidu.webkit.sdk;

import android.os.Message;

public abstract class BSslErrorHandler {

    public BSslErrorHandler() {
        // do nothing
    }

    public abstract void cancel();

    public abstract void handleMessage(Message msg);

    public abstract void proceed();

}
