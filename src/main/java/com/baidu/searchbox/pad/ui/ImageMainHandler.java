package com.baidu.searchbox.pad.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Sets a fetched image on the main thread, if its task is still the view's current one.
 */
class ImageMainHandler extends Handler {

    static final int MSG_IMAGE_LOADED = 1;

    final NetworkImageView view;

    ImageMainHandler(NetworkImageView view) {
        // Bound to the main looper, so setImageBitmap runs on the UI thread wherever the fetch
        // ran.
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_IMAGE_LOADED) {
            return;
        }
        ImageFetchRunnable task = (ImageFetchRunnable) msg.obj;
        // A cancelled task, or one replaced by a newer request, is dropped, so a stale image never
        // overwrites the current one.
        if (task.isCancelled() || view.imageTask != task) {
            return;
        }
        view.imageTask = null;
        // On a failed fetch the default image stays.
        if (task.bitmap != null) {
            view.setImageBitmap(task.bitmap);
        }
    }
}
