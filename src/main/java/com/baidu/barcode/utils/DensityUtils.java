/*
 * Gives the display's pixel width and height, read from the display metrics of the given context's
 * resources.
 */
package com.baidu.barcode.utils;

import android.content.Context;

/** The display's size in pixels. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
