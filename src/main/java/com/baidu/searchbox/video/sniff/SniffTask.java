/*
 * Fetches one page on AsyncTask's background thread, pulls play URLs out of its HTML with regular
 * expressions, then hands the outcome to the callback on the main thread. The URL passed to
 * execute first goes through ConfigStore.resolveUrl, so a configured server can stand in for its
 * host, while every outcome still names the original page. A non-OK response or an I/O failure
 * gives status 1, a page without usable tags status 2, a timeout status 3, and success status 0
 * with the first item's URL as the play URL.
 */
package com.baidu.searchbox.video.sniff;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.searchbox.util.ConfigStore;
import com.baidu.searchbox.video.VideoLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches a page and finds its play URLs: the src of each video and source tag, titled by the
 * tag's title, else by the page's. A relative src is taken from the page's address.
 */
class SniffTask extends AsyncTask<String, Void, SniffOutcome> {
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 10000;
    private static final Pattern MEDIA_TAG = Pattern.compile("<(?:video|source)\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Only quoted values are read; group 1 is the attribute name, group 2 its value.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("\\b(src|title)\\s*=\\s*[\"']([^\"']*)[\"']",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern PAGE_TITLE = Pattern.compile("<title>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    private final Context context;
    private final VideoSnifferCallBack callback;

    SniffTask(Context context, VideoSnifferCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected SniffOutcome doInBackground(String... urls) {
        String page = urls[0];
        SniffManager.SNIFF_TYPE type = SniffManager.SNIFF_TYPE.GENERIC_SNIFF_TYPE;
        try {
            // A malformed address throws MalformedURLException, an IOException, so it ends as
            // status 1.
            URL address = new URL(ConfigStore.getInstance(this.context).resolveUrl(page));
            HttpURLConnection connection = (HttpURLConnection) address.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return new SniffOutcome(1, type, page, null, null);
                }
                // The base is the connection's final URL, so a relative src resolves against the
                // address actually served after any followed redirect.
                ArrayList<VideoSnifferCallBack.PlayUrlItem> items = findPlayUrls(read(connection.getInputStream()),
                        connection.getURL());
                if (items.isEmpty()) {
                    return new SniffOutcome(2, type, page, null, null);
                }
                return new SniffOutcome(0, type, items.get(0).url, page, items);
            } finally {
                connection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so this handler must come before the
            // general one to yield status 3.
            return new SniffOutcome(3, type, page, null, null);
        } catch (IOException e) {
            VideoLog.error("SniffTask", "cannot fetch " + page + ": " + e);
            return new SniffOutcome(1, type, page, null, null);
        }
    }

    private static ArrayList<VideoSnifferCallBack.PlayUrlItem> findPlayUrls(String html, URL base) throws IOException {
        Matcher pageTitle = PAGE_TITLE.matcher(html);
        String defaultTitle = pageTitle.find() ? pageTitle.group(1).trim() : null;
        ArrayList<VideoSnifferCallBack.PlayUrlItem> items = new ArrayList<VideoSnifferCallBack.PlayUrlItem>();
        Matcher tag = MEDIA_TAG.matcher(html);
        while (tag.find()) {
            String src = null;
            String title = defaultTitle;
            Matcher attribute = ATTRIBUTE.matcher(tag.group());
            // A later src or title in the same tag replaces an earlier one: <source title="A"
            // title="B" src="x.mp4"> is titled B.
            while (attribute.find()) {
                if ("src".equalsIgnoreCase(attribute.group(1))) {
                    src = attribute.group(2);
                } else {
                    title = attribute.group(2);
                }
            }
            if (src != null && src.length() > 0) {
                String url;
                try {
                    url = new URL(base, src).toString();
                } catch (MalformedURLException e) {
                    continue;
                }
                items.add(new VideoSnifferCallBack.PlayUrlItem(title != null ? title : url, url));
            }
        }
        return items;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(SniffOutcome outcome) {
        if (this.callback != null) {
            this.callback.onSniffFinished(outcome);
        }
    }
}
