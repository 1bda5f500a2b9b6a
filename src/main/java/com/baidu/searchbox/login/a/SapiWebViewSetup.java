/*
 * Equips a SapiWebView with the views it shows around page loading. These are a thin horizontal
 * progress bar, a no-network page whose button goes to NetworkSettingsClickListener, and a timeout
 * page whose retry button reloads through RetryClickListener. setupWebView applies all three in
 * that order, and each helper inflates or creates a fresh view on every call.
 */
package com.baidu.searchbox.login.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.baidu.sapi2.SapiWebView;
import com.baidu.searchbox.pad.R;

public final class SapiWebViewSetup {
    public static void setupWebView(Context ctx, SapiWebView webView) {
        setupProgressBar(ctx, webView);
        setupNetworkView(ctx, webView);
        setupTimeoutView(ctx, webView);
    }

    public static void setupNetworkView(Context ctx, SapiWebView webView) {
        LayoutInflater inflate = (LayoutInflater) ctx.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout_ attributes in the layout file are not
        // applied.
        View networkView = inflate
                .inflate(R.layout.layout_sapi_network_unavailable, null);
        NetworkSettingsClickListener nwClickListener = new NetworkSettingsClickListener(ctx);
        networkView.findViewById(R.id.btn_network_settings).
                setOnClickListener(nwClickListener);
        webView.setNoNetworkView(networkView);
    }

    public static void setupTimeoutView(Context ctx, SapiWebView webView) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        View timeoutView = inflater.inflate(R.layout.layout_sapi_loading_timeout,
                null);
        // The timeout view itself is handed to the listener, so a retry can hide it before
        // reloading.
        View.OnClickListener retryClickListener = new RetryClickListener(
                webView, timeoutView);
        timeoutView.findViewById(R.id.btn_retry).setOnClickListener(retryClickListener);
        webView.setTimeoutView(timeoutView);
    }

    public static void setupProgressBar(Context ctx, SapiWebView webView) {
        ProgressBar progressBar = new ProgressBar(ctx, null, android.R.attr.
                progressBarStyleHorizontal);
        // AbsoluteLayout.LayoutParams takes width, height, x and y, so the bar is full width, 4
        // pixels high and placed at 0,0.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout
                .LayoutParams.MATCH_PARENT, 4, 0, 0));
        webView.setProgressBar(progressBar);
    }
}
