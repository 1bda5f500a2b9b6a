/*
 * Implements BCookieManager by passing each call to the process-wide stock CookieManager, fetched
 * anew on every call through manager(). The private-browsing variants ignore their flag and use
 * the one shared store. The remove calls pass a null callback, so they run without reporting when
 * they finish.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.webkit.CookieManager;

import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BWebAddress;

/**
 * BCookieManager over the stock CookieManager.
 */
public class CookieManagerOrig extends BCookieManager {

    /**
     * Static, like the stock call it wraps, so the setting covers the whole process rather than
     * one manager.
     */
    public static boolean allowFileSchemeCookies() {
        return CookieManager.allowFileSchemeCookies();
    }

    public static void setAcceptFileSchemeCookies(boolean accept) {
        CookieManager.setAcceptFileSchemeCookies(accept);
    }

    private CookieManager manager() {
        return CookieManager.getInstance();
    }

    @Override
    protected boolean acceptCookieImpl() {
        return manager().acceptCookie();
    }

    /**
     * The stock view keeps its cookie store itself; the cookies are dropped instead.
     */
    @Override
    public void deleteCookieFile(Context c) {
        manager().removeAllCookies(null);
    }

    @Override
    public String getCookie(String url) {
        return manager().getCookie(url);
    }

    /**
     * The stock view keeps no separate private-browsing cookies.
     */
    @Override
    public String getCookie(String url, boolean privateBrowsing) {
        return manager().getCookie(url);
    }

    @Override
    protected String getCookieImpl(BWebAddress uri) {
        // The address's toString supplies "http" for a missing scheme and "/" for an empty path,
        // so the lookup URL always has both.
        return manager().getCookie(uri.toString());
    }

    @Override
    protected boolean hasCookiesImpl() {
        return manager().hasCookies();
    }

    @Override
    protected boolean hasCookiesImpl(boolean privateBrowsing) {
        // The flag is ignored, and the answer covers the one shared store.
        return manager().hasCookies();
    }

    @Override
    public void removeAllCookie() {
        manager().removeAllCookies(null);
    }

    @Override
    public void removeExpiredCookie() {
        manager().removeExpiredCookie();
    }

    @Override
    public void removeSessionCookie() {
        manager().removeSessionCookies(null);
    }

    @Override
    protected void setAcceptCookieImpl(boolean flag) {
        manager().setAcceptCookie(flag);
    }

    @Override
    protected void setCookieImpl(String url, String value) {
        manager().setCookie(url, value);
    }
}
