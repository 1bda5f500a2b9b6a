package com.baidu.browser.framework;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.browser.LoadUrlRequest;
import com.baidu.searchbox.browser.LoadUrlRequest.UrlLoadType;
import com.baidu.searchbox.pad.BrowserController;
import com.baidu.searchbox.pad.PadController;
import com.baidu.searchbox.pad.browser.framework.floatbar.NavBarListener;
import com.baidu.searchbox.pad.browser.framework.tab.TabManager;
import com.baidu.searchbox.plugins.kernels.webview.WebViewKernelManager;
import com.baidu.searchbox.ui.SearchBoxStateInfo;
import com.baidu.searchbox.util.speed.BaseSpeedLogger;

import java.util.List;

/**
 * The browser panel's view (the root of the web view stub's layout). It holds the window wrapper
 * (the current window's page, the edge strips and the float nav bar), loads requests into new or
 * current windows through the WindowActionHandler, and drives the current window from the nav bar.
 */
public class BdFrameView extends FrameLayout implements NavBarListener, WindowHostRegistry {
    private PadController mainController;
    private BrowserController browserController;
    private BdWindowWrapper wrapper;
    private WindowHost windowHost;
    private WindowActionHandler actionHandler;
    private BaseSpeedLogger speedLogger;

    public BdFrameView(Context context) {
        super(context);
    }

