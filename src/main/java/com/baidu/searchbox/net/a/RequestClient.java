package com.baidu.searchbox.net.a;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends one HTTP request per call on a worker thread, turns the body into R with the given
 * Converter, and hands code, headers and data to the callback through a ResponseHandler.
 */
public class RequestClient<R> {
    static final boolean DEBUG = SearchBox.DEBUG;
    private static final String TAG = "RequestClient";

    final Context context;
    /** Checked by DispatchTask before the request starts. */
    volatile boolean cancelled;

    public RequestClient(Context context) {
        // Keeps the application context, so a client that a worker thread still holds does not
        // keep an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the request. The callback runs on the Looper of the calling thread, or on the main
     * Looper when the calling thread has none (as with a plain worker thread).
     */
    public void request(RequestKey key, List<Param<String>> params, Converter<InputStream, R> converter,
            ResponseCallback<R> callback) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        ResponseHandler<R> handler = new ResponseHandler<R>(looper, key, callback);
        // Each call starts its own thread, so concurrent requests do not queue behind one another.
        AppUtils.newThread(new DispatchTask(this, key, params, converter, handler), TAG).start();
    }

    /**
     * Runs the request on the current thread: GET with the form fields in the query string, or
     * POST with them as an urlencoded body. tag is not read (DispatchTask passes null).
     */
    void execute(RequestKey key, List<Param<String>> params, Converter<InputStream, R> converter, Object tag,
            ResponseHandler<R> handler) {
        // Stays -1 when the request fails before a status line is read, which ResponseData reports
        // as "no response".
        int code = -1;
        List<Param<String>> headers = new ArrayList<Param<String>>();
        R data = null;
        HttpURLConnection conn = null;
        try {
            String form = encodeForm(params);
            boolean post = key.method == RequestKey.METHOD_POST;
            String url = key.url;
            if (!post && form.length() > 0) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + form;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // key.timeout is in milliseconds, and HttpURLConnection treats 0 as waiting forever.
            conn.setConnectTimeout(key.timeout);
            conn.setReadTimeout(key.timeout);
            if (post) {
                byte[] out = AppUtils.toBytes(form);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // A fixed length sends Content-Length and streams the body without buffering it.
                // The count must match the bytes written, so it is taken from the same array.
                conn.setFixedLengthStreamingMode(out.length);
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(out);
                } finally {
                    AppUtils.closeQuietly(os);
                }
            }
            code = conn.getResponseCode();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                // The status line is listed under a null key; skipping it keeps only real headers.
                if (e.getKey() != null) {
                    for (String v : e.getValue()) {
                        headers.add(new Param<String>(e.getKey(), v));
                    }
                }
            }
            // From 400 up the body is in the error stream, because getInputStream throws for those
            // codes. The error stream can be null when there is no body.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null && converter != null) {
                data = converter.convert(in);
            }
            AppUtils.closeQuietly(in);
        } catch (IOException e) {
            if (DEBUG) {
                Log.w(TAG, "request failed: " + key, e);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Cancelling stops only the delivery. The check comes after the network work, which has
        // already run to the end.
        if (!cancelled) {
            handler.sendMessage(handler.obtainMessage(0, new ResponseData<R>(code, headers, data)));
        }
    }

    /**
     * Example: [("q", "a b"), ("n", "1")] gives "q=a+b&n=1", and a null or empty list gives "". A
     * null value is sent as an empty field.
     */
    private static String encodeForm(List<Param<String>> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Param<String> p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
