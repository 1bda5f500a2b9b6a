/*
 * Runnable posted to the activity's handler that sets a loaded bitmap on a grid cell's image view,
 * repeating the weak-reference and tag checks because the view may be rebound to another item
 * between posting and running.
 */
package com.baidu.searchbox.downloads.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThumbnailSetter implements Runnable {

    final ThumbnailLoadCallback callback;

    final String key;

    final Bitmap bitmap;

    ThumbnailSetter(ThumbnailLoadCallback callback, Bitmap bitmap, String key) {
        this.callback = callback;
        this.bitmap = bitmap;
        this.key = key;
    }

    public void run() {
        ImageView imageView = (ImageView) callback.thumbRef.get();
        if (bitmap == null || imageView == null) {
            return;
        }

        if (android.text.TextUtils.equals((String) imageView.getTag(), key)) {
            imageView.setImageBitmap(bitmap);
            return;
        }
    }
}
