/*
 * Holds the device's identity values: a stored uid, a string of screen size and version, their
 * Base64 forms, a tn value and a value from the encoder's version. A single instance is created
 * lazily from the application context. Its constructor reads or creates the uid in the "identity"
 * preferences and computes the encoded strings once. tn and last tn load on first request and are
 * written back to the same preferences. processUserAgent rewrites a browser user agent with
 * regexes from SearchDatabase and caches each result, and syncCookie puts the encoded uid into the
 * webkit cookie store.
 */
package com.baidu.searchbox.pad.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import android.util.Log;
import com.baidu.android.common.util.CommonParam;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.database.SearchDatabase;
import com.baidu.searchbox.pad.debug.DebugLog;
import com.baidu.searchbox.update.UpdateUtils;
import com.baidu.util.Base64Encoder;
import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BCookieSyncManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * User identity.
 */
public final class UserProfile {
    private static final boolean DEBUG = SearchBox.DEBUG;

    private static UserProfile sInstance;
    private Context mContext;
    private String mEnUid;
    private String mUa;
    private String mEnUa;
    private String mEnBdUa;
    private String mTn;
    private String mLastTn;
    /**
     * The "identity" preferences file; every value this class stores is kept here.
     */
    private SharedPreferences mSettings;
    private String mVersionName;
    private String mCtv;
    private String mUid;
    /**
     * Maps each unmodified input user agent to its rewritten form, so a given input is rewritten
     * only once.
     */
    private HashMap<String, String> mProcessedUa = new HashMap<String, String>(2);

    /**
     * getter the instance of UserProfile
     */
    public static UserProfile getInstance() {
        // Built from the application context on the first call; the check under the class lock
        // keeps two racing first calls from both running the constructor.
        if (sInstance == null) {
            synchronized (UserProfile.class) {
                if (sInstance == null) {
                    sInstance = new UserProfile(SearchBox.getAppContext());
                }
            }
        }
        return sInstance;
    }

    private UserProfile(Context ctx) {
        if (DEBUG) {
            DebugLog.startTiming();
        }
        // Keeps the application context rather than the caller's, because the single instance
        // lives as long as the process.
        mContext = ctx.getApplicationContext();
        mSettings = mContext.getSharedPreferences("identity", Context.MODE_PRIVATE);
        mVersionName = getVersionName(ctx);
        mUid = loadUid(mContext);
        // The encoded forms are computed once here, so later changes to the stored values do not
        // change them.
        mEnUid = new String(Base64Encoder.encode(mUid.getBytes()));
        mUa = buildUa(ctx);
        mEnUa = new String(Base64Encoder.encode(mUa.getBytes()));
        // The prefix is added to the plain string before encoding, not to the encoded form.
        String bdUa = "bd_" + mUa;
        mEnBdUa = new String(Base64Encoder.encode(bdUa.getBytes()));
        // An encoder version of 0 is reported as "1", any other value as its decimal string;
        // syncCookie checks this value.
        int ctvi = Base64Encoder.getVersion();
        if (ctvi == 0) {
            mCtv = "1";
        } else {
            mCtv = String.valueOf(ctvi);
        }

        if (DEBUG) {
            DebugLog.stopTiming();
            Log.d(UserProfile.class.getSimpleName(), toString());
        }
    }

    /**
     * tnconfig is written from getLastTn the first time it is empty; after that the stored value
     * wins, even when the last tn changes later.
     */
    private String loadTn(Context ctx) {
        String tn = mSettings.getString("tnconfig", "");
        if (TextUtils.isEmpty(tn)) {
            tn = getLastTn();
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString("tnconfig", tn);
            editor.commit();
        } else {
            if (DEBUG) {
                Log.d(UserProfile.class.getSimpleName(), "load tn from local, tn = " + tn);
            }
        }

        if (TextUtils.isEmpty(tn)) {
            // 默认为757b
            tn = "757b";
        }
        return tn;
    }

