/*
 * Runs off the main thread. run checks the cancel flag, fetches the resolved URL's bytes, decodes
 * them against the view's requestWidth and requestHeight, and posts itself to the view's
 * mainHandler. The flag is checked before the fetch, before the decode and before posting, so a
 * task cancelled during the download never posts.
 */
package com.baidu.searchbox.pad.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.baidu.searchbox.util.AppUtils;
import com.baidu.searchbox.util.ConfigStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one image on the view's executor, decodes it no larger than the view's requested size
 * (0 keeps the image's own size on that side), and hands the bitmap to the view's main handler.
 */
class ImageFetchRunnable implements ImageLoadTask {

    private static final String TAG = "ImageFetchRunnable";
    private static final int TIMEOUT_MS = 15000;

    final NetworkImageView view;

    final String url;

    /** The decoded image, null when the fetch or the decode failed. */
    Bitmap bitmap;

    /**
     * cancel and run are called on different threads, so the flag is volatile to let the worker
     * see a cancel without locking.
     */
    private volatile boolean cancelled = false;

    ImageFetchRunnable(NetworkImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        // A null result comes from a non-200 status or a caught exception; bitmap then stays null,
        // but a message is still posted, so the handler clears the view's task and keeps the
        // default image.
        byte[] data = fetch();
        if (data != null && !cancelled) {
            bitmap = decode(data, view.requestWidth, view.requestHeight);
        }
        if (!cancelled) {
            view.mainHandler.obtainMessage(ImageMainHandler.MSG_IMAGE_LOADED, this).sendToTarget();
        }
    }

    private byte[] fetch() {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            String target = ConfigStore.getInstance(view.getContext()).resolveUrl(url);
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "HTTP " + conn.getResponseCode() + " for " + url);
                return null;
            }
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads the whole body into memory in 4096-byte chunks, because decode reads the
            // complete array twice: once for the bounds and once for the pixels.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "fetch failed: " + url, e);
            return null;
        } finally {
            // The stream and the connection are released on every exit, including the early return
            // on a non-200 status.
            AppUtils.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static Bitmap decode(byte[] data, int requestWidth, int requestHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions; a width or height of zero or less means the
        // bytes could not be read as an image, and null is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int actualWidth = options.outWidth;
        int actualHeight = options.outHeight;
        if (actualWidth <= 0 || actualHeight <= 0) {
            return null;
        }
        // The same helper fits both sides, with its arguments swapped for the height, so each side
        // is computed with the other side as its partner.
        int targetWidth = NetworkImageView.computeTargetSize(requestWidth, requestHeight,
                actualWidth, actualHeight);
        int targetHeight = NetworkImageView.computeTargetSize(requestHeight, requestWidth,
                actualHeight, actualWidth);
        options.inJustDecodeBounds = false;
        options.inSampleSize = NetworkImageView.computeSampleSize(actualWidth, actualHeight,
                targetWidth, targetHeight);
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // The sample size is a power of two, so the decoded image may still exceed the target.
        if (decoded != null && targetWidth > 0 && targetHeight > 0
                && (decoded.getWidth() > targetWidth || decoded.getHeight() > targetHeight)) {
            // Scales to exactly the target and recycles the oversized copy; when either target
            // side is 0 this step is skipped and the sampled size stays.
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
            decoded.recycle();
            decoded = scaled;
        }
        return decoded;
    }
}
