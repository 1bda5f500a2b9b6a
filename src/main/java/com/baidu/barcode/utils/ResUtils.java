/*
 * Looks resources up by name and type with Resources.getIdentifier in the context's own package.
 * Each layout, id, string, drawable, color or anim name must therefore exist in the app that runs
 * this code.
 */
package com.baidu.barcode.utils;

import android.content.Context;

/** Finds the barcode screens' resources by name in the host app's package (0 when absent). */
public final class ResUtils {
    private ResUtils() {
    }

    /**
     * Returns 0 when no resource of that name and type exists; 0 is never a valid resource id.
     */
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdResId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getStringResId(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getDrawableResId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getLayoutResId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getColorResId(Context context, String name) {
        return get(context, name, "color");
    }

    public static int getAnimResId(Context context, String name) {
        return get(context, name, "anim");
    }
}
