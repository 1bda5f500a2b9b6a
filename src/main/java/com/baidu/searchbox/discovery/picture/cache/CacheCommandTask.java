/*
 * Runs a cache maintenance command off the main thread. The first argument is an Integer code: 0
 * pauses, 1 resumes, 2 clears, 3 trims, and 4 removes the entry whose String key is in the second
 * argument. Any other code does nothing.
 */
package com.baidu.searchbox.discovery.picture.cache;

import android.os.AsyncTask;

/**
 * The AsynTask wrapper of cache commands
 */
public class CacheCommandTask extends AsyncTask<Object, Void, Void> {
    final BitmapCache cache;

    protected CacheCommandTask(BitmapCache cache) {
        super();
        this.cache = cache;
    }

    protected Void dispatchCommand(Object... args) {
        // A null or non-Integer first argument throws here, on the background thread.
        int cmd = (Integer) args[0];
        switch (cmd) {
            case 0:
                cache.pause();
                break;
            case 1:
                cache.resume();
                break;
            case 2:
                cache.clear();
                break;
            case 3:
                cache.trim();
                break;
            case 4:
                final String key = (String) args[1];
                cache.remove(key);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return dispatchCommand(params);
    }
}
