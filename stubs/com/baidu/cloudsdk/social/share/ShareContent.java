package com.baidu.cloudsdk.social.share;

import android.graphics.Bitmap;

/**
 * Stand-in for the share SDK's content (shrunk setter names as the app calls them): title, text,
 * image, link and the SDK's platform set.
 */
public class ShareContent {
    String title;
    String text;
    Bitmap image;
    String url;
    /** The SDK's set of platforms to offer; the platform chooser offers every app that takes the content. */
    int platforms;

    public void a(String title) {
        this.title = title;
    }

    public void b(String text) {
        this.text = text;
    }

    public void a(Bitmap image) {
        this.image = image;
    }

    public void c(String url) {
        this.url = url;
    }

    public void b(int platforms) {
        this.platforms = platforms;
    }
}
