package com.baidu.webkit.sdk.internal.original;

import android.webkit.JsResult;

import com.baidu.webkit.sdk.BJsResult;

/**
 * BJsResult over the stock JsResult; the outcome is kept here, since the stock one hides it.
 */
public class JsResultOrig extends BJsResult {
    /**
     * Stock result that every answer is passed on to.
     */
    private final JsResult mResult;
    /**
     * False until confirm(); a cancel() after confirm() sets it back to false.
     */
    private boolean mConfirmed;

    public JsResultOrig(JsResult result) {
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
    public boolean getResult() {
        return mConfirmed;
    }
}
