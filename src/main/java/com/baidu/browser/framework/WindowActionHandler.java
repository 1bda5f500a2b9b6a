/*
 * Each window action here changes the WindowHost first, then mirrors the change in the TabManager,
 * then notifies the optional WindowHostRegistry. setWindowHost and setTabManager must be called
 * before any action, since every action branch calls both without a null check. Action codes 1 and
 * 4 behave the same for replace and close, while opening distinguishes codes 1 to 4. Unknown codes
 * throw IllegalArgumentException.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.browser.framework.tab.TabManager;
import com.baidu.searchbox.pad.debug.DebugLog;
import com.baidu.searchbox.util.speed.BaseSpeedLogger;

/**
 * Performs actions on BdWindow objects and keeps the WindowHost and the
 * TabManager updated at the same time.
 */
public final class WindowActionHandler {

    private static final boolean DEBUG = SearchBox.DEBUG;

    private WindowHost windowHost;

    private TabManager tabManager;

    private WindowHostRegistry actionListener;

    /**
     * The tabs are swapped using the positions of the old and new windows, read after the host has
     * produced the new window.
     */
    public BdWindow performWindowAction(final int type,
            final BdWindow window, final boolean shouldFocus) {
        BdWindow newWindow = null;
        switch (type) {
        case 1:
            if (DEBUG) {
                DebugLog.trace();
            }
            newWindow = windowHost.replaceWindow(window, shouldFocus);
            tabManager.swapTabs(tabManager.indexOf(window),
                    tabManager.indexOf(newWindow), shouldFocus);

            if (actionListener != null) {
                actionListener.onWindowReplaced();
            }
            return newWindow;
        case 4:
            if (DEBUG) {
                DebugLog.trace();
            }
            newWindow = windowHost.replaceWindow(window, shouldFocus);
            tabManager.swapTabs(tabManager.indexOf(window),
                    tabManager.indexOf(newWindow), shouldFocus);

            if (actionListener != null) {
                actionListener.onWindowReplaced();
            }
            return newWindow;
        default:
            throw new IllegalArgumentException("Unknown window action type");
        }
    }

    /**
     * A null window from openWindow is returned as is, without adding a tab or notifying the
     * listener. coldStartLogger is read only by action 2.
     */
    public BdWindow performWindowActionWithCallback(final int windowAction,
            final BaseSpeedLogger coldStartLogger, final boolean nightMode,
            final boolean noPic, final String url,
            final boolean toOpenByCancelNoPic, final BdWindow parent,
            final int startupWindowsType, final boolean fromIntercepter) {
        BdWindow builtWindow;
        switch (windowAction) {
        // Opens with the given parent, but the tab is added with no parent.
        case 1:
            if (DEBUG) {
                DebugLog.trace();
            }
            builtWindow = windowHost.openWindow(nightMode, noPic,
                    url, toOpenByCancelNoPic, parent, startupWindowsType,
                    fromIntercepter);
            if (null != builtWindow) {
                tabManager.addTab(builtWindow, null, false,
                        startupWindowsType);

                if (actionListener != null) {
                    actionListener.onWindowOpened();
                }
            }
            return builtWindow;
        // The current window, read before opening, becomes the parent in the host, on the window
        // itself and in the tab manager.
        case 3:
            if (DEBUG) {
                DebugLog.trace();
            }
            BdWindow oldWindow = windowHost.getCurrentWindow();
            builtWindow = windowHost.openWindow(nightMode, noPic,
                    url, toOpenByCancelNoPic, oldWindow, startupWindowsType,
                    fromIntercepter);
            if (builtWindow != null) {
                builtWindow.setParent(oldWindow);
                tabManager.addTab(builtWindow, oldWindow, false,
                        startupWindowsType);

                if (actionListener != null) {
                    actionListener.onWindowOpened();
                }
            }
            return builtWindow;
        // Returns the existing current window when there is one. Otherwise it ignores the
        // arguments, opens a default window (no night mode, noPic true, no URL, type 1) and adds
        // it as a tab. Cold-start times 1 and 6 bracket this work.
        case 2:
            if (DEBUG) {
                DebugLog.trace();
            }

            if (windowHost.getCurrentWindow() != null) {
                return windowHost.getCurrentWindow();
            } else {
                if (null != coldStartLogger) {
                    coldStartLogger.recordTime(1);
                }

                windowHost.openWindow(false, true, null, false,
                        null, 1, false);

                tabManager.addTab(windowHost.getCurrentWindow(), null, false,
                        startupWindowsType);

                if (actionListener != null) {
                    actionListener.onWindowOpened();
                }
                if (null != coldStartLogger) {
                    coldStartLogger.recordTime(6);
                }
                return windowHost.getCurrentWindow();
            }
        // Like action 3, but the caller's parent is used, and nightMode is passed as addTab's
        // third argument where the other branches pass false.
        case 4:
            if (DEBUG) {
                DebugLog.trace();
            }
            builtWindow = windowHost.openWindow(nightMode, noPic,
                    url, toOpenByCancelNoPic, parent, startupWindowsType,
                    fromIntercepter);
            if (null != builtWindow) {
                builtWindow.setParent(parent);
                tabManager.addTab(builtWindow, parent, nightMode, startupWindowsType);

                if (actionListener != null) {
                    actionListener.onWindowOpened();
                }
            }
            return builtWindow;
        default:
            throw new IllegalArgumentException("Unknown window action type");
        }
    }

