/*
 * Stand-in for the sign-in SDK's SapiWebView (com.baidu.sapi2), which is not available: the web
 * view of the login pages. Over a plain WebView it shows the views the app gives it: a progress
 * bar while a page loads, a no-network view when a load starts without a connection, and a
 * timeout view when a page has not finished loading in time. No passport server stands behind
 * its login page, so it signs nobody in by itself: it keeps the host's AuthorizationListener and
 * OnFinishCallback but never calls them.
 */
package com.baidu.sapi2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

public class SapiWebView extends WebView {
    /** Told when the user leaves the login page without signing in. */
    public interface OnFinishCallback {
        void onFinish();
    }

    /** How long a page may load before the timeout view shows. */
    static final long LOAD_TIMEOUT_MS = 15000L;

    /** The login page of the passport servers. */
    static final String LOGIN_URL = "http://passport.example/login";

    private AuthorizationListener authorizationListener;
    private OnFinishCallback onFinishCallback;

    private View noNetworkView;
    private View timeoutView;
    private ProgressBar progressBar;
    private int progress = 100;

    private final Runnable timeoutCheck = new Runnable() {
        @Override
        public void run() {
            if (progress < 100 && timeoutView != null) {
                timeoutView.setVisibility(View.VISIBLE);
            }
        }
    };

    public SapiWebView(Context context) {
        super(context);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress = newProgress;
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public void setNoNetworkView(View view) {
        this.noNetworkView = swap(this.noNetworkView, view);
    }

    public void setTimeoutView(View view) {
        this.timeoutView = swap(this.timeoutView, view);
    }

    public void setProgressBar(ProgressBar bar) {
        if (this.progressBar != null) {
            removeView(this.progressBar);
        }
        this.progressBar = bar;
        if (bar != null) {
            bar.setVisibility(View.GONE);
            addView(bar);
        }
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        this.authorizationListener = listener;
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        this.onFinishCallback = callback;
    }

    /** Loads the login page. */
    public void startLogin() {
        loadUrl(LOGIN_URL);
    }

    @Override
    public void loadUrl(String url) {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (this.noNetworkView != null) {
            this.noNetworkView.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
        if (!connected) {
            return;
        }
        this.progress = 0;
        removeCallbacks(this.timeoutCheck);
        postDelayed(this.timeoutCheck, LOAD_TIMEOUT_MS);
        super.loadUrl(url);
    }

    /** Puts the new view over the page, hidden, in place of the old one. */
    private View swap(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            view.setVisibility(View.GONE);
            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }
}
