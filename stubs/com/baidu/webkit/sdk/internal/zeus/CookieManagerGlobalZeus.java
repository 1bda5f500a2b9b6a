// Stands in for the maker's own web kernel (engine 1, "zeus"), which is not in the tree. Engine 1
// is never the current engine here, so these calls are not reached; they answer as a kernel that
// allows nothing.
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;

public final class CookieManagerGlobalZeus {
    private CookieManagerGlobalZeus() {
    }

    public static boolean allowFileSchemeCookies(Context context) {
        return false;
    }

    public static void setAcceptFileSchemeCookies(Context context, boolean accept) {
    }
}
