package com.baidu.searchbox.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's store of settings sent by the server, such as the user-agent rewrite rule
 * ("uamatchreg" and "uareplacereg"). Values are read through the instance once it is made, and
 * straight from the store before that.
 */
public final class SearchDatabase {
    static final String PREFS_NAME = "search_database";
    static final String KEY_UA_MATCH_REGEX = "uamatchreg";
    static final String KEY_UA_REPLACE_REGEX = "uareplacereg";

    private static SearchDatabase sInstance;

    private final SharedPreferences mPrefs;

    private SearchDatabase(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SearchDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SearchDatabase(context.getApplicationContext());
        }
        return sInstance;
    }

    public static synchronized boolean isInitialized() {
        return sInstance != null;
    }

    /**
     * The stored value, or null when the server never sent one.
     */
    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public static String getUaMatchRegex(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_UA_MATCH_REGEX, null);
    }

    public static String getUaReplaceRegex(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_UA_REPLACE_REGEX, null);
    }
}
