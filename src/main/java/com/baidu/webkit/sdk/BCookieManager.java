/*
 * Abstract cookie manager. Its static methods dispatch on BWebKitFactory.getCurEngine(): engine 0
 * goes to CookieManagerOrig, but only when VersionUtils reports version 12 or above, and engine 1
 * goes to CookieManagerGlobalZeus with the factory context. Its public synchronized instance
 * methods wrap protected Impl methods that subclasses supply, so those calls are serialized per
 * instance; the remaining abstract methods get no such lock here.
 */
package com.baidu.webkit.sdk;

import android.content.Context;

import com.baidu.webkit.sdk.internal.VersionUtils;
import com.baidu.webkit.sdk.internal.original.CookieManagerOrig;
import com.baidu.webkit.sdk.internal.zeus.CookieManagerGlobalZeus;

public abstract class BCookieManager {
    protected BCookieManager() {
        //do nothing
    }

    /**
     * Returns false for an unknown engine, and also for engine 0 below version 12, where the lack
     * of support is reported as well.
     */
    public static boolean allowFileSchemeCookies() {
        boolean ret = false;
        switch (BWebKitFactory.getCurEngine()) {
        case 0:
            if (VersionUtils.getCurrentVersion() >= 12) {
                ret = CookieManagerOrig.allowFileSchemeCookies();
            } else {
                VersionUtils.reportMethodNotSupport();
            }
            break;
        case 1:
            ret = CookieManagerGlobalZeus.allowFileSchemeCookies(BWebKitFactory
                    .getContext());
            break;
        default:
            break;
        }
        return ret;
    }

    /**
     * The instance comes from the factory; this class does not create or cache it.
     */
    public static synchronized BCookieManager getInstance() {
        return BWebKitFactory.getCookieManagerInstance();
    }

    /**
     * Unlike allowFileSchemeCookies, engine 0 below version 12 ignores the call silently without
     * reporting it.
     */
    public static void setAcceptFileSchemeCookies(final boolean accept) {
        switch (BWebKitFactory.getCurEngine()) {
        case 0:
            if (VersionUtils.getCurrentVersion() >= 12) {
                CookieManagerOrig.setAcceptFileSchemeCookies(accept);
            }
            break;
        case 1:
            CookieManagerGlobalZeus.setAcceptFileSchemeCookies(
                    BWebKitFactory.getContext(), accept);
            break;
        default:
            break;
        }
    }

    public synchronized boolean acceptCookie() {
        return acceptCookieImpl();
    }

    protected abstract boolean acceptCookieImpl();

    public abstract void deleteCookieFile(Context c);

    public synchronized String getCookie(BWebAddress uri) {
        return getCookieImpl(uri);
    }

    public abstract String getCookie(String url);

    public abstract String getCookie(String url, boolean privateBrowsing);

    protected abstract String getCookieImpl(BWebAddress uri);

    public synchronized boolean hasCookies() {
        return hasCookiesImpl();
    }

    public synchronized boolean hasCookies(boolean privateBrowsing) {
        return hasCookiesImpl(privateBrowsing);
    }

    protected abstract boolean hasCookiesImpl();

    protected abstract boolean hasCookiesImpl(boolean privateBrowsing);

    public abstract void removeAllCookie();

    public abstract void removeExpiredCookie();

    public abstract void removeSessionCookie();

    public synchronized void setAcceptCookie(boolean accept) {
        setAcceptCookieImpl(accept);
    }

    protected abstract void setAcceptCookieImpl(boolean flag);

    public synchronized void setCookie(String url, String value) {
        setCookieImpl(url, value);
    }

    protected abstract void setCookieImpl(String url, String value);

}
