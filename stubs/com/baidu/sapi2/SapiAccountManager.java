/*
 * Stand-in for the sign-in SDK's SapiAccountManager (com.baidu.sapi2), which is not available. No
 * passport server stands behind it: it keeps the signed-in account (the session) in memory and in
 * the preferences of the context given to init, and SapiAccountService answers from that session.
 */
package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SapiAccountManager {
    private static final String PREFS_NAME = "sapi_session";
    private static final String[] KEYS = {"bduss", "ptoken", "stoken", "displayname", "username", "uid"};

    private static SapiAccountManager instance;

    private final SapiAccountService accountService = new SapiAccountService(this);

    private SapiConfiguration configuration;

    private SapiAccount session;

    private SapiAccountManager() {
    }

    public static synchronized SapiAccountManager getInstance() {
        if (instance == null) {
            instance = new SapiAccountManager();
        }
        return instance;
    }

    /** Takes the configuration and loads the session saved by an earlier run, if any. */
    public synchronized void init(SapiConfiguration config) {
        this.configuration = config;
        SharedPreferences prefs = prefs();
        SapiAccount account = new SapiAccount();
        account.bduss = prefs.getString("bduss", null);
        account.ptoken = prefs.getString("ptoken", null);
        account.stoken = prefs.getString("stoken", null);
        account.displayname = prefs.getString("displayname", null);
        account.username = prefs.getString("username", null);
        account.uid = prefs.getString("uid", null);
        this.session = TextUtils.isEmpty(account.bduss) ? null : account;
    }

    public synchronized boolean isLogin() {
        return this.session != null;
    }

    public synchronized SapiAccount getSession() {
        return this.session;
    }

    /** One value of the session by its key (bduss, ptoken, stoken, displayname, username, uid). */
    public synchronized String getSession(String key) {
        if (this.session == null) {
            return null;
        }
        switch (key) {
            case "bduss":
                return this.session.bduss;
            case "ptoken":
                return this.session.ptoken;
            case "stoken":
                return this.session.stoken;
            case "displayname":
                return this.session.displayname;
            case "username":
                return this.session.username;
            case "uid":
                return this.session.uid;
            default:
                return null;
        }
    }

    public SapiAccountService getAccountService() {
        return this.accountService;
    }

    /** Signs in the account that a login page returned in the intent's extras (named as the keys). */
    public void login(Intent intent) {
        SapiAccount account = new SapiAccount();
        account.bduss = intent.getStringExtra("bduss");
        account.ptoken = intent.getStringExtra("ptoken");
        account.stoken = intent.getStringExtra("stoken");
        account.displayname = intent.getStringExtra("displayname");
        account.username = intent.getStringExtra("username");
        account.uid = intent.getStringExtra("uid");
        validate(account);
    }

    /** Makes the account the session; an account without a bduss is ignored. */
    public synchronized void validate(SapiAccount account) {
        if (account == null || TextUtils.isEmpty(account.bduss)) {
            return;
        }
        this.session = account;
        save();
    }

    public synchronized void logout() {
        this.session = null;
        save();
    }

    /** Writes the session to the preferences; before init it lives in memory only. */
    synchronized void save() {
        if (this.configuration == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit().clear();
        if (this.session != null) {
            String[] values = {this.session.bduss, this.session.ptoken, this.session.stoken,
                    this.session.displayname, this.session.username, this.session.uid};
            for (int i = 0; i < KEYS.length; i++) {
                editor.putString(KEYS[i], values[i]);
            }
        }
        editor.apply();
    }

    private SharedPreferences prefs() {
        return this.configuration.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
