// Stands in for the image loader of the maker's common library (not in the tree): a memory cache
// of bitmaps by key, and loads on a background thread by a loader class the caller names.
package com.baidu.android.common.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    /** Told, on the loading thread, of the bitmap of a key or of a failure. */
    public interface OnGetBitmapListener {
        void onGetBitmap(String key, Object extra, Bitmap bitmap);

        void onError(String key, Object extra);
    }

    /** Makes the bitmap of a key (a file, a URL...); a class with a no-argument constructor. */
    public interface BitmapLoader {
        Bitmap load(Context context, String key, Object extra) throws Exception;
    }

    private static ImageLoader instance;

    private final Context context;
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return this.memoryCache.get(key);
    }

    /** Loads the key's bitmap with a new instance of loaderClass, caches it and tells the listener. */
    public void getBitmapFromDiskOrOther(final String key, final OnGetBitmapListener listener, final Object extra,
            final Class<?> loaderClass) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = ((BitmapLoader) loaderClass.newInstance()).load(context, key, extra);
                } catch (Exception e) {
                    bitmap = null;
                }
                if (bitmap == null) {
                    listener.onError(key, extra);
                    return;
                }
                memoryCache.put(key, bitmap);
                listener.onGetBitmap(key, extra, bitmap);
            }
        });
    }
}
