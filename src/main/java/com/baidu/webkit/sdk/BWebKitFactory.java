package com.baidu.webkit.sdk;

import android.content.Context;

import com.baidu.searchbox.SearchBox;
import com.baidu.webkit.sdk.internal.original.CookieManagerOrig;
import com.baidu.webkit.sdk.internal.original.CookieSyncManagerOrig;
import com.baidu.webkit.sdk.internal.original.MimeTypeMapOrig;

/**
 * Picks the engine and hands out its singletons. Engine 0 is the stock android.webkit view, the
 * only one here; engine 1 is the maker's own kernel.
 */
public final class BWebKitFactory {
    public static final int ENGINE_ORIGINAL = 0;
    public static final int ENGINE_ZEUS = 1;

    private static Context sContext;
    private static BCookieManager sCookieManager;
    private static BCookieSyncManager sCookieSyncManager;
    private static BMimeTypeMap sMimeTypeMap;

    private BWebKitFactory() {
    }

    public static int getCurEngine() {
        // Always the stock engine; ENGINE_ZEUS is never returned.
        return ENGINE_ORIGINAL;
    }

    /**
     * The application's context.
     */
    public static synchronized Context getContext() {
        if (sContext == null) {
            // Taken once from the application and kept for the life of the process.
            sContext = SearchBox.getAppContext();
        }
        return sContext;
    }

    public static synchronized BCookieManager getCookieManagerInstance() {
        if (sCookieManager == null) {
            // One stock-backed manager per process, made on first call.
            sCookieManager = new CookieManagerOrig();
        }
        return sCookieManager;
    }

    /**
     * The sync manager is made once, on first use from either call; later calls give the same one.
     */
    public static synchronized BCookieSyncManager createCookieSyncManagerInstance() {
        if (sCookieSyncManager == null) {
            // Needs the context, so the first call here also fixes getContext's value.
            sCookieSyncManager = new CookieSyncManagerOrig(getContext());
        }
        return sCookieSyncManager;
    }

    public static synchronized BCookieSyncManager getCookieSyncManagerInstance() {
        // Goes through create, so a get before any create still makes the manager.
        return createCookieSyncManagerInstance();
    }

    public static synchronized BMimeTypeMap getMimeTypeMapInstance() {
        if (sMimeTypeMap == null) {
            sMimeTypeMap = new MimeTypeMapOrig();
        }
        return sMimeTypeMap;
    }
}
