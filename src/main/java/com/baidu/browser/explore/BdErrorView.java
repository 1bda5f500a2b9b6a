package com.baidu.browser.explore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;

/**
 * The page shown over a web view whose load failed. Its button reloads the page after a network
 * fault, where trying again can help, and goes back after any other fault; the settings button
 * opens the system settings.
 */
public class BdErrorView extends LinearLayout {
    /** Browse modes, as in BdExploreView.setBrowseMode. */
    static final int MODE_DAY = 1;
    /**
     * changeBrowserMode treats any value other than MODE_NIGHT, including unknown ones, as day.
     */
    static final int MODE_NIGHT = 2;

    // The stock view's error codes for faults of the network.
    private static final int ERROR_HOST_LOOKUP = -2;
    private static final int ERROR_CONNECT = -6;
    private static final int ERROR_IO = -7;
    private static final int ERROR_TIMEOUT = -8;

    BdExploreView mAttachedFixedWebView;
    Button mButton;
    NavigationListener mListener;
    private TextView mMessage;
    private View mSettings;

    public BdErrorView(Context context) {
        super(context);
    }

    public BdErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMessage = (TextView) findViewById(R.id.webview_error_message);
        mButton = (Button) findViewById(R.id.webview_error_button);
        mSettings = findViewById(R.id.webview_error_settings);
        // The three child views are found only here, so setErrorCode must not be called before
        // inflation has finished.
        mButton.setOnClickListener(new ErrorViewClickListener(this));
        mSettings.setOnClickListener(new ErrorSettingsClickListener(this));
    }

    /**
     * Shows the fault; the button's Boolean tag tells the click listener to go back (true) or to
     * reload (false).
     */
    public void setErrorCode(int errorCode) {
        // Only these four codes count as network faults. Any other code, including zero or a
        // positive one, is a page fault and offers back instead of reload.
        boolean network = errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT
                || errorCode == ERROR_IO || errorCode == ERROR_TIMEOUT;
        // The code is passed as a format argument, so both strings can show the number.
        mMessage.setText(getResources().getString(network ? R.string.webview_error_network
                : R.string.webview_error_page, errorCode));
        mButton.setText(network ? R.string.webview_error_reload : R.string.webview_error_back);
        mButton.setTag(Boolean.valueOf(!network));
        // The settings button is shown only where changing the network settings could help. It is
        // hidden for page faults.
        mSettings.setVisibility(network ? VISIBLE : GONE);
    }

    public void setAttachedFixedWebView(BdExploreView view) {
        mAttachedFixedWebView = view;
    }

    public void setEventListener(NavigationListener listener) {
        mListener = listener;
    }

    public void setTouchListener(View.OnTouchListener listener) {
        setOnTouchListener(listener);
    }

    public void changeBrowserMode(int mode) {
        // Any mode other than MODE_NIGHT gives a white background.
        setBackgroundResource(mode == MODE_NIGHT ? R.color.searchbox_webview_night_bg
                : android.R.color.white);
    }
}
