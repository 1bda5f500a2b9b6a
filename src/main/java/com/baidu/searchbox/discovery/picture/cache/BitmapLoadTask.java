/*
 * Loads one bitmap for one image target on a background thread and hands it back on the main
 * thread. The background step blocks while the shared cache is paused, then tries the cache's
 * memory cache and falls back to the cache's decodeBitmap, storing any result back in memory. The
 * target is held weakly and is only used while BitmapCache.getTaskOf still returns this task for
 * it, so a target that has been rebound to another task is left alone. Cancelling wakes every task
 * waiting on the cache lock.
 */
package com.baidu.searchbox.discovery.picture.cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

class BitmapLoadTask extends AsyncTask<Object, Void, Bitmap> {
    /**
     * Set from args[0] in loadBitmap on the worker thread and read again in deliverBitmap for the
     * callback and the finish notification.
     */
    Object key;

    final BitmapCache cache;
    /**
     * Weak, so a pending task does not keep its target reachable.
     */
    private final WeakReference<ImageTarget> cacheRef;

    public BitmapLoadTask(BitmapCache cache, ImageTarget img) {
        this.cache = cache;
        this.cacheRef = new WeakReference<ImageTarget>(img);
    }

    // Returns the target only while this task is still the one bound to it
    private ImageTarget getTarget() {
        ImageTarget t = cacheRef.get();
        if (this != BitmapCache.getTaskOf(t)) {
            return null;
        }
        return t;
    }

    protected Bitmap loadBitmap(Object... args) {

        key = args[0];
        Bitmap bitmap = null;
        String key = String.valueOf(this.key);

        // The loop re-checks after each wake-up because notifyAll wakes every waiter. A cancelled
        // task leaves the loop, and an interrupt is swallowed so the condition is simply tested
        // again.
        synchronized (cache.lock) {
            while (cache.paused && !isCancelled()) {
                try {
                    cache.lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        if (cache.memoryCache != null) {
            // Cancellation, a rebound target and a closed cache are checked again before each
            // step, so work nobody wants any more is skipped.
            if (!isCancelled() && getTarget() != null && !cache.closed) {
                bitmap = cache.memoryCache.get(key);
            }
        }
        // Bitmap has not been found in memory cache, load bitmap via the
        // decodeBitmap method of concrete subclass
        if (bitmap == null) {
            if (!isCancelled() && getTarget() != null && !cache.closed) {
                bitmap = cache.decodeBitmap(args[0]);
            }
        }

        // Add final bitmap to cache
        if (bitmap != null && cache.memoryCache != null && cache.cacheEnabled) {
            cache.memoryCache.put(key, bitmap);
        }

        return bitmap;
    }

    protected void deliverBitmap(Bitmap bitmap) {
        // Even when cancelled or closed, the target still receives setBitmap(null) and both
        // callbacks fire with a null bitmap.
        if (isCancelled() || cache.closed) {
            bitmap = null;
        }

        ImageTarget imageTarget = getTarget();
        LoadCallback callback = BitmapCache.getCallbackOf(imageTarget);

        if (bitmap != null && imageTarget != null) {
            BitmapCache.updateTargetCache(cache, imageTarget, bitmap);
        }

        if (imageTarget != null) {
            imageTarget.setBitmap(bitmap);
        }

        if (callback != null) {
            callback.onLoadFinished(key, bitmap);
        }
        BitmapCache.notifyLoadFinished(cache, key, bitmap);
    }

    protected void cancelDelivery(Bitmap bitmap) {
        super.onCancelled(bitmap);
        // Wakes tasks parked in the pause loop so that cancelled ones can exit.
        synchronized (cache.lock) {
            cache.lock.notifyAll();
        }
    }

    @Override
    protected Bitmap doInBackground(Object... args) {
        return loadBitmap(args);
    }

    @Override
    protected void onCancelled(Bitmap bitmap) {
        cancelDelivery(bitmap);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverBitmap(bitmap);
    }
}