    /**
     * Create a new window which carry on currentWindow
     */
    public BdWindow createWindowFrom(final BdWindow currentWindow,
            final BaseSpeedLogger coldStartLogger) {
        // Unlike the open actions, this does not notify actionListener. The tab keeps its slot and
        // now points to the merged window.
        if (DEBUG) {
            DebugLog.trace();
        }
        if (null != coldStartLogger) {
            coldStartLogger.recordTime(1);
        }
        final BdWindow newWindow = windowHost.createBlankWindow();
        final BdWindow currentNewWindow = windowHost.mergeWindow(currentWindow,
                newWindow);
        tabManager.replaceTab(currentWindow, currentNewWindow);
        if (null != coldStartLogger) {
            coldStartLogger.recordTime(6);
        }
        return currentNewWindow;
    }

    /**
     * A window that is null, not in the host or locked is silently ignored. Otherwise its host
     * state is set to 1 before its tab is removed, then the listener is told.
     */
    public void closeWindowAction(final int windowAction, final BdWindow window) {
        switch (windowAction) {
        case 1:
            if (DEBUG) {
                DebugLog.trace();
            }
            if (window != null && windowHost.indexOf(window) > -1
                    && !windowHost.isLocked(window)) {
                windowHost.setWindowState(window, 1);
                tabManager.removeTab(tabManager.indexOf(window), false, false);

                if (actionListener != null) {
                    actionListener.onWindowClosed();
                }
            }

            break;
        case 4:
            if (DEBUG) {
                DebugLog.trace();
            }
            if (window != null && windowHost.indexOf(window) > -1
                    && !windowHost.isLocked(window)) {
                windowHost.setWindowState(window, 1);
                tabManager.removeTab(tabManager.indexOf(window), false, false);

                if (actionListener != null) {
                    actionListener.onWindowClosed();
                }
            }

            break;
        default:
            throw new IllegalArgumentException("Unknown window action type");
        }
    }

    /**
     * Needed before any action.
     */
    public void setWindowHost(final WindowHost windowHost) {
        this.windowHost = windowHost;
    }

    /**
     * Optional. Every notification is skipped while it is null.
     */
    public void setActionListener(final WindowHostRegistry listener) {
        this.actionListener = listener;
    }

    /**
     * Needed before any action.
     */
    public void setTabManager(final TabManager tabManager) {
        this.tabManager = tabManager;
    }
}
