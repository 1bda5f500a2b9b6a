package com.baidu.searchbox;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceActivity;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.util.ConfigStore;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/**
 * The settings screen. It shows one settings fragment: the one named by the platform's
 * show-fragment extra (PreferenceActivity.EXTRA_SHOW_FRAGMENT) when this screen hosts it, else the
 * first of its fragments. The fragments get the screen's handler for the work they hand back to
 * the main thread. Started with a "load_url" extra, it shows that web page instead, under the
 * "title" extra.
 */
public class SettingsCommonActivity extends BaseActivity {
    /** The fragments this screen hosts, by class name; the first is shown when none is named. */
    private static final String[] FRAGMENTS = {
        PrivacySettingsFragment.class.getName(),
        LocalSearchSettingsFragment.class.getName(),
    };

    /**
     * The handler is bound to the main looper, so posted work always runs on the UI thread,
     * whichever thread posts it.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /** The web page of a page screen; made with the screen, so that a subclass can hand it on before onCreate. */
    protected BWebView webPager;
    private Object webEvent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Made once a base context exists and before onCreate. It is built even when a fragment is
        // shown.
        this.webPager = new BWebView(this);
    }

    /** The object that the page's script reaches as "webEvent" (its JavascriptInterface methods). */
    protected void setWebEvent(Object webEvent) {
        this.webEvent = webEvent;
    }

    private void showPage(String url) {
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        this.webPager.setWebViewClient(new BWebViewClient());
        // JavaScript is enabled, and the bridge exposed, only when a webEvent was set. Both happen
        // before loadUrl, so the first page already sees "webEvent".
        if (this.webEvent != null) {
            this.webPager.getSettings().setJavaScriptEnabled(true);
            this.webPager.getWebView().addJavascriptInterface(this.webEvent, "webEvent");
        }
        setContentView(this.webPager);
        // The extra is not loaded as given; ConfigStore.resolveUrl turns it into the URL that is
        // loaded.
        this.webPager.loadUrl(ConfigStore.getInstance(this).resolveUrl(url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        String url = getIntent().getStringExtra("load_url");
        // A load_url extra wins over any show-fragment extra.
        if (url != null) {
            showPage(url);
        } else if (savedInstanceState == null) {
            // After a re-creation the fragment manager has put the fragment back already.
            String name = FRAGMENTS[0];
            String wanted = getIntent().getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT);
            // Only class names listed in FRAGMENTS are instantiated. A null or unknown extra keeps
            // the first entry.
            for (String hosted : FRAGMENTS) {
                if (hosted.equals(wanted)) {
                    name = hosted;
                }
            }
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, Fragment.instantiate(this, name))
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // webPager exists on every instance, so it is destroyed even when only a fragment was
        // shown.
        this.webPager.destroy();
        super.onDestroy();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // This also runs for fragments the manager restores after re-creation, so those get the
        // handler too.
        if (fragment instanceof PrivacySettingsFragment) {
            ((PrivacySettingsFragment) fragment).setHandler(this.handler);
        } else if (fragment instanceof LocalSearchSettingsFragment) {
            ((LocalSearchSettingsFragment) fragment).setHandler(this.handler);
        }
    }
}
