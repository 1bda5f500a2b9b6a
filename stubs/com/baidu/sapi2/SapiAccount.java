/*
 * Stand-in for the sign-in SDK's SapiAccount (com.baidu.sapi2), which is not available: one signed-in
 * account, its tokens and names.
 */
package com.baidu.sapi2;

import android.text.TextUtils;

public class SapiAccount {
    /** What SapiAccountService.relogin needs to renew the account's session. */
    public static final class ReloginCredentials {
        public final String account;
        public final String bduss;

        public ReloginCredentials(String account, String bduss) {
            this.account = account;
            this.bduss = bduss;
        }
    }

    public String bduss;
    public String ptoken;
    public String stoken;
    public String displayname;
    public String username;
    public String uid;

    /** Null when the account has no bduss to renew. */
    public ReloginCredentials getReloginCredentials() {
        if (TextUtils.isEmpty(this.bduss)) {
            return null;
        }
        return new ReloginCredentials(this.username, this.bduss);
    }
}
