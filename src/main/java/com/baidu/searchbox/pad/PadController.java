/*
 * Routes an activity's key, lifecycle and intent events to whichever panel controller is current:
 * home, search box, browser/history, or an optional extra panel. switchState is the only place
 * current changes; it hides the old panel, remembers it as previous and shows the new one.
 * onDestroy drops the activity, after which switchState does nothing.
 */
package com.baidu.searchbox.pad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewStub;

import com.baidu.browser.framework.BdWindow;

public class PadController {
    private Activity activity;
    private ExtraPanel extraPanel;
    private BrowserController historyPanel = new BrowserController();
    private HomeController homeController = new HomeController();
    protected Handler handler;
    public boolean paused = false;
    /** Set once the app's start-up work has run; until then panels defer their loading. */
    public boolean isReady = false;
    /**
     * Panel shown before current; restorePrevious returns to it only from the search box.
     */
    private BaseController previous = null;
    private SugController searchBoxPanel = new SugController();
    /**
     * Panel now shown; null until the first switch, and while null the key, back, resume and
     * configuration calls do nothing or return false.
     */
    private BaseController current = null;

    public PadController(Activity activity2, Handler handler2) {
        this.handler = handler2;
        this.activity = activity2;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.current != null) {
            return this.current.onKeyDown(keyCode, event);
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.current != null) {
            return this.current.onKeyUp(keyCode, event);
        }
        return false;
    }

    /**
     * Does nothing when the activity is null or finishing or the controller is null. Re-selecting
     * the current panel just shows it again with currentIntent, without hiding it or touching
     * previous.
     */
    private void switchState(BaseController controller, Intent currentIntent, Intent switchIntent) {
        if (this.activity != null && !this.activity.isFinishing() && controller != null) {
            if (this.current == controller) {
                controller.show(currentIntent);
                return;
            }
            if (this.current != null) {
                this.current.hide();
            }
            this.previous = this.current;
            this.current = controller;
            controller.show(switchIntent);
        }
    }

    public void onResume() {
        if (this.current != null) {
            this.current.onResume();
        }
    }

    public void openSearch(Intent push) {
        switchState(this.searchBoxPanel, push, push);
    }

    public boolean isHomeShowing() {
        return this.current == this.homeController;
    }

    /**
     * Example: home, then openSearch, then restorePrevious returns to home through previous; from
     * any other panel, or with no previous, it goes to home.
     */
    public void restorePrevious() {
        if (this.current != this.searchBoxPanel || this.previous == null) {
            switchState(this.homeController, null, null);
        } else {
            switchState(this.previous, null, null);
        }
    }

    public void resetState() {
        if (this.current != null) {
            this.current.reset(null);
        }
    }

    public void onPause() {
        // The three built-in panels are all paused, not just the current one; the extra panel is
        // not included.
        this.paused = true;
        this.homeController.pause();
        this.historyPanel.pause();
        this.searchBoxPanel.pause();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (this.current != null) {
            this.current.onConfigurationChanged(newConfig);
        }
    }

    public void loadHomePage(Intent push) {
        switchState(this.homeController, push, push);
    }

    public void initSugView(ViewStub stub) {
        this.searchBoxPanel.init(this, this.activity, stub);
    }

    public void switchToHistory(Intent show) {
        switchState(this.historyPanel, show, show);
    }

    /** Opens the bookmark and history screen with the browser's current page, if there is one. */
    public void openBookmarkHistory() {
        // Title and URL are both null when the browser panel has no frame view or no current
        // window.
        BdWindow window = this.historyPanel.frameView == null ? null : this.historyPanel.frameView.getCurrentWindow();
        this.historyPanel.openBookmarkHistory(window == null ? null : window.getController().getTitle(),
                window == null ? null : window.getUrl());
    }

    /** Opens the message centre. */
    public void openPushCenter() {
        this.historyPanel.openPushCenter();
    }

    public void initWebView(ViewStub historyBox) {
        this.historyPanel.init(this, this.activity, historyBox);
    }

    public void handleIntent(Intent intent) {
        // A null intent shows home. While the extra panel is current, every non-null intent is
        // ignored.
        if (intent == null) {
            loadHomePage(null);
        } else if (this.extraPanel == null || this.current != this.extraPanel) {
            String action = intent.getAction();
            // Actions not matched in this chain, including a null action, fall through to the home
            // page.
            if ("android.intent.action.MAIN".equals(action) || "com.baidu.searchbox.pad.action.HOME".equals(action)) {
                loadHomePage(intent);
            } else if ("android.intent.action.ASSIST".equals(action) || "android.search.action.GLOBAL_SEARCH".equals(action) || "com.baidu.searchbox.pad.action.BAIDU_SEARCH".equals(action)) {
                openSearch(intent);
            } else if ("com.baidu.searchbox.pad.action.VIEW".equals(action) || "com.baidu.searchbox.pad.action.SEARCH".equals(action) || "com.baidu.searchbox.pad.action.VOICE_SEARCH".equals(action) || "android.intent.action.SEARCH".equals(action) || "android.intent.action.WEB_SEARCH".equals(action) || "android.intent.action.VIEW".equals(action)) {
                switchToHistory(intent);
            } else {
                loadHomePage(intent);
            }
        }
    }

    public void handleExtraIntent(Intent intent) {
        if (this.extraPanel != null) {
            // Nothing happens until initIntroView has created the extra panel.
            switchState(this.extraPanel, intent, intent);
        }
    }

    public void initIntroView(ViewStub extraPanelStub) {
        // Reuses an existing extra panel and only re-runs init on it.
        if (this.extraPanel == null) {
            this.extraPanel = new ExtraPanel();
        }
        this.extraPanel.init(this, this.activity, extraPanelStub);
    }

    public boolean hasHistory() {
        // True only when the browser panel reports at least one window; a null window list counts
        // as none.
        return this.historyPanel != null && this.historyPanel.getWindows() != null && this.historyPanel.getWindows().size() > 0;
    }

    public void onDestroy() {
        this.homeController.destroy();
        this.searchBoxPanel.destroy();
        this.historyPanel.destroy();
        if (this.extraPanel != null) {
            this.extraPanel.destroy();
        }
        // After this, switchState ignores all requests because the activity is null.
        this.activity = null;
    }

    public boolean handleBackPressed() {
        // Back is unhandled (false) when no panel is current.
        return this.current != null && this.current.onBackPressed();
    }

    public void initHomeView(ViewStub homeViewStub) {
        this.homeController.init(this, this.activity, homeViewStub);
    }

    public void finishActivity() {
        this.activity.finish();
    }

    public void closeExtra() {
        if (this.extraPanel == this.current) {
            // Home is shown before the extra panel is destroyed, so the switch can still hide it.
            switchState(this.homeController, null, null);
            this.extraPanel.destroy();
            this.extraPanel = null;
        }
        // The switch above leaves previous pointing at the extra panel; clearing it keeps
        // restorePrevious from returning to the destroyed panel.
        this.previous = null;
    }

    public void finishCurrent() {
        if (this.current != null) {
            this.current.finish();
        }
    }

    /** Reloads the home panel's content (the main handler's message 0). */
    public void reloadHome() {
        this.homeController.reloadContent();
    }

    /** The panels keep no caches that could be dropped here. */
    public void onLowMemory() {
    }

    public Handler getHandler() {
        return this.handler;
    }
}
