package com.baidu.searchbox.pad.headbackground;

import android.webkit.JavascriptInterface;

import com.baidu.webkit.sdk.BWebView;

import java.io.File;

/**
 * The head background page's link to the app: tells the page whether a head background has been
 * downloaded ("1", saved as the file head_background of the app's files) or not ("0").
 */
public class HeadImageWebEvent {
    private final BWebView webPager;

    public HeadImageWebEvent(BWebView webPager) {
        this.webPager = webPager;
    }

    /**
     * Without this annotation, the page's JavaScript cannot call the method on API 17 and later.
     */
    @JavascriptInterface
    public String getDownloadStatus() {
        File file = new File(this.webPager.getContext().getFilesDir(), "head_background");
        // Only a plain file counts; a directory of that name reads as "0".
        return file.isFile() ? "1" : "0";
    }
}
