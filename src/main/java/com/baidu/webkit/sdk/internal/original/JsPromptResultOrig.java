/*
 * Wraps a stock JsPromptResult and records the answer itself, so that getResult and
 * getStringResult can report what the page was told.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.JsPromptResult;

import com.baidu.webkit.sdk.BJsPromptResult;

/**
 * BJsPromptResult over the stock JsPromptResult.
 */
public class JsPromptResultOrig extends BJsPromptResult {
    private final JsPromptResult mResult;
    private boolean mConfirmed;
    /**
     * Null until confirm(String) runs. Plain confirm and cancel leave any earlier text in place.
     */
    private String mStringResult;

    public JsPromptResultOrig(JsPromptResult result) {
        mResult = result;
    }

    @Override
    public void cancel() {
        mConfirmed = false;
        mResult.cancel();
    }

    @Override
    public void confirm() {
        mConfirmed = true;
        mResult.confirm();
    }

    @Override
    public void confirm(String result) {
        mConfirmed = true;
        mStringResult = result;
        mResult.confirm(result);
    }

    @Override
    public boolean getResult() {
        return mConfirmed;
    }

    @Override
    public String getStringResult() {
        return mStringResult;
    }
}
