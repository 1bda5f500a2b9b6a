package com.baidu.searchbox;

import android.content.Context;

import com.baidu.searchbox.login.LoginInfo;
import com.baidu.searchbox.login.LoginInfoStore;
import com.baidu.searchbox.pad.stats.UserProfile;
import com.baidu.webkit.sdk.BCookieManager;

/**
 * Puts back the remembered login account once cookies are gone, then resyncs user cookies.
 */
class CookieClearTask implements Runnable {
    final ClearDataClickListener clearDataClick;
    
    final LoginInfo account;

    /** Where the account is put back: the space management page, or the application. */
    final Context context;
    
    CookieClearTask(ClearDataClickListener clearDataClick, LoginInfo account) {
        this.clearDataClick = clearDataClick;
        this.account = account;
        this.context = clearDataClick.activity;
    }

    /** For the privacy settings' cookie clearing, which has no space management page. */
    CookieClearTask(Context context, LoginInfo account) {
        this.clearDataClick = null;
        this.account = account;
        this.context = context;
    }
    
    /**
     * Polls up to 10 times, 50 ms apart, about 500 ms in all. If cookies remain after the last
     * try, nothing is restored or synced. With no account, only the sync runs. An interrupt only
     * cuts one wait short.
     */
    public void run() {
        // wait up to 10 times for the cookies to be removed, then restore the account
        int i = 10;
        while (i > 0) {
            if (BCookieManager.getInstance().hasCookies()) {
                i--;
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (account != null) {
                LoginInfoStore loginStore = LoginInfoStore.getInstance(context);
                loginStore.saveLoginInfo(account);
                UserProfile.getInstance().syncCookie();
                break;
            } else {
                UserProfile.getInstance().syncCookie();
                break;
            }
        }
    }
}
