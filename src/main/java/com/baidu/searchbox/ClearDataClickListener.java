/*
 * Runs the clear button on the space management page by reading the activity's itemChecked flags
 * by index. When index 4 is checked, it only asks for confirmation through a dialog whose positive
 * button leads to ManageSpaceActivity.clearAllData. Otherwise it clears each chosen kind of data
 * in turn (0 cache, 1 history, 2 cookies, 3 form data) through a BWebView built for this click,
 * then closes the activity.
 */
package com.baidu.searchbox;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.login.LoginInfo;
import com.baidu.searchbox.login.LoginInfoStore;
import com.baidu.searchbox.login.LoginManager;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BWebView;

/**
 * Listener of clear button in space management page
 */
class ClearDataClickListener implements OnClickListener {
    final ManageSpaceActivity activity;

    ClearDataClickListener(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Index 4 takes priority: with it checked, flags 0 to 3 are not acted on here, and the
        // activity stays open until the dialog is answered.
        if (activity.itemChecked[4]) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                                    .setTitle(activity.getString(R.string.clear_data_dlg_title)).setIcon(android.R.drawable.ic_dialog_alert)
                                    .setMessage(activity.getString(R.string.clear_data_dlg_text))
                                    .setPositiveButton(R.string.dialog_positive_button_text, new ClearDataConfirmListener(this))
                                    .setNegativeButton(R.string.dialog_nagtive_button_text, null).create();
            dialog.show();
        } else {
            // Used only to reach the web view clear methods; it is not attached to any layout
            // here.
            BWebView webView = new BWebView(activity);
            if (activity.itemChecked[0]) {
                if (ManageSpaceActivity.DEBUG) {
                    Log.d("cl", "clear cache dir");
                }
                // Removes both the app's cache directory on disk and the web view's cache.
                FileUtils.deleteFile(activity.getCacheDir());
                webView.clearCache(true);
            }
            if (activity.itemChecked[1]) {
                if (ManageSpaceActivity.DEBUG) {
                    Log.d("cl", "clear search history");
                }
                webView.clearHistory();
                HistoryControl.getInstance().clearHistory();
            }
            if (activity.itemChecked[2]) {
                if (ManageSpaceActivity.DEBUG) {
                    Log.d("cl", "clear cookies");
                }
                LoginManager loginMgr = LoginManager.getInstance(activity);
                LoginInfo loginAccount = null;
                if (loginMgr.isLogin()) {
                    LoginInfoStore loginStore = LoginInfoStore.getInstance(activity);
                    // remember current login account
                    loginAccount = loginStore.getLoginInfo();
                }
                // The logged-in account, if any, was read first so it can be written back after
                // the wipe.
                BCookieManager.getInstance().removeAllCookie();
                // after clearing cookies, we need to recover the account info
                Handler handler = activity.handler;
                CookieClearTask cookieClearTask = new CookieClearTask(this, loginAccount);
                // Posted to the activity's handler rather than run inline. The task polls
                // hasCookies up to ten times, 50 ms apart, before restoring the account and
                // syncing the profile cookie.
                handler.post(cookieClearTask);
            }
            if (activity.itemChecked[3]) {
                if (ManageSpaceActivity.DEBUG) {
                    Log.d("cl", "clear form");
                }
                webView.clearFormData();
            }
            activity.finish();
        }
    }
}
