package com.baidu.searchbox.downloads.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets a loaded bitmap on the handler's thread.
 */
class ThumbnailSetter implements Runnable {

    final ThumbnailLoadCallback callback;

    final String key;

    final Bitmap bitmap;

    ThumbnailSetter(ThumbnailLoadCallback paramThumbnailLoadCallback, Bitmap paramBitmap, String paramString) {
        this.callback = paramThumbnailLoadCallback;
        this.bitmap = paramBitmap;
        this.key = paramString;
    }

    public void run() {
        ImageView vImageView = (ImageView) callback.thumbRef.get();
        if (bitmap == null || vImageView == null) {
            return;
        }

        // The tag is checked again because the view may be rebound between posting and running.
        if (android.text.TextUtils.equals((String) vImageView.getTag(), key)) {
            vImageView.setImageBitmap(bitmap);
            return;
        }
    }
}
