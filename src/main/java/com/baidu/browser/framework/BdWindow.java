package com.baidu.browser.framework;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.browser.explore.BdExploreView;
import com.baidu.browser.explore.ExploreViewController;
import com.baidu.browser.explore.JsDialogController;
import com.baidu.searchbox.ui.SearchBoxStateInfo;

/**
 * One browser window: one web page view (BdExploreView) and its controller. The window sets the
 * view's clients: the JavaScript and geolocation dialogs, the HTTP authentication dialog with
 * the page events that it passes on to the frame, and the listener of the view's own requests.
 */
public class BdWindow {
    private final BdFrameView frame;
    private final BdExploreView exploreView;
    private final ExploreViewController controller;
    private BdWindow parent;
    private int startupType;
    private boolean loading;
    private SearchBoxStateInfo boxStateInfo;

    BdWindow(Context context, BdFrameView frame) {
        this.frame = frame;
        this.exploreView = new BdExploreView(context);
        this.controller = new ExploreViewController(this.exploreView);
        // The clients are set right after the view is made, so they are in place before any page
        // loads.
        this.exploreView.setChromeClient(new JsDialogController(this.exploreView));
        this.exploreView.setViewClient(new WindowPageClient(this, frame));
        this.exploreView.setLoadListener(new WindowLoadListener(this, frame));
    }

    public BdExploreView getExploreView() {
        return this.exploreView;
    }

    public ExploreViewController getController() {
        return this.controller;
    }

    /** The window this one was opened from, or null. */
    public BdWindow getParent() {
        return this.parent;
    }

    public void setParent(BdWindow parent) {
        this.parent = parent;
    }

    public int getStartupType() {
        return this.startupType;
    }

    void setStartupType(int startupType) {
        this.startupType = startupType;
    }

    /** What the search box showed when the window's page was asked for; null for none. */
    public SearchBoxStateInfo getBoxStateInfo() {
        return this.boxStateInfo;
    }

    void setBoxStateInfo(SearchBoxStateInfo boxStateInfo) {
        this.boxStateInfo = boxStateInfo;
    }

    public void loadUrl(String url) {
        this.controller.loadUrl(url);
    }

    public String getUrl() {
        return this.controller.getUrl();
    }

    public boolean canGoBack() {
        return this.controller.canGoBack();
    }

    public boolean canGoForward() {
        return this.controller.canGoForward();
    }

    public void goBack() {
        this.controller.goBack();
    }

    public void goForward() {
        this.controller.goForward();
    }

    /** Loads the page again. */
    public void refresh() {
        this.controller.reload();
    }

    /** Stops loading the page. */
    public void stop() {
        this.controller.stopLoading();
        // The window reports that it is not loading at once, without waiting for the page's own
        // events.
        onPageStateChanged(false);
    }

    /** Whether a page is loading, between its start and its finish or error. */
    public boolean isLoading() {
        return this.loading;
    }

    void onPageStateChanged(boolean loading) {
        this.loading = loading;
        // The frame redraws the nav bar only if this is its current window.
        this.frame.onWindowStateChanged(this);
    }

    public void onPause() {
        this.controller.pause();
    }

    public void onResume() {
        this.controller.resumeWithTextSize();
    }

    /** Keeps the page's state (its back/forward list) in the controller. */
    public void saveState() {
        this.controller.saveState();
    }

    /** Drops the selection popup, if one is showing. */
    public void dismissPopups() {
        // The controller's stop is what drops the selection popup here.
        this.controller.stop();
    }

    /**
     * Releases the page view: taken out of its parent and destroyed a little later, or destroyed
     * at once when it has no parent. Closing twice does nothing more.
     */
    public void close() {
        // A view with no parent fails this test, so it is destroyed at once.
        if (this.exploreView.getParent() instanceof ViewGroup) {
            this.controller.removeFromParent((ViewGroup) this.exploreView.getParent());
        } else {
            this.controller.destroyView();
        }
    }
}
