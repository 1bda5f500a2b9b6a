/*
 * Opens the social share panel for one piece of content and cleans up when the share ends. share
 * fills a ShareContent with a title resource, the text, an optional bitmap and a URL. It picks a
 * light or night theme from the WebView night-mode setting, then passes the decor view, content,
 * theme and callback to SocialShare. The ShareListener held in callback receives the outcome and
 * calls release, which recycles the bitmap when asked and drops the activity and bitmap
 * references.
 */
package com.baidu.searchbox.pad.socialshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.cloudsdk.e;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.share.ShareUtil;
import com.baidu.searchbox.plugins.kernels.webview.WebViewKernelManager;

public class ShareHelper {
    static final boolean DEBUG = SearchBox.DEBUG;
    Context activity ;
    private Bitmap shareBitmap;
    private boolean recycleBitmap = true;

    final void release() {
        if (recycleBitmap) {
            ShareUtil.recycleBitmap(shareBitmap);
        }
        activity = null;
        shareBitmap = null;
        SocialShare.e();
    }

    public void share(Activity activity, String shareText,
                      Bitmap bm, String webUrl, int supportType,
                      boolean recycleBitmap) {
        this.activity = activity;
        this.recycleBitmap = recycleBitmap;
        ShareContent shareContent = new ShareContent();
        shareContent.a(activity.getApplicationContext().getString(R.string.social_share_title));

        // A null text is sent as an empty string.
        if (shareText != null) {
            shareContent.b(shareText);
        } else {
            shareContent.b("");
        }

        if (bm != null) {
            this.shareBitmap = bm;
            shareContent.a(shareBitmap);
        }

        // A null or empty URL falls back to a fixed default link.
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = "http://m.searchapp.example/app?action=content&ala=&pid=981822";
            shareContent.c(webUrl);
        } else {
            shareContent.c(webUrl);
        }

        // Only supportType 1 and 2 pass a value on; any other value leaves the content's default.
        if (supportType == 1) {
            shareContent.b(2);
        } else if (supportType == 2) {
            shareContent.b(5);
        }

        SocialShare.Theme theme = SocialShare.Theme.LIGHT;
        if (WebViewKernelManager.isNightMode(activity.getApplicationContext())) {
            theme = SocialShare.Theme.NIGHT;
        }
        SocialShare.b(activity).a(activity.getWindow().getDecorView(),
                shareContent, theme, callback);
    }

    private e callback = new ShareListener(this);
}
