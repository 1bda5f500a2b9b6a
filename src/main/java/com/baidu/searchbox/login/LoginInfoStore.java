/*
 * Stores the signed-in user's bduss, ptoken, stoken and username in a private preferences file
 * named login_info, through one process-wide instance. A stored record counts as a login only
 * while its bduss is non-empty.
 */
package com.baidu.searchbox.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the login info of the signed-in user in the preferences, across runs.
 */
public final class LoginInfoStore {

    private static final String PREFS_NAME = "login_info";

    private static LoginInfoStore sInstance;

    private final Context context;

    private LoginInfoStore(Context context) {
        this.context = context;
    }

    public static synchronized LoginInfoStore getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the singleton holds on to no activity.
            sInstance = new LoginInfoStore(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The stored login info, or null when none is stored (no bduss).
     */
    public LoginInfo getLoginInfo() {
        SharedPreferences prefs = prefs();
        String bduss = prefs.getString("bduss", null);
        // An empty or missing bduss means no login, even when the other keys still hold values.
        if (TextUtils.isEmpty(bduss)) {
            return null;
        }
        LoginInfo info = new LoginInfo();
        info.bduss = bduss;
        info.pToken = prefs.getString("ptoken", null);
        info.stoken = prefs.getString("stoken", null);
        info.userName = prefs.getString("username", null);
        return info;
    }

    public void saveLoginInfo(LoginInfo info) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following getLoginInfo already sees the new values.
        prefs().edit()
                .putString("bduss", info.bduss)
                .putString("ptoken", info.pToken)
                .putString("stoken", info.stoken)
                .putString("username", info.userName)
                .apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }

    private SharedPreferences prefs() {
        return this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
