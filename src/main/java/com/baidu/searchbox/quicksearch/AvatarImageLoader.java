/*
 * Shows contact photos by photo id. loadPhoto serves a photo from the LRU cache, or shows the
 * default image and records the wanted id for the view in pending. request reads the photo on a
 * worker thread and posts the result back to the main thread. There the result is cached, and it
 * is shown only if the view still waits for that same id. pause holds new requests in pending
 * until resume sends them. giveup forgets waiting views and queued loads, and stop also empties
 * the cache.
 */
package com.baidu.searchbox.quicksearch;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads contact photos by photo id on a worker thread and shows them in their views. Paused, it
 * queues the requests and shows them on resume; giveup drops the queued ones; stop also forgets the
 * cached photos.
 */
class AvatarImageLoader {
    /**
     * sizeOf is not overridden, so the LruCache counts entries: up to 64 bitmaps are kept,
     * whatever their size.
     */
    private static final int CACHE_SIZE = 64;

    private final Context context;
    /** Shown while a photo loads and for contacts without one; 0 for none. */
    private final int defaultResId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<Long, Bitmap> cache = new LruCache<Long, Bitmap>(CACHE_SIZE);
    /** The photo id each view waits for; a view bound again waits for its new id only. */
    private final Map<ImageView, Long> pending = new HashMap<ImageView, Long>();
    private Handler loadHandler;
    private boolean paused;

    AvatarImageLoader(Context context, int defaultResId) {
        this.context = context;
        this.defaultResId = defaultResId;
    }

    public void loadPhoto(ImageView view, long photoId) {
        // Photo id 0 means no photo: it is never looked up, requested or cached.
        Bitmap bitmap = photoId == 0 ? null : cache.get(photoId);
        if (bitmap != null) {
            pending.remove(view);
            view.setImageBitmap(bitmap);
            return;
        }
        // The default image also covers a recycled view while its new photo loads.
        if (defaultResId != 0) {
            view.setImageResource(defaultResId);
        }
        if (photoId == 0) {
            pending.remove(view);
            return;
        }
        // put replaces any earlier id for this view, so a late result for the old id finds a
        // different wanted id and is not shown.
        pending.put(view, photoId);
        // While paused, the id is kept only in pending, and resume requests it later.
        if (!paused) {
            request(view, photoId);
        }
    }

    private void request(final ImageView view, final long photoId) {
        // The worker thread is created on the first request and reused, so loads run one at a time
        // in the order they were posted.
        if (loadHandler == null) {
            HandlerThread thread = new HandlerThread("AvatarImageLoader");
            thread.start();
            loadHandler = new Handler(thread.getLooper());
        }
        loadHandler.post(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = readPhoto(photoId);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            cache.put(photoId, bitmap);
                        }
                        // wanted is unboxed for the comparison. Results for views rebound to
                        // another id, or cleared by giveup, are only cached. A failed read leaves
                        // the default image in place.
                        Long wanted = pending.get(view);
                        if (wanted != null && wanted == photoId) {
                            pending.remove(view);
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
            }
        });
    }

    private Bitmap readPhoto(long photoId) {
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId),
                new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // A row with a null photo gives null. decodeByteArray also returns null for data it
            // cannot decode.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                byte[] data = cursor.getBlob(0);
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // Every view still in pending is requested again, including ones already in flight before
        // the pause. A duplicate result is harmless: the first one removes the view from pending,
        // so the second is only cached.
        for (Map.Entry<ImageView, Long> entry : new HashMap<ImageView, Long>(pending).entrySet()) {
            request(entry.getKey(), entry.getValue());
        }
    }

    public void giveup() {
        // Clearing pending makes in-flight results skip their views, though they are still cached.
        // removeCallbacksAndMessages drops the loads that have not started.
        pending.clear();
        if (loadHandler != null) {
            loadHandler.removeCallbacksAndMessages(null);
        }
    }

    public void stop() {
        // Beyond giveup, the cached photos are discarded too.
        giveup();
        cache.evictAll();
    }
}
