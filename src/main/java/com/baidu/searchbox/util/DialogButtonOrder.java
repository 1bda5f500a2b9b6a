package com.baidu.searchbox.util;

import android.content.Context;
import android.os.Build;

/**
 * Which slot of an alert dialog each button takes: 1 positive, 2 neutral, 3 negative (see
 * ThemedAlertDialogBuilder). From Android 4.0 the platform draws the positive button on the
 * right; before that it drew it on the left, so there positive and negative swap slots and the
 * confirming button stays on the right everywhere.
 */
public final class DialogButtonOrder {
    private DialogButtonOrder() {
    }

    /**
     * Depends on the running platform only; the context arguments are not read.
     */
    private static boolean swapped() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static int getPositiveButtonPosition(Context context) {
        return swapped() ? 3 : 1;
    }

    public static int getNeutralButtonPosition(Context context) {
        // The neutral button keeps the middle slot on every version, so only positive and negative
        // ever move.
        return 2;
    }

    public static int getNegativeButtonPosition(Context context) {
        return swapped() ? 1 : 3;
    }
}
