/*
 * Handles the positive button of the privacy settings' cookie-clearing dialog. It wipes every
 * cookie, shows a confirmation toast, and starts a background thread named "maintain info" that
 * runs CookieClearTask. That task puts a logged-in account back once the cookie store reports
 * empty.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.searchbox.login.LoginInfo;
import com.baidu.searchbox.login.LoginInfoStore;
import com.baidu.searchbox.login.LoginManager;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.util.AppUtils;
import com.baidu.webkit.sdk.BCookieManager;

class ClearCookiesConfirmListener implements DialogInterface.OnClickListener {
    final PrivacySettingsFragment fragment;

    ClearCookiesConfirmListener(PrivacySettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        Context appCtx = fragment.getActivity().getApplicationContext();
        LoginManager loginMgr = LoginManager.getInstance(appCtx);
        // Stays null when nobody is logged in, and then CookieClearTask only syncs the profile
        // cookie and restores no account.
        LoginInfo loginAccount = null;
        if (loginMgr.isLogin()) {
            LoginInfoStore loginStore = LoginInfoStore.getInstance(appCtx);
            // remember current login account
            loginAccount = loginStore.getLoginInfo();
        }
        // The account was read before this call so it survives the wipe.
        BCookieManager.getInstance().removeAllCookie();
        Thread cookieClearTask =  AppUtils.newThread(new CookieClearTask(appCtx, loginAccount), "maintain info");
        cookieClearTask.start();
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.finish_clean_visit_cookies), Toast.LENGTH_SHORT).show();
    }
}