    public BdFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Joins the frame to the browser panel (the frame's owner) and the main controller, and builds
     * its window wrapper.
     */
    public void attach(BrowserController browserController, PadController mainController) {
        this.mainController = mainController;
        this.browserController = browserController;
        this.wrapper = new BdWindowWrapper(getContext());
        // The wrapper is added before the WindowHost is built, because the host takes the wrapper.
        addView(this.wrapper, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.windowHost = new WindowHost(this, this.wrapper);
        this.wrapper.setWindowManager(this.windowHost);
        // From here on, the nav bar's events come to this frame. onDestroy clears this listener.
        this.wrapper.setListener(this);
        // 2 is night and 1 is day, as in BdExploreView.setBrowseMode.
        this.wrapper.setBrowseMode(WebViewKernelManager.isNightMode(getContext()) ? 2 : 1);
        this.actionHandler = new WindowActionHandler();
        this.actionHandler.setWindowHost(this.windowHost);
        this.actionHandler.setTabManager(new TabManager());
        this.actionHandler.setActionListener(this);
    }

    public void loadUrl(String url, UrlLoadType type, SearchBoxStateInfo boxStateInfo) {
        LoadUrlRequest request = new LoadUrlRequest(url, type);
        request.setBoxStateInfo(boxStateInfo);
        loadRequest(request);
    }

    /**
     * A new-window request opens a window after the current one with the URL; any other loads the
     * URL in the current window, opening one if there is none. The speed logger times only the
     * frame's first window.
     */
    public void loadRequest(LoadUrlRequest request) {
        boolean nightMode = WebViewKernelManager.isNightMode(getContext());
        // The cold-start flag is read before it is marked, so only the first request after a start
        // or reset gets the logger.
        BaseSpeedLogger logger = BdFrameState.isColdStart() ? this.speedLogger : null;
        BdFrameState.markStarted();
        // The logger is cleared even when it went unused, so a later request never reuses it.
        this.speedLogger = null;
        BdWindow window;
        if (request.getLoadType() == UrlLoadType.LOAD_IN_NEW_WINDOW) {
            // The URL goes in with the new-window action. In the other branch, the URL is loaded
            // only after the action returns a window.
            window = this.actionHandler.performWindowActionWithCallback(3, logger, nightMode, false,
                    request.getUrl(), false, null, request.getWindowFlag(), false);
        } else {
            window = this.actionHandler.performWindowActionWithCallback(2, logger, nightMode, false,
                    null, false, null, request.getWindowFlag(), false);
            window.loadUrl(request.getUrl());
        }
        // The box state is set only when there is a window. An absent box state leaves null.
        if (window != null) {
            window.setBoxStateInfo(request.getBoxStateInfo());
        }
    }

    /** Loads the request once the frame's queue reaches it. */
    public void postLoadRequest(LoadUrlRequest request) {
        // If the frame is not yet attached to a window, View.post holds the runnable until it is.
        post(new PendingLoadRunnable(this, request));
    }

    public void setSpeedLogger(BaseSpeedLogger speedLogger) {
        this.speedLogger = speedLogger;
    }

    public BdWindow getCurrentWindow() {
        // Before attach there is no host, so callers get null here and from getWindows.
        return this.windowHost == null ? null : this.windowHost.getCurrentWindow();
    }

    public List<BdWindow> getWindows() {
        return this.windowHost == null ? null : this.windowHost.getWindows();
    }

    /** The current window's URL, or null without one. */
    public String getCurrentUrl() {
        BdWindow window = getCurrentWindow();
        return window == null ? null : window.getUrl();
    }

    public void onResume() {
        BdWindow window = getCurrentWindow();
        if (window != null) {
            window.onResume();
            // A resumed window may have changed state while paused, so the nav bar is redrawn from
            // it.
            onWindowStateChanged(window);
        }
    }

    public void onPause() {
        BdWindow window = getCurrentWindow();
        if (window != null) {
            window.onPause();
        }
    }

    /** Keeps each window's page state (see BdWindow.saveState). */
    public void saveWindowState() {
        if (this.windowHost != null) {
            for (BdWindow window : this.windowHost.getWindows()) {
                window.saveState();
            }
        }
    }

    public void dismissPopups() {
        if (this.windowHost != null) {
            for (BdWindow window : this.windowHost.getWindows()) {
                window.dismissPopups();
            }
        }
    }

    /** The frame stops: the wrapper's updates end and the nav bar no longer drives it. */
    public void onDestroy() {
        if (this.wrapper != null) {
            // With the listener gone, nav bar events no longer reach the frame.
            this.wrapper.setListener(null);
            this.wrapper.stopUpdates();
        }
    }

    public void releaseWindows() {
        if (this.windowHost != null) {
            this.windowHost.releaseWindows();
        }
    }

    /** Back goes back in the current window when it can; other keys go to its page. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BdWindow window = getCurrentWindow();
        // Without a window, false leaves the key to the caller.
        if (window == null) {
            return false;
        }
        // Back is taken here only when the window can go back. Otherwise it goes to the controller
        // like any other key.
        if (keyCode == KeyEvent.KEYCODE_BACK && window.canGoBack()) {
            window.goBack();
            return true;
        }
        return window.getController().onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BdWindow window = getCurrentWindow();
        // False when there is no window or the page does not take the key.
        return window != null && window.getExploreView().onKeyUp(keyCode, event);
    }

    /** Hands an intent of the frame's own (a search of selected text) to the main controller. */
    void handleIntent(Intent intent) {
        // The main controller is set only in attach, so this must not be called before attach.
        this.mainController.handleIntent(intent);
    }

    /** A page's link in one of the browser's own schemes goes to the browser panel. */
    boolean handleSchemeUrl(String url) {
        // Before attach there is no browser panel, so the link is left to the page.
        return this.browserController != null && this.browserController.handleSchemeUrl(url);
    }

    /** Shows the current window's back, forward and loading state on the nav bar. */
    void onWindowStateChanged(BdWindow window) {
        // Only the current window updates the nav bar. Events from windows in the background are
        // ignored, as is a null window.
        if (this.wrapper != null && window != null && window == getCurrentWindow()) {
            this.wrapper.setNavBarState(window.canGoBack(), window.canGoForward());
            this.wrapper.updateNavBar(window.isLoading(), true);
        }
    }

    @Override
    public void onBack() {
        BdWindow window = getCurrentWindow();
        if (window != null) {
            window.goBack();
            // Going back changes the history, so the back and forward buttons are redrawn at once.
            onWindowStateChanged(window);
        }
    }

    @Override
    public void onForward() {
        BdWindow window = getCurrentWindow();
        if (window != null) {
            window.goForward();
            onWindowStateChanged(window);
        }
    }

    @Override
    public void onRefresh() {
        BdWindow window = getCurrentWindow();
        if (window != null) {
            // The nav bar is not redrawn here. The page's start and finish report the loading
            // state.
            window.refresh();
        }
    }

    @Override
    public void onStop() {
        BdWindow window = getCurrentWindow();
        if (window != null) {
            // BdWindow.stop reports the state itself, so nothing more is needed here.
            window.stop();
        }
    }

    /** The nav bar's home goes to the home panel. */
    @Override
    public void onHomeAction() {
        // A null is passed as the home page argument.
        this.mainController.loadHomePage(null);
    }

    @Override
    public void onWindowOpened() {
        // After the last window closes, the current window may be null. onWindowStateChanged then
        // does nothing.
        onWindowStateChanged(getCurrentWindow());
    }

    @Override
    public void onWindowClosed() {
        onWindowStateChanged(getCurrentWindow());
    }

    @Override
    public void onWindowReplaced() {
        onWindowStateChanged(getCurrentWindow());
    }
}