    /**
     * Only the path is URL-encoded as UTF-8; the base is joined unchanged.
     */
    private String joinEncodedPath(String base, String path) {
        try {
            path = URLEncoder.encode(path, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return joinPath(base, path);
    }

    /**
     * Reads only the first line of the raw tnconfig resource; an empty or unreadable line gives
     * the fixed default.
     */
    private String loadTnFromRaw(Context ctx) {
        InputStream ins = ctx.getResources().openRawResource(com.baidu.searchbox.pad.R.raw.tnconfig);
        BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
        String tn = null;
        try {
            tn = reader.readLine();
            ins.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (DEBUG) {
            Log.d(UserProfile.class.getSimpleName(), "load tn from R.raw.tnconfig, tn = " + tn);
        }

        if (TextUtils.isEmpty(tn)) {
            tn = "757b";
        }

        return tn;
    }

    /**
     * A null or empty base gives the path alone; otherwise a slash joins them, so ("a", "b") gives
     * "a/b" and (null, "b") gives "b".
     */
    private String joinPath(String base, String path) {
        if (TextUtils.isEmpty(base)) {
            base = "";
        } else {
            base = base + "/";
        }
        return base + path;
    }

    /**
     * Compares the stored lasttn with the value bundled in the raw resource. When they differ, or
     * nothing is stored, the bundled value is saved and added to the trace, so the returned value
     * always equals the bundled one.
     */
    private String loadLastTn(Context ctx) {
        String lastTn = mSettings.getString("lasttn", "");
        String tnFromRaw = loadTnFromRaw(ctx);

        boolean stored = !TextUtils.equals(lastTn, tnFromRaw);
        if (stored || TextUtils.isEmpty(lastTn)) {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString("lasttn", tnFromRaw);
            editor.commit();

            appendTnTrace(tnFromRaw);
            if (DEBUG) {
                Log.d(UserProfile.class.getSimpleName(), "load tn from apk, lastTn = " + tnFromRaw);
            }
            lastTn = tnFromRaw;
        } else {
            if (DEBUG) {
                Log.d(UserProfile.class.getSimpleName(), "load tn from local, lastTn = " + lastTn);
            }
        }
        return lastTn;
    }

    /**
     * Builds an underscore-joined history of bundled values: a trace of "a" plus a new value "b"
     * becomes "a_b".
     */
    private void appendTnTrace(String tnFromRaw) {
        String tn = mSettings.getString("tntrace", "");
        if (!TextUtils.isEmpty(tn)) {
            tn = tn + "_" + tnFromRaw;
        } else {
            tn = tnFromRaw;
        }
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString("tntrace", tn);
        editor.commit();
    }

    /**
     * The result is width_height_android_version_density; for example, 1280x800 at 160 dpi with
     * version 1.0 gives "1280_800_android_1.0_160". It reads mVersionName, so the constructor must
     * set that first.
     */
    private String buildUa(Context ctx) {
        DisplayMetrics display = ctx.getResources().getDisplayMetrics();
        int width = display.widthPixels;
        int height = display.heightPixels;
        int density = display.densityDpi;
        String os = "android";
        StringBuffer sb = new StringBuffer();
        sb.append(width).append("_").append(height).append("_").append(os).append(
                "_").append(mVersionName).append("_").append(density);
        String ua = sb.toString();
        if (DEBUG) {
            Log.d(UserProfile.class.getSimpleName(), "ua = " + ua);
        }
        return ua;
    }

    private String getVersionName(Context ctx) {
        String versionCode = "1.0.0.0";
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * The uid comes from CommonParam.getCUID once and is stored under uid_v3; later runs reuse the
     * stored value.
     */
    private String loadUid(Context ctx) {
        String uid = mSettings.getString("uid_v3", "");
        if (TextUtils.isEmpty(uid)) {
            uid = getCuid(ctx);
            if (DEBUG) {
                Log.d(UserProfile.class.getSimpleName(), "new generated uid " + uid);
            }
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString("uid_v3", uid);
            editor.commit();
        } else {
            if (DEBUG) {
                Log.d(UserProfile.class.getSimpleName(), "load uid from local " + uid);
            }
        }
        return uid;
    }

    private String getCuid(Context ctx) {
        return CommonParam.getCUID(ctx);
    }

    /**
     * marked active
     */
    public void markActive(String time) {
        // Stores the given time string, the active flag and the current wall-clock millis, which
        // getActiveSuccTime returns.
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("active", true);
        editor.putString("time", time);
        editor.putLong("active_succ_time", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * User-agent encoded with Base64
     */
    public String getEnUa() {
        return mEnUa;
    }

    /**
     * 处理UA
     *
     * @param originalUserAgent 原始UA
     */
    public String processUserAgent(String originalUserAgent) {
        if (DEBUG) {
            DebugLog.logCaller();
        }
        // A null input comes back as null without touching the cache.
        String ua = originalUserAgent;
        if (ua != null) {
            String cachedUA = mProcessedUa.get(ua);
            if (DEBUG) {
                Log.d(UserProfile.class.getSimpleName(), "originalUserAgent = " + originalUserAgent);
            }
            if (cachedUA == null) {
                // 检查内核UA是否已经被修改过, 修改过的UA不需要重复处理.
                if (DEBUG) {
                    Log.d(UserProfile.class.getSimpleName(), "ua = " + cachedUA);
                }
                // On a cache miss the identity suffix becomes "searchboxpad/<version> (Searchbox;
                // P1 <os version>)"; with version 1.0 and OS 4.0 that is "searchboxpad/1.0
                // (Searchbox; P1 4.0)".
                String identityString = "searchboxpad";
                String version = mVersionName + " " + "(Searchbox; P1 " +
                        PadInfo.getInstance().getOsVersion() +
                        ")";
                String id = joinPath(joinEncodedPath(null, identityString), version);

                String defRegex = null;
                String replaceRegex = null;
                // Takes the regexes from the database instance once it is initialized, and
                // otherwise through the static lookups that take the context.
                if (SearchDatabase.isInitialized()) {
                    // 已经初始化完成
                    defRegex = SearchDatabase.getInstance(mContext).getString("uamatchreg");
                    replaceRegex = SearchDatabase.getInstance(mContext).getString("uareplacereg");
                } else {
                    defRegex = SearchDatabase.getUaMatchRegex(mContext);
                    replaceRegex = SearchDatabase.getUaReplaceRegex(mContext);
                }

                // replaceFirst puts the replace pattern plus the suffix in place of the first
                // match and reads any '$' or '\' in that string as group references and escapes.
                // If either regex is missing, the input comes back unchanged and is not cached, so
                // the next call tries again.
                if (defRegex != null && replaceRegex != null) {
                    originalUserAgent = originalUserAgent.replaceFirst(defRegex, replaceRegex + id);
                    cachedUA = originalUserAgent;
                    mProcessedUa.put(ua, cachedUA);
                    if (DEBUG) {
                        Log.i(UserProfile.class.getSimpleName(), "processed ua:" + originalUserAgent);
                    }
                } else {
                    return originalUserAgent;
                }
            }
            ua = cachedUA;
        }
        return ua;
    }

    /**
     * User-agent combined with bd_, encoded with Base64
     */
    public String getEnBdUa() {
        return mEnBdUa;
    }

    public String getCtv() {
        return mCtv;
    }

    public long getActiveSuccTime() {
        long time = 0;
        if (mSettings != null) {
            time = mSettings.getLong("active_succ_time", 0);
        }
        return time;
    }

    public boolean isActive() {
        boolean active = false;
        if (mSettings != null) {
            active = mSettings.getBoolean("active", false);
        }
        return active;
    }

    /**
     * Loads on first use and keeps the value for the instance's lifetime; refreshTn reloads only
     * the last tn, never this one.
     */
    public String getTn() {
        if (mTn == null) {
            mTn = loadTn(mContext);
        }
        return mTn;
    }

    public String getLastTn() {
        if (mLastTn == null) {
            mLastTn = loadLastTn(mContext);
        }
        return mLastTn;
    }

    public void refreshTn() {
        if (DEBUG) {
            DebugLog.startTiming();
        }
        // While UpdateUtils reports an upgrade, the cached last tn stays as it is.
        if (!UpdateUtils.isUpgrading(mContext)) {
            mLastTn = loadLastTn(mContext);
            if (DEBUG) {
                DebugLog.stopTiming();
            }
        }
    }

    /**
     * unique user identity
     */
    public String getUid() {
        return mUid;
    }

    /**
     * unique user identity encoded with base64
     */
    public String getEnUid() {
        return mEnUid;
    }

    /**
     * Synchronizes the CUID cookie to webkit.
     */
    public void syncCookie() {
        if (DEBUG) {
            DebugLog.startTiming();
        }
        String enUid = mEnUid;
        BCookieSyncManager syncManager = BCookieSyncManager.getInstance();
        BCookieManager cookieManager = BCookieManager.getInstance();

        // The cookie is set only when the encoder version is neither 0 nor 1, since both give mCtv
        // "1". The value is URL-encoded because Base64 output can contain '+', '/' and '=';
        // max-age 31449600 seconds is 364 days.
        if (!TextUtils.equals(mCtv, "1")) {
            try {
                enUid = URLEncoder.encode(enUid, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            cookieManager.setCookie("www.searchbox.example", "BAIDUCUID" + "=" + enUid +
                    ";domain=.searchbox.example;path=/;max-age=31449600;");
            syncManager.sync();
        }
        if (DEBUG) {
            DebugLog.stopTiming();
        }

    }

    @Override
    public String toString() {
        // Calls getTn and getLastTn, so printing an instance may read the raw resource and write
        // preferences.
        return "UserProfile [mUid=" + mUid + ", mEnUid=" + mEnUid + ", mUa=" + mUa + ", mEnUa=" + mEnUa + ", mEnBdUa="
                + mEnBdUa + ", mTn=" + getTn() + ", mLastTn=" + getLastTn() + ", mSettings=" + mSettings + ", mVersionName=" + mVersionName
                + ", mCtv=" + mCtv + ", mProcessedUa=" + mProcessedUa + "]";
    }

}
