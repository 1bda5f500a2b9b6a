/*
 * Abstract cookie sync task whose instances come from BWebKitFactory. createInstance ignores its
 * context argument and, like getInstance, returns the factory's instance.
 */
package com.baidu.webkit.sdk;

import android.content.Context;

public abstract class BCookieSyncManager implements Runnable {
    protected static final String LOGTAG = "BWebSync";

    public static synchronized BCookieSyncManager createInstance(final Context context) {
        return BWebKitFactory.createCookieSyncManagerInstance();
    }

    public static synchronized BCookieSyncManager getInstance() {
        return BWebKitFactory.getCookieSyncManagerInstance();
    }

    public abstract void resetSync();

    @Override
    public abstract void run();

    public abstract void startSync();

    public abstract void stopSync();

    public abstract void sync();

    protected abstract void syncFromRamToFlash();
}
