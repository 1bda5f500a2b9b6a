package com.baidu.barcode.utils;

import android.os.Build;

/** Whether the camera preview can be shown in portrait (Camera.setDisplayOrientation, API 8). */
public final class PortraitUtils {
    private PortraitUtils() {
    }

    public static boolean supportCameraPortrait() {
        // FROYO is API 8; on anything older this returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
