package com.baidu.searchbox.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.TaskScheduler;
import com.baidu.searchbox.login.a.SapiAccountHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's names in step with the stored bduss: checks the bduss with the server and
 * tells the registered listeners when the login status changes.
 */
public final class LoginManager {

    static final boolean DEBUG = SearchBox.DEBUG;

    static final String TAG = "LoginManager";

    /** The ConfigStore key of the URL that checks a bduss. */
    public static final String VALIDATE_URL_KEY = "bduss_validate_url";

    private static LoginManager sInstance;

    final Context context;

    /** Told of each login status change, on the handler's thread. */
    final List<LoginStatusChangedListener> listeners = new ArrayList<LoginStatusChangedListener>();

    /**
     * Main looper, so listeners always run on the UI thread, whichever thread reports the change.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LoginManager(Context context) {
        this.context = context;
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LoginManager(context.getApplicationContext());
        }
        return sInstance;
    }

    Handler getHandler() {
        return this.handler;
    }

    /**
     * True while login info with a bduss is stored.
     */
    public boolean isLogin() {
        // Reads the preferences on every call.
        return LoginInfoStore.getInstance(this.context).getLoginInfo() != null;
    }

    /**
     * Checks the stored bduss with the server in the background, which fills in the user's names
     * or, for an invalid bduss, logs out. Without force it is skipped once the names are known.
     */
    public void refreshUserInfo(boolean force) {
        LoginInfo info = LoginInfoStore.getInstance(this.context).getLoginInfo();
        // Nothing is stored, so there is no bduss to check.
        if (info == null) {
            return;
        }
        // The user name is what marks the names as known.
        if (!force && !TextUtils.isEmpty(getLoginValue("login_username"))) {
            return;
        }
        TaskScheduler.execute(new BdussValidateTask(this, info, true, null, false),
                "refresh_user_info");
    }

    /**
     * Takes the sign-in SDK's session into the stored login info after a sign-in, forgets the names
     * of an earlier user and tells the listeners.
     */
    public void syncLoginState() {
        // The earlier user's names are removed before the listeners hear of the new session.
        clearLoginState();
        // The result of saveSession is passed on as the logged-in state.
        notifyLoginStatusChanged(SapiAccountHelper.saveSession(), true);
    }

    void saveLoginValue(String key, String value) {
        // Kept in the default preferences, apart from the login_info file.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                .putString(key, value).apply();
    }

    String getLoginValue(String key) {
        return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, null);
    }

    /**
     * Forgets the user's names saved by saveLoginValue.
     */
    void clearLoginState() {
        // Removing login_username makes the next refreshUserInfo run the check even without force.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                .remove("login_displayname")
                .remove("login_username")
                .remove("login_userid")
                .apply();
    }

    /**
     * Posts the change to every listener on the handler's thread.
     */
    void notifyLoginStatusChanged(boolean loggedIn, boolean force) {
        // Always posted, even from the main thread, so listeners never run inside the caller.
        this.handler.post(new NotifyLoginStatusTask(this, loggedIn, force));
    }

    void notifyLogout(boolean force) {
        notifyLoginStatusChanged(false, force);
    }
}
