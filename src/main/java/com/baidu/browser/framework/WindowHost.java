package com.baidu.browser.framework;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the frame's open windows in order and which one is current, and shows the current
 * window's page in the container (under the container's other children: the edge buttons and
 * the nav bar).
 */
public class WindowHost {
    /** setWindowState's state for a window that is closed. */
    public static final int STATE_CLOSED = 1;

    private final BdFrameView frame;
    private final ViewGroup container;
    /**
     * The order switchWindow walks: offset -1 is the window before the current one.
     */
    private final List<BdWindow> windows = new ArrayList<BdWindow>();
    private BdWindow currentWindow;

    WindowHost(BdFrameView frame, ViewGroup container) {
        this.frame = frame;
        this.container = container;
    }

    public BdWindow getCurrentWindow() {
        return this.currentWindow;
    }

    public List<BdWindow> getWindows() {
        // A copy, so callers can iterate while windows open or close.
        return new ArrayList<BdWindow>(this.windows);
    }

    public int indexOf(BdWindow window) {
        return this.windows.indexOf(window);
    }

    /** The frame keeps at least one window: its only window cannot be closed. */
    public boolean isLocked(BdWindow window) {
        // A window that is not open is never locked.
        return this.windows.size() == 1 && this.windows.contains(window);
    }

    /** A new window that is not yet among the open ones. */
    public BdWindow createBlankWindow() {
        // Not added to the list; openWindow, mergeWindow or replaceWindow puts a window there.
        return new BdWindow(this.container.getContext(), this.frame);
    }

    /**
     * Opens a window after its parent (or last), makes it current and loads the URL in it; an
     * empty URL shows the default page. The night flag sets its browse mode. The no-picture and
     * interception flags belong to the maker's kernel; the stock engine here has neither.
     */
    public BdWindow openWindow(boolean nightMode, boolean noPic, String url, boolean toOpenByCancelNoPic,
            BdWindow parent, int startupWindowsType, boolean fromIntercepter) {
        BdWindow window = createBlankWindow();
        window.setParent(parent);
        window.setStartupType(startupWindowsType);
        window.getController().setNavigationMode(nightMode ? 2 : 1);
        int parentIndex = this.windows.indexOf(parent);
        // Example: a parent at index 2 puts the window at 3 and shifts later ones right. A null or
        // closed parent gives -1, so the window goes last.
        this.windows.add(parentIndex < 0 ? this.windows.size() : parentIndex + 1, window);
        // Made current before the load, so its view is already in the container when the page
        // starts.
        setCurrentWindow(window);
        if (url == null || url.length() == 0) {
            window.getController().loadBlankPage();
        } else {
            window.loadUrl(url);
        }
        return window;
    }

    /**
     * The new window takes the old one's place and parent, and is current if the old one was; the
     * old window is closed. With no old window the new one is simply added.
     */
    public BdWindow mergeWindow(BdWindow oldWindow, BdWindow newWindow) {
        int index = this.windows.indexOf(oldWindow);
        if (index < 0) {
            this.windows.add(newWindow);
        } else {
            // Takes the old window's parent, so closing the new window later falls back to the
            // same window.
            newWindow.setParent(oldWindow.getParent());
            this.windows.set(index, newWindow);
            // Closed only once the list no longer holds it.
            oldWindow.close();
        }
        // A null current window also takes the new one, so a merge always leaves a window shown.
        if (this.currentWindow == oldWindow || this.currentWindow == null) {
            setCurrentWindow(newWindow);
        }
        return newWindow;
    }

    /** A fresh window in the old one's place, loading its page; current only if asked. */
    public BdWindow replaceWindow(BdWindow window, boolean shouldFocus) {
        // Read before the old window is closed below.
        String url = window.getUrl();
        BdWindow newWindow = createBlankWindow();
        int index = this.windows.indexOf(window);
        newWindow.setParent(window.getParent());
        if (index < 0) {
            this.windows.add(newWindow);
        } else {
            this.windows.set(index, newWindow);
        }
        // Checked before close; focus goes to the new window if asked or if the old one was shown.
        boolean wasCurrent = this.currentWindow == window;
        window.close();
        if (shouldFocus || wasCurrent) {
            setCurrentWindow(newWindow);
        }
        // A null URL leaves the new window without a page.
        if (url != null) {
            newWindow.loadUrl(url);
        }
        return newWindow;
    }

    /**
     * STATE_CLOSED closes the window and takes it out; if it was current, its parent (when still
     * open) or the window before it becomes current.
     */
    public void setWindowState(BdWindow window, int state) {
        if (state != STATE_CLOSED) {
            return;
        }
        int index = this.windows.indexOf(window);
        // A window not in the list is left open and untouched.
        if (index < 0) {
            return;
        }
        this.windows.remove(index);
        if (this.currentWindow == window) {
            BdWindow next = null;
            // The parent wins while still open. Otherwise index - 1 is the window that was before
            // it. When the closed window was first, the new first window takes over. Example:
            // closing index 0 of three makes the old index 1 current.
            if (this.windows.contains(window.getParent())) {
                next = window.getParent();
            } else if (!this.windows.isEmpty()) {
                next = this.windows.get(Math.max(0, index - 1));
            }
            // With no windows left this is null and no page is shown.
            setCurrentWindow(next);
        }
        // Closed only after setCurrentWindow has paused it and taken its view out.
        window.close();
    }

    /** Makes the window at that offset from the current one current, if there is one there. */
    boolean switchWindow(int offset) {
        // With no current window indexOf gives -1, and offset 1 would pick index 0. The null check
        // below stops that.
        int index = this.windows.indexOf(this.currentWindow) + offset;
        // No wrap-around: past either end nothing switches.
        if (this.currentWindow == null || index < 0 || index >= this.windows.size()) {
            return false;
        }
        setCurrentWindow(this.windows.get(index));
        return true;
    }

    /** Closes every window. */
    void releaseWindows() {
        // Cleared first, so the shown view is paused and removed before the windows close.
        setCurrentWindow(null);
        for (BdWindow window : this.windows) {
            window.close();
        }
        this.windows.clear();
    }

    private void setCurrentWindow(BdWindow window) {
        // The same window again: no pause, resume or view change.
        if (this.currentWindow == window) {
            return;
        }
        if (this.currentWindow != null) {
            View oldView = this.currentWindow.getExploreView();
            // Only a view this container holds is paused and removed; otherwise the old window is
            // not paused.
            if (oldView.getParent() == this.container) {
                this.currentWindow.onPause();
                this.container.removeView(oldView);
            }
        }
        this.currentWindow = window;
        if (window != null) {
            // Index 0 puts the page under the edge strips and nav bar, so they stay on top of it.
            this.container.addView(window.getExploreView(), 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            window.onResume();
        }
    }
}
