/*
 * Receives bitmaps from the image loader for one grid cell and posts them, wrapped in a
 * ThumbnailSetter, to the activity's handler only if the image view is still reachable and its tag
 * still equals the loaded key; errors are ignored.
 */
package com.baidu.searchbox.downloads.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.android.common.loader.ImageLoader;

import java.lang.ref.WeakReference;

class ThumbnailLoadCallback implements ImageLoader.OnGetBitmapListener {

    final PictureGridAdapter adapter;

    final WeakReference thumbRef;

    ThumbnailLoadCallback(PictureGridAdapter adapter, WeakReference thumbRef) {
        this.adapter = adapter;
        this.thumbRef = thumbRef;
    }

    public void onError(String key, Object extra) {
    }

    public void onGetBitmap(String key, Object extra, Bitmap bitmap) {
        ImageView imageView = (ImageView) thumbRef.get();
        // A cleared reference means the view has been collected.
        if (bitmap == null || imageView == null) {
            return;
        }

        if (android.text.TextUtils.equals((String) imageView.getTag(), key)) {
            adapter.activity.handler.post(new ThumbnailSetter(this, bitmap, key));
            return;
        }
    }
}
