package com.baidu.searchbox.lib.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.webkit.sdk.BWebView;

import java.net.URISyntaxException;

/**
 * The app's plain web view. Its static overrideUrlLoading hands links the web view cannot load
 * (tel:, sms:, mailto:, market:, wtai: and other non-web schemes) to an activity; the browser's
 * own schemes (search:, addwidget:, bds:) are left to the page's client.
 */
public class BaseWebView extends BWebView {
    /** WTAI "make call" links carry the number after this prefix. */
    private static final String WTAI_MAKE_CALL = "wtai://wp/mc;";

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns true when the URL went to an activity, false when the web view or its client should
     * take it (web and browser schemes, or text that is no URL). Throws UrlOverrideException when
     * the URL needs an activity and none can take it.
     */
    public static boolean overrideUrlLoading(Context context, String url)
            throws UrlOverrideException {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(WTAI_MAKE_CALL)) {
            url = "tel:" + url.substring(WTAI_MAKE_CALL.length());
        }
        String scheme = Uri.parse(url).getScheme();
        // Text with no scheme, such as a relative link or plain words, stays with the web view.
        if (scheme == null) {
            return false;
        }
        // Lowercased so that "HTTP:" matches "http".
        scheme = scheme.toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("about")
                || scheme.equals("javascript") || scheme.equals("file") || scheme.equals("data")
                || scheme.equals("content") || scheme.equals("search") || scheme.equals("addwidget")
                || scheme.equals("bds")) {
            return false;
        }

        Intent intent;
        try {
            // Other schemes come back as a VIEW intent on the URL; intent: URIs carry their own
            // fields. Bad syntax counts as no handler.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            throw new UrlOverrideException();
        }
        // The link can only reach activities that take browsable intents, and never a component or
        // selector it names itself.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        // An intent: URI without an action is opened as VIEW.
        if (intent.getAction() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        if (!(context instanceof android.app.Activity)) {
            // A non-activity context can start an activity only in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown rather than returning false, so the caller can tell "no app for this" from
            // "let the web view load it".
            throw new UrlOverrideException();
        }
        return true;
    }
}
