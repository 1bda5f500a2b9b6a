package com.baidu.searchbox;

import android.os.Bundle;

import com.baidu.sapi2.SapiWebView;
import com.baidu.searchbox.login.a.SapiWebViewSetup;

/**
 * The sign-in screen: the sign-in SDK's login page in a SapiWebView. It ends with RESULT_OK once the
 * user is signed in, and with RESULT_CANCELED when the sign-in fails or the page is closed.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SapiWebView webView = new SapiWebView(this);
        SapiWebViewSetup.setupWebView(this, webView);
        // Both listeners are in place before startLogin(), so no sign-in outcome goes unheard.
        webView.setAuthorizationListener(new LoginAuthListener(this));
        webView.setOnFinishCallback(new LoginFinishCallback(this));
        setContentView(webView);
        webView.startLogin();
    }

    /**
     * Ends the screen with the sign-in's result.
     */
    static void finishLogin(LoginActivity activity, boolean success) {
        // The result is set before finish(), which is when the platform delivers it to the caller.
        activity.setResult(success ? RESULT_OK : RESULT_CANCELED);
        activity.finish();
    }
}
