package com.baidu.searchbox.downloads.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.android.common.loader.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * Receives loader results and forwards a bitmap to the activity handler only while the view still
 * shows the same key.
 */
class ThumbnailLoadCallback implements ImageLoader.OnGetBitmapListener {

    final PictureGridAdapter adapter;

    final WeakReference thumbRef;

    ThumbnailLoadCallback(PictureGridAdapter paramPictureGridAdapter, WeakReference paramWeakReference) {
        this.adapter = paramPictureGridAdapter;
        this.thumbRef = paramWeakReference;
    }

    /**
     * Errors are ignored; the view keeps the default picture.
     */
    public void onError(String paramString, Object paramObject) {
    }

    public void onGetBitmap(String paramString, Object paramObject, Bitmap paramBitmap) {
        ImageView vImageView = (ImageView) thumbRef.get();
        if (paramBitmap == null || vImageView == null) {
            return;
        }

        // A recycled view carries a newer tag, so a late result for an old key is dropped here.
        if (android.text.TextUtils.equals((String) vImageView.getTag(), paramString)) {
            adapter.activity.handler.post(new ThumbnailSetter(this, paramBitmap, paramString));
            return;
        }
    }
}
