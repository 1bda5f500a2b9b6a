package com.baidu.browser.framework;

import android.view.ViewStub;

import com.baidu.searchbox.pad.R;

/**
 * The browser framework's entry. The web view stub is the browser panel's, which inflates it when
 * first shown; the framework names what the stub inflates: the frame (root BdFrameView).
 */
public final class FrameworkManager {
    private static FrameworkManager instance;

    private FrameworkManager() {
    }

    public static synchronized FrameworkManager getInstance() {
        if (instance == null) {
            instance = new FrameworkManager();
        }
        return instance;
    }

    public void setWebViewStub(ViewStub stub) {
        // This must be set before the stub inflates. After that, the stub is no longer in the tree
        // and the layout it names is not used.
        stub.setLayoutResource(R.layout.pad_browser_frame);
    }
}
