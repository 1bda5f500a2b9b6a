/*
 * Sends one HTTP GET from a background thread to hit a tracking URL. The response body is never
 * read. When trackStatus is true, the status code or any exception is printed; otherwise failures
 * pass silently.
 */
package com.baidu.searchbox.pad;

import android.content.Context;

import com.baidu.searchbox.net.SafeHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

class TjUrlPingTask implements Runnable {

    final BrowserController controller;
    final Context context;
    final String url;
    final boolean trackStatus;

    TjUrlPingTask(BrowserController controller, Context context, String url, boolean trackStatus) {
        this.controller = controller;
        this.context = context;
        this.url = url;
        this.trackStatus = trackStatus;
    }

    @Override
    public void run() {
        final SafeHttpClient httpClient = new SafeHttpClient(this.context);
        try {
            // A malformed URL makes the HttpGet constructor throw IllegalArgumentException. The
            // catch-all handles it like any network error.
            final HttpGet get = new HttpGet(url);
            final HttpResponse response = httpClient.execute(get);
            final StatusLine statusLine = response.getStatusLine();
            int returnCode = statusLine.getStatusCode();
            if (trackStatus) {
                System.out.println("returnCode: " + returnCode);
            }
        } catch (Exception e) {
            if (trackStatus) {
                e.printStackTrace();
            }
        } finally {
            // The client is closed whether or not the request succeeded. A failing close is
            // printed even when trackStatus is false.
            try {
                httpClient.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
