package com.baidu.searchbox.downloads.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.android.common.loader.ImageLoader;

/**
 * Decodes a downloaded picture's thumbnail. The key is the file path, "?**?" and the file's
 * modified time, as PictureGridAdapter makes it.
 */
public class ThumbnailLoader implements ImageLoader.BitmapLoader {
    /** The longest side of a thumbnail, in pixels, that the decode comes near. */
    private static final int THUMBNAIL_SIZE = 256;

    public Bitmap load(Context context, String key, Object extra) {
        // The path is everything before the marker. A key without the marker is used whole as the
        // path.
        int end = key.indexOf("?**?");
        String path = end < 0 ? key : key.substring(0, end);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size. For a file that cannot be decoded the size is -1, and the loop
        // keeps the sample at 1.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Power-of-two sample that keeps the longest side at or above 256 pixels. For 3000x2000
        // the sample is 8, giving 375x250.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
