/*
 * Forwards cancel, proceed and handleMessage of a BSslErrorHandler to the stock SslErrorHandler
 * given at construction.
 */
package com.baidu.webkit.sdk.internal.original;

import android.os.Message;
import android.webkit.SslErrorHandler;

import com.baidu.webkit.sdk.BSslErrorHandler;

/**
 * BSslErrorHandler over the stock SslErrorHandler.
 */
public class SslErrorHandlerOrig extends BSslErrorHandler {
    private final SslErrorHandler mHandler;

    public SslErrorHandlerOrig(SslErrorHandler handler) {
        mHandler = handler;
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }

    @Override
    public void handleMessage(Message msg) {
        mHandler.handleMessage(msg);
    }

    @Override
    public void proceed() {
        // Loads the page despite the certificate error; cancel instead stops the load.
        mHandler.proceed();
    }
}
