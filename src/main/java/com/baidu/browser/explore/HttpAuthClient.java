package com.baidu.browser.explore;

import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/**
 * The page client of an explore view's owner that answers an HTTP authentication request with
 * the HttpAuthDialog. Set it with BdExploreView.setViewClient.
 */
public class HttpAuthClient extends BWebViewClient {

    @Override
    public void onReceivedHttpAuthRequest(BWebView view, BHttpAuthHandler handler, String host,
            String realm) {
        // The dialog uses the context of the web view that asked.
        HttpAuthDialog dialog = new HttpAuthDialog(view.getWebView().getContext(), host, realm);
        // One object serves as both listeners, so the credentials and the cancel answer the same
        // handler.
        AuthHandlerCallback callback = new AuthHandlerCallback(handler);
        dialog.setCredentialsListener(callback);
        dialog.setCancelListener(callback);
        dialog.show();
    }
}
