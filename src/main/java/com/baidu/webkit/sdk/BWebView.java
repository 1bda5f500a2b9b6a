package com.baidu.webkit.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.webkit.sdk.internal.original.WebBackForwardListOrig;
import com.baidu.webkit.sdk.internal.original.WebChromeClientOrig;
import com.baidu.webkit.sdk.internal.original.WebViewClientOrig;

/**
 * The engine's web view: a FrameLayout holding an android.webkit.WebView that does the work.
 * Touch events of the frame and key events of the inner view come back through this class's
 * onTouchEvent and onKeyDown, so subclasses that override them see every event and reach the
 * inner view through super. Calls that exist only in the maker's own kernel do nothing here.
 */
public class BWebView extends FrameLayout {

    /**
     * Made in the constructor and never replaced; almost every call is passed on to it.
     */
    private final InnerWebView mWebView;
    /**
     * Made on the first getSettings call, then reused.
     */
    private BWebSettings mSettings;
    /**
     * Set only by destroy, for isDestroyed; calls after destroy still reach the inner view.
     */
    private boolean mDestroyed = false;

    public BWebView(Context context) {
        this(context, null);
    }

    public BWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The inner view is given this frame so that its key events come back here.
        mWebView = new InnerWebView(context, this);
        // Added first, so children added later lie above it and are checked first by
        // onInterceptTouchEvent.
        addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The android web view inside the frame. Children with AbsoluteLayout params go here.
     */
    public WebView getWebView() {
        return mWebView;
    }

    public BWebSettings getSettings() {
        // Built on first call and then reused, so all callers share one wrapper.
        if (mSettings == null) {
            mSettings = new BWebSettings(mWebView.getSettings());
        }
        return mSettings;
    }

    public void setWebViewClient(BWebViewClient client) {
        // Each call wraps the client anew; null clears the stock client rather than wrapping null.
        mWebView.setWebViewClient(client == null ? null : new WebViewClientOrig(this, client));
    }

