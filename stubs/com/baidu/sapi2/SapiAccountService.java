/*
 * Stand-in for the sign-in SDK's SapiAccountService (com.baidu.sapi2), which is not available. It
 * answers from the session SapiAccountManager holds, at once on the calling thread: tokens that
 * are not the session's fail through onSystemError.
 */
package com.baidu.sapi2;

import android.text.TextUtils;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.GetPortraitResponse;
import com.baidu.sapi2.shell.response.SapiResponse;

public final class SapiAccountService {
    /** No session, or the tokens given are not the session's. */
    public static final int ERROR_INVALID_SESSION = 400021;

    /** Where portraits are served, followed by the account's uid. */
    static final String PORTRAIT_URL = "http://passport.example/portrait/";

    private final SapiAccountManager manager;

    SapiAccountService(SapiAccountManager manager) {
        this.manager = manager;
    }

    /** Answers the session's portrait URL when the bduss is the session's; null without a uid. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void getPortrait(SapiCallBack callback, String bduss, String ptoken, String stoken) {
        SapiAccount session = this.manager.getSession();
        if (session == null || TextUtils.isEmpty(bduss) || !bduss.equals(session.bduss)) {
            callback.onSystemError(ERROR_INVALID_SESSION);
            return;
        }
        GetPortraitResponse response = new GetPortraitResponse();
        response.portrait = TextUtils.isEmpty(session.uid) ? null : PORTRAIT_URL + session.uid;
        callback.onSuccess(response);
    }

    /** Renews the session when the credentials are the session's; fails otherwise. */
    public void relogin(SapiCallBack<SapiResponse> callback, SapiAccount.ReloginCredentials credentials) {
        SapiAccount session = this.manager.getSession();
        if (session == null || credentials == null || TextUtils.isEmpty(credentials.bduss)
                || !credentials.bduss.equals(session.bduss)) {
            callback.onSystemError(ERROR_INVALID_SESSION);
            return;
        }
        this.manager.validate(session);
        callback.onSuccess(new SapiResponse());
    }
}
