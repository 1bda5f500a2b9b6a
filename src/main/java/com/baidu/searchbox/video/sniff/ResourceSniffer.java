/*
 * Decides from the URL's path alone whether the URL already is a media file, and if so reports it
 * straight to the callback as one found play URL, with no network fetch.
 */
package com.baidu.searchbox.video.sniff;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Sniffs a URL that is itself a media file (by its extension): that URL is what plays, with no page
 * to fetch.
 */
public class ResourceSniffer extends Sniffer {
    private static final String[] MEDIA_EXTENSIONS = {".mp4", ".3gp", ".m3u8", ".flv", ".webm", ".mkv", ".mov", ".ts"};

    public ResourceSniffer(Context context, String url, VideoSnifferCallBack callback) {
        super(context, url, callback);
    }

    public boolean canSniff() {
        String path = url == null ? null : Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        // Lower-casing with a fixed locale makes the extension test case-insensitive, so
        // "/clip.MP4" matches ".mp4"; the query is never part of the path.
        path = path.toLowerCase(Locale.US);
        for (String extension : MEDIA_EXTENSIONS) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    public void startSniff() {
        ArrayList<VideoSnifferCallBack.PlayUrlItem> items = new ArrayList<VideoSnifferCallBack.PlayUrlItem>();
        items.add(new VideoSnifferCallBack.PlayUrlItem(Uri.parse(url).getLastPathSegment(), url));
        if (callback != null) {
            // Reports on the calling thread with status 0, the URL itself as play URL, titled by
            // its last path segment, and no referer.
            callback.onSniffFinished(new SniffOutcome(0, SniffManager.SNIFF_TYPE.GENERIC_SNIFF_TYPE, url, null, items));
        }
    }
}
