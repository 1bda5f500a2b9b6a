package com.baidu.searchbox;

import android.app.Application;
/**
 * The application. Holds the application context for the many classes that reach it statically,
 * and the debug switches that they read.
 */
public class SearchBox extends Application {
    /**
     * A compile-time constant. DEBUG and D copy it, so every check on them is fixed at build time.
     */
    public static final boolean GLOBAL_DEBUG = false;
    public static final boolean DEBUG = GLOBAL_DEBUG;
    public static final boolean D = DEBUG;

    private static SearchBox sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before initSapi, so code reached from it can use getAppContext(). Before
        // this line the getter returns null.
        sAppContext = this;
        com.baidu.searchbox.login.a.SapiAccountHelper.initSapi(this);
    }

    public static SearchBox getAppContext() {
        return sAppContext;
    }
}
