/*
 * Static wrapper that keeps the sign-in SDK's account manager in step with the app's
 * LoginInfoStore. saveSession copies the SDK session's bduss, ptoken and stoken into the store,
 * validateSession hands stored tokens back to the SDK, and relogin2 renews the session through
 * ReloginCallback, which saves again on success. checkLoginStatus joins these: a live SDK session
 * is saved and renewed on a background task, otherwise stored tokens are pushed into the SDK and
 * renewed. initSapi configures the manager singleton that every other method goes through.
 */
package com.baidu.searchbox.login.a;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.utils.enums.BindType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.TaskScheduler;
import com.baidu.searchbox.login.LoginInfo;
import com.baidu.searchbox.login.LoginInfoStore;
import com.baidu.searchbox.login.PortraitListener;

public final class SapiAccountHelper {

    private static final boolean DEBUG = SearchBox.DEBUG;

    /**
     * With a live session, the save and relogin run on the scheduler. Without one, the store is
     * read and validated on the calling thread, and relogin2 then acts only if a session exists
     * afterwards. An empty store does nothing.
     */
    public static void checkLoginStatus() {
        SapiAccountManager manager = SapiAccountManager.getInstance();
        if (manager.isLogin()) {
            TaskScheduler.execute(new LoginStatusCheckTask(),
                    "check_login_status");
        } else {
            if (SapiAccountHelper.validateSession(null, null, null)) {
                SapiAccountHelper.relogin2(null);
            }
        }
    }


    public static void initSapi(Context context) {
        // The SDK keeps this configuration, so it is built from the application context rather
        // than whatever context the caller passed.
        Context appCtx = context.getApplicationContext();
        SapiConfiguration configuration = new SapiConfiguration.Builder(appCtx)
                .setProductLineInfo("YOUR_TPL", "YOUR_APP_ID",
                        "YOUR_APP_SIGN_KEY")
                        .setRuntimeEnvironment(Domain.DOMAIN_ONLINE)
                        .setSocialBindType(BindType.IMPLICIT)
                        .loginShareStrategy(LoginShareStrategy.CHOICE)
                        .setFirstLaunchListener(new EmptyFirstLaunchListener())
                        .smsLoginConfig(
                                new SapiConfiguration.SmsLoginConfig(Switch.OFF, Switch.OFF,
                                        Switch.OFF
                                        ))
                                        .skin("file:///android_asset/sapi_theme/style.css")
                                        .debug(DEBUG)
                                        .build();
        // init sapi account manager
        SapiAccountManager.getInstance().init(configuration);
    }


    public static void login2(Intent intent) {
        SapiAccountManager.getInstance().login(intent);
    }

    public static void fetchPortrait(PortraitListener l) {
        // Each path that cannot fetch reports null to the listener at once, and a null listener is
        // tolerated; only a present session starts the asynchronous fetch.
        if (!SapiAccountHelper.isLoggedIn()) {
            if (l != null) {
                l.onPortraitLoaded(null);
            }
            return;
        }
        SapiAccount userSession = SapiAccountManager.getInstance().getSession();
        if (userSession == null) {
            if (l != null) {
                l.onPortraitLoaded(null);
            }
        } else {
            // The result arrives later through PortraitCallback, using the session's three tokens.
            SapiAccountManager.getInstance().getAccountService().getPortrait(
                    new PortraitCallback(l),
                    userSession.bduss,
                    userSession.ptoken,
                    userSession.stoken
                    );
        }
    }

    /**
     * completion runs only on a successful relogin, via ReloginCallback; with no session or no
     * relogin credentials, nothing is sent and completion is never run.
     */
    public static void relogin2(Runnable completion) {
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        if (session != null) {
            SapiAccount.ReloginCredentials crs = session.getReloginCredentials();
            if (crs != null) {
                SapiAccountManager.getInstance().getAccountService().
                relogin(
                    new ReloginCallback(completion),
                    crs);
            }
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null bduss counts as current when the SDK
     * has no bduss either, and LoginSuccessTask would then call logout2.
     */
    public static boolean isBdussCurrent(String bdussToCheck) {
        return TextUtils.equals(
            bdussToCheck,
            SapiAccountManager.getInstance().getSession("bduss"));
    }

    /**
     * Returns true once validate has been called with the stored tokens, not once the SDK accepts
     * them, and false only when the store holds no login info. Null names, as checkLoginStatus
     * passes, go into the account unchanged.
     */
    public static boolean validateSession(String displayname, String username, String uid) {
        boolean r = false;
        LoginInfo information = LoginInfoStore.getInstance(SearchBox.getAppContext()).getLoginInfo();
        if (information != null) {
            SapiAccount account = new SapiAccount();
            account.bduss = information.bduss;
            account.ptoken = information.pToken;
            account.stoken = information.stoken;
            account.displayname = displayname;
            account.username = username;
            account.uid = uid;
            SapiAccountManager.getInstance().validate(account);
            r = true;
        }
        return r;
    }

    /**
     * Ends the session and forgets the stored login info, from which checkLoginStatus would
     * otherwise restore it at the next start.
     */
    public static void logout2() {
        SapiAccountManager.getInstance().logout();
        LoginInfoStore.getInstance(SearchBox.getAppContext()).clear();
    }

    public static boolean isLoggedIn() {
        return SapiAccountManager.getInstance().isLogin();
    }


    public static String getDisplayName() {
        return SapiAccountManager.getInstance().getSession("displayname");
    }


    public static String getUid() {
        return SapiAccountManager.getInstance().getSession("uid");
    }


    /**
     * Returns false and leaves the store alone when the SDK's bduss is null or empty; otherwise it
     * passes a new LoginInfo with the session's tokens to the store. userName is not copied, so
     * that LoginInfo has a null userName.
     */
    public static boolean saveSession() {
        boolean r = false;
        SapiAccountManager manager = SapiAccountManager.getInstance();
        String bduss = manager.getSession("bduss");
        if (!TextUtils.isEmpty(bduss)) {
            LoginInfo information = new LoginInfo();
            information.bduss = bduss;
            information.pToken = manager.getSession("ptoken");
            information.stoken = manager.getSession("stoken");
            LoginInfoStore.getInstance(SearchBox.getAppContext()).saveLoginInfo(information);
            r = true;
        }
        return r;
    }
}
