package com.baidu.cloudsdk.social.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.cloudsdk.b_2;
import com.baidu.cloudsdk.e;

import java.io.IOException;

/**
 * Stand-in for the maker's social share SDK (shrunk names as the app calls them). Instead of the
 * SDK's own platform menu it hands the content to the platform's share chooser (ACTION_SEND): the
 * text with the link after it, and the image, if any, as a stream of SharedImageProvider. The
 * listener is told the share was handed on, or why it could not be.
 */
public final class SocialShare {
    /** The look of the SDK's menu; the platform chooser has its own. */
    public enum Theme {
        LIGHT, NIGHT
    }

    private static SocialShare current;
    private final Activity activity;

    private SocialShare(Activity activity) {
        this.activity = activity;
    }

    /** The share of this activity, kept until e(). */
    public static synchronized SocialShare b(Activity activity) {
        if (current == null || current.activity != activity) {
            current = new SocialShare(activity);
        }
        return current;
    }

    /** Drops the share kept since b(..). */
    public static synchronized void e() {
        current = null;
    }

    /** Offers the content; the anchor and theme place and dress the SDK's menu, which the chooser replaces. */
    public void a(View anchor, ShareContent content, Theme theme, e listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        String text = TextUtils.isEmpty(content.url) ? content.text : content.text + " " + content.url;
        send.putExtra(Intent.EXTRA_SUBJECT, content.title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        try {
            if (content.image != null) {
                send.setType("image/png");
                send.putExtra(Intent.EXTRA_STREAM, SharedImageProvider.save(this.activity, content.image));
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                send.setType("text/plain");
            }
            this.activity.startActivity(Intent.createChooser(send, content.title));
        } catch (IOException | ActivityNotFoundException ex) {
            listener.a(new b_2("share failed", ex));
            return;
        }
        listener.a();
    }
}
