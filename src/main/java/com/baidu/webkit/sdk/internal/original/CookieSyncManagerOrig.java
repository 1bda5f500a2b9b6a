/*
 * Wraps the stock CookieSyncManager, created for the given context in the constructor, and
 * forwards start, stop and reset to it. run, sync and syncFromRamToFlash all bypass it and flush
 * the stock CookieManager directly.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.webkit.sdk.BCookieSyncManager;

/**
 * BCookieSyncManager over the stock CookieSyncManager; a sync flushes the cookie store.
 */
@SuppressWarnings("deprecation")
public class CookieSyncManagerOrig extends BCookieSyncManager {
    private final CookieSyncManager mManager;

    public CookieSyncManagerOrig(Context context) {
        mManager = CookieSyncManager.createInstance(context);
    }

    @Override
    public void resetSync() {
        mManager.resetSync();
    }

    @Override
    public void run() {
        syncFromRamToFlash();
    }

    @Override
    public void startSync() {
        mManager.startSync();
    }

    @Override
    public void stopSync() {
        mManager.stopSync();
    }

    @Override
    public void sync() {
        syncFromRamToFlash();
    }

    @Override
    protected void syncFromRamToFlash() {
        // flush writes the cookies held in memory to persistent storage and blocks the caller
        // until it is done.
        CookieManager.getInstance().flush();
    }
}
