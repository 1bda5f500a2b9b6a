package com.baidu.barcode.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Loads pictures scaled down for decoding. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * The picture at uri, sampled down by powers of two until its shorter side is at most
     * minSideLength and its pixel count at most maxNumOfPixels; null when it cannot be read.
     */
    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int minSideLength, int maxNumOfPixels) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, allocating no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            int sample = 1;
            int w = options.outWidth;
            int h = options.outHeight;
            // Example: for 4000x3000 with minSideLength 1000 and maxNumOfPixels 1,000,000, the
            // sample goes 1, 2, 4. At 4 the picture is 1000x750: the short side is 750 and the
            // pixel count 750,000.
            while (Math.min(w, h) / sample > minSideLength
                    || (long) (w / sample) * (h / sample) > maxNumOfPixels) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is off and the pixels are decoded.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            // The first stream was consumed by the bounds pass, so the uri is opened again.
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // An unreadable or forbidden uri gives null instead of throwing.
            return null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
