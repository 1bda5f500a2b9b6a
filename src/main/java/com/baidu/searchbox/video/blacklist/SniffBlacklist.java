package com.baidu.searchbox.video.blacklist;

import android.content.Context;
import android.net.Uri;

import com.baidu.searchbox.video.VideoConfig;

/**
 * The sites whose pages are not sniffed: the hosts that the video settings list (a host also
 * covers its subdomains).
 */
public final class SniffBlacklist {

    public static boolean isBlacklisted(Context context, String url) {
        // A URL without a host, or a null one, is never blacklisted.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String blocked : VideoConfig.getInstance(context).getSniffBlacklist()) {
            // The dot stops "notexample.com" matching "example.com", while "m.example.com" does;
            // comparison is case-sensitive.
            if (host.equals(blocked) || host.endsWith("." + blocked)) {
                return true;
            }
        }
        return false;
    }
}