    public void setWebChromeClient(BWebChromeClient client) {
        // As with the page client, null clears the stock chrome client.
        mWebView.setWebChromeClient(client == null ? null : new WebChromeClientOrig(this, client));
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void reload() {
        mWebView.reload();
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void goForward() {
        mWebView.goForward();
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    @SuppressWarnings("deprecation")
    public void clearView() {
        mWebView.clearView();
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    public void clearFormData() {
        mWebView.clearFormData();
    }

    public BWebBackForwardList copyBackForwardList() {
        android.webkit.WebBackForwardList list = mWebView.copyBackForwardList();
        // A null stock list stays null; otherwise a fresh wrapper is made on each call.
        return list == null ? null : new WebBackForwardListOrig(list);
    }

    public BWebBackForwardList restoreState(Bundle inState) {
        // Null when the bundle held no state the stock view could restore.
        android.webkit.WebBackForwardList list = mWebView.restoreState(inState);
        return list == null ? null : new WebBackForwardListOrig(list);
    }

    public BWebBackForwardList saveState(Bundle outState) {
        android.webkit.WebBackForwardList list = mWebView.saveState(outState);
        return list == null ? null : new WebBackForwardListOrig(list);
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public String getOriginalUrl() {
        return mWebView.getOriginalUrl();
    }

    public String getTitle() {
        return mWebView.getTitle();
    }

    public Bitmap getFavicon() {
        return mWebView.getFavicon();
    }

    public BHitTestResult getHitTestResult() {
        WebView.HitTestResult result = mWebView.getHitTestResult();
        // The type is passed on unmapped, because the BHitTestResult constants use the stock
        // numbers.
        return result == null ? null : new BHitTestResult(result.getType(), result.getExtra());
    }

    public void requestFocusNodeHref(Message hrefMsg) {
        mWebView.requestFocusNodeHref(hrefMsg);
    }

    public void destroy() {
        // The flag is set first, so isDestroyed is true even if the inner destroy throws.
        mDestroyed = true;
        mWebView.destroy();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    @Override
    public void setScrollBarStyle(int style) {
        super.setScrollBarStyle(style);
        // Set on both, since the inner view draws its own scrollbars.
        mWebView.setScrollBarStyle(style);
    }

    /** Kernel only: media of the page is not paused separately. */
    public void pauseMedia() {
    }

    /** Kernel only: media of the page is not resumed separately. */
    public void resumeMedia() {
    }

    /** Kernel only: the stock view ends its own selections. */
    public void completeSelection() {
    }

    /** Kernel only: the stock view has no shift-held selection mode. */
    public void emulateShiftHeld() {
    }

    /** Kernel only: the stock view manages its own memory. */
    public void freeMemory() {
    }

    /** Kernel only: the stock view plays media itself. */
    public void mediaPlayerTimeChanged(float time, float totalTime) {
    }

    /**
     * The frame takes every touch on the page, so onTouchEvent (and a touch listener set on the
     * frame) sees it first; onTouchEvent then hands it to the inner view. Views laid over the
     * inner view (such as an error page) keep the touches that land on them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Walks the children from the top down and stops at the inner view, since anything added
        // before it lies beneath the page.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == mWebView) {
                break;
            }
            // Left and top edges count as inside, right and bottom do not; a visible error view at
            // (0,0)-(100,100) keeps a touch at (50,50), but one at (100,50) is intercepted.
            if (child.getVisibility() == VISIBLE && ev.getX() >= child.getLeft()
                    && ev.getX() < child.getRight() && ev.getY() >= child.getTop()
                    && ev.getY() < child.getBottom()) {
                return false;
            }
        }
        // Once intercepted, the rest of the gesture goes to this frame's onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The inner view handles the touch as if it came to it directly, and its result says
        // whether the frame keeps the gesture.
        return mWebView.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls the stock handler directly; calling mWebView.onKeyDown here would bounce back to
        // this method without end.
        return mWebView.superOnKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Goes straight to the stock handler, for the same reason as onKeyDown.
        return mWebView.superOnKeyUp(keyCode, event);
    }

    /**
     * The android web view; its key handling comes back to the outer view first.
     */
    private static class InnerWebView extends WebView {
        private final BWebView mOuter;

        InnerWebView(Context context, BWebView outer) {
            super(context);
            mOuter = outer;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Routed through the outer view, so a subclass override of BWebView.onKeyDown sees the
            // key first.
            return mOuter.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return mOuter.onKeyUp(keyCode, event);
        }

        boolean superOnKeyDown(int keyCode, KeyEvent event) {
            // Reaches WebView's own handling and skips the routing override above.
            return super.onKeyDown(keyCode, event);
        }

        boolean superOnKeyUp(int keyCode, KeyEvent event) {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * What was under a long press: one of the stock hit test types (0 unknown, 9 edit text).
     */
    public static class BHitTestResult {
        /**
         * These numbers match WebView.HitTestResult, so stock types pass through unchanged.
         */
        public static final int UNKNOWN_TYPE = 0;
        public static final int PHONE_TYPE = 2;
        public static final int GEO_TYPE = 3;
        public static final int EMAIL_TYPE = 4;
        public static final int IMAGE_TYPE = 5;
        public static final int SRC_ANCHOR_TYPE = 7;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;
        public static final int EDIT_TEXT_TYPE = 9;

        private final int mType;
        private final String mExtra;

        public BHitTestResult(int type, String extra) {
            mType = type;
            mExtra = extra;
        }

        public int getType() {
            return mType;
        }

        public String getExtra() {
            return mExtra;
        }
    }

    /**
     * Carries the view for a new window back to the engine. The chrome client puts one in place of
     * the engine's transport in the create-window message; setWebView fills the engine's
     * transport with the inner view and puts it back, so the message reaches the engine as sent.
     */
    public static class BWebViewTransport {
        private final Message mMessage;
        private final WebView.WebViewTransport mTransport;
        private BWebView mWebView;

        public BWebViewTransport(Message message, WebView.WebViewTransport transport) {
            mMessage = message;
            mTransport = transport;
        }

        /**
         * Synchronized with getWebView, so a reader sees the view once it is set.
         */
        public synchronized void setWebView(BWebView webview) {
            mWebView = webview;
            // Without a stock transport only the view is recorded, and the message is left as it
            // is.
            if (mTransport != null) {
                // The engine is given the inner WebView, not the frame.
                mTransport.setWebView(webview == null ? null : webview.getWebView());
                // Puts the stock transport back in place of this object before the message goes on
                // to the engine.
                mMessage.obj = mTransport;
            }
        }

        public synchronized BWebView getWebView() {
            return mWebView;
        }
    }
}
