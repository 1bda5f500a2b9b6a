package com.baidu.android.ext.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/**
 * A web view that, while its secure flag is set, keeps the JavaScript interfaces the platform
 * adds on its own out of every page. Its clients re-check this at each point a new page can run
 * script (start, history update, progress, title, icon, prompt, auth) and then pass the callback
 * on to the matching *InFact method, which subclasses override.
 */
public class SecureWebView extends BWebView {
    /**
     * Interfaces older platforms add to every web view; pages can reach Java through them.
     */
    private static final String[] SYSTEM_JS_INTERFACES = {
            "searchBoxJavaBridge_", "accessibility", "accessibilityTraversal"
    };

    /**
     * Set by default, so every constructor strips the interfaces before any page can load.
     */
    private boolean mSecure = true;

    public SecureWebView(Context context) {
        super(context);
        removeSystemJsInterfaces();
    }

    public SecureWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeSystemJsInterfaces();
    }

    public SecureWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeSystemJsInterfaces();
    }

    /**
     * Setting the flag strips the interfaces at once. Clearing it strips nothing more and adds
     * none back.
     */
    public void setSecureFlag(boolean secure) {
        mSecure = secure;
        removeSystemJsInterfaces();
    }

    /**
     * Does nothing while the flag is clear. It is package-private so the nested clients can call
     * it at each callback.
     */
    void removeSystemJsInterfaces() {
        if (mSecure) {
            for (String name : SYSTEM_JS_INTERFACES) {
                getWebView().removeJavascriptInterface(name);
            }
        }
    }

    /**
     * Views of any other class pass through untouched, so these clients also work on a plain
     * BWebView.
     */
    static void checkView(BWebView view) {
        if (view instanceof SecureWebView) {
            ((SecureWebView) view).removeSystemJsInterfaces();
        }
    }

    /**
     * Page callbacks: each public callback checks the view, then calls its *InFact method.
     */
    public static class SecureWebViewClient extends BWebViewClient {

        @Override
        public void onPageStarted(BWebView view, String url, Bitmap favicon) {
            // The view is checked before the InFact call, so an override already sees the view
            // stripped.
            checkView(view);
            onPageStartedInFact(view, url, favicon);
        }

        protected void onPageStartedInFact(BWebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(BWebView view, String url) {
            checkView(view);
            onPageFinishedInFact(view, url);
        }

        protected void onPageFinishedInFact(BWebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * True only while doUpdateVisitedHistoryInFact runs on this client. A nested call into the
         * public method then re-checks the view but does not run the hook again.
         */
        private boolean mInHistoryHook = false;

        /**
         * The hook may call back here through super once it is done; that call only re-checks
         * the view.
         */
        @Override
        public void doUpdateVisitedHistory(BWebView view, String url, boolean isReload) {
            checkView(view);
            if (!mInHistoryHook) {
                mInHistoryHook = true;
                // The finally clears the guard even when the hook throws. Without it, every later
                // history update would skip the hook.
                try {
                    doUpdateVisitedHistoryInFact(view, url, isReload);
                } finally {
                    mInHistoryHook = false;
                }
            }
        }

        /**
         * Empty by default. Unlike the other InFact methods, it does not call super.
         */
        protected void doUpdateVisitedHistoryInFact(BWebView view, String url, boolean isReload) {
        }

        @Override
        public void onReceivedHttpAuthRequest(BWebView view, BHttpAuthHandler handler, String host,
                String realm) {
            checkView(view);
            onReceivedHttpAuthRequestInFact(view, handler, host, realm);
        }

        protected void onReceivedHttpAuthRequestInFact(BWebView view, BHttpAuthHandler handler,
                String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    /**
     * Browser-UI callbacks: each public callback checks the view, then calls its *InFact method.
     */
    public static class SecureWebChromeClient extends BWebChromeClient {

        @Override
        public void onProgressChanged(BWebView view, int newProgress) {
            checkView(view);
            onProgressChangedInFact(view, newProgress);
        }

        protected void onProgressChangedInFact(BWebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(BWebView view, String title) {
            checkView(view);
            onReceivedTitleInFact(view, title);
        }

        protected void onReceivedTitleInFact(BWebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(BWebView view, Bitmap icon) {
            checkView(view);
            onReceivedIconInFact(view, icon);
        }

        public void onReceivedIconInFact(BWebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public boolean onJsPrompt(BWebView view, String url, String message, String defaultValue,
                BJsPromptResult result) {
            checkView(view);
            // The InFact result is returned unchanged, so a subclass decides whether the prompt
            // counts as handled.
            return onJsPromptInFact(view, url, message, defaultValue, result);
        }

        protected boolean onJsPromptInFact(BWebView view, String url, String message,
                String defaultValue, BJsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
