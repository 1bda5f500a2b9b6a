package com.baidu.browser.explore;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.plugins.kernels.webview.WebViewKernelManager;
import com.baidu.searchbox.util.AppUtils;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;

/**
 * Wraps one BdExploreView. Once the view is null, each call returns early or gives false, null or
 * -1. After removeFromParent it stays null.
 */
public class ExploreViewController {
    static final String TAG = ExploreViewController.class.getSimpleName();

    private BdExploreView exploreView;
    private View.OnTouchListener touchListener = null;
    private Bundle savedState;

    /**
     * Settings are applied right away. With a null view the constructor does nothing more.
     */
    public ExploreViewController(final BdExploreView exploreView) {
        this.exploreView = exploreView;
        applySettings(SearchBox.getAppContext());
    }

    @SuppressWarnings("SimplifiableIfStatement")
    private void applySettings(Context context) {
        if (this.exploreView == null)
            return;

        BWebSettings settings = this.exploreView.getSettings();
        settings.setLightTouchEnabled(false);
        settings.setNeedInitialFocus(false);

        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        settings.setLoadsImagesAutomatically(true);
        
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setGeolocationEnabled(true);
        
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // Each store gets its own app-private directory. getDir creates it if needed, and mode 0
        // is MODE_PRIVATE.
        final String databasePath = SearchBox.getAppContext().getDir("databases", 0).getPath();
        final String geolocationDatabasePath = SearchBox.getAppContext().getDir("geolocation", 0).getPath();
        final String appCachePath = SearchBox.getAppContext()
                .getDir("appcache", 0).getPath();
        settings.setGeolocationDatabasePath(geolocationDatabasePath);
        settings.setDatabasePath(databasePath);
        settings.setAppCachePath(appCachePath);
        settings.setSupportMultipleWindows(true);
        settings.setPlayVideoInFullScreenMode(false);
        
        // Page cache size follows the app's heap limit in megabytes: above 16 keeps five pages, 16
        // or less keeps one.
        ActivityManager activityManager = (ActivityManager) SearchBox.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.getMemoryClass() > 16) {
            settings.setPageCacheCapacity(5);
        } else {
            settings.setPageCacheCapacity(1);
        }

        // NoClassDefFoundError is caught too, so a kernel without the plugin-state type still gets
        // the settings that follow.
        try {
            settings.setPluginState(BWebSettings.BPluginState.ON_DEMAND);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Kernel settings run after the defaults above, so they take precedence where both set the
        // same option.
        WebViewKernelManager.applyWebSettings(context, settings);

        // disable sending engine usage info
        Object[] args = new Object[1];
        args[0] = false;
        // Called by name through reflection, with one primitive boolean parameter type.
        AppUtils.invokeStaticMethod(BWebSettings.class, "setSendEngineUsageInfoEnabled", new Class[]{Boolean.TYPE}, args);
    }

    public void goBack() {
        if (this.exploreView == null)
            return;

        this.exploreView.dismissSelection();
        this.exploreView.goBack();
    }

    public void onMediaTimeChanged(float time, float totalTime) {
        if (this.exploreView == null) 
            return;

        this.exploreView.mediaPlayerTimeChanged(time, totalTime);
    }

    /**
     * Modes 1 and 2 become the view's browse mode. Modes 3 and 4 only reapply the kernel settings.
     * Any other value does nothing.
     */
    public void setNavigationMode(int mode) {
        if (this.exploreView == null)
            return;

        switch (mode) {
        case 1:
        case 2:
            this.exploreView.setBrowseMode(mode);
            break;
        case 3:
        case 4:
            BWebSettings settings = this.exploreView.getSettings();
            WebViewKernelManager.applyWebSettings(SearchBox.getAppContext(), settings);
            break;

        default:
            break;
        }
    }

    public void requestFocusNodeHref(Message message) {
        if (this.exploreView == null)
            return;

        this.exploreView.requestFocusNodeHref(message);
    }

    public void setTouchListener(final View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    public void removeFromParent(ViewGroup parent) {
        if (this.exploreView == null)
            return;

        // The view is detached only if this parent holds it. The pause and the delayed destroy
        // below run either way.
        if (this.exploreView.getParent() == parent) {
            parent.removeView(this.exploreView);
        }

        // A local copy is kept because the field is cleared before the destroyer runs.
        final BdExploreView view = this.exploreView;

        this.exploreView.pauseMedia();

        // Destruction waits 1500 ms on the parent's message queue. From here on this controller
        // holds no view.
        parent.postDelayed(new ViewDestroyer(this, view), 1500);
        this.exploreView = null;
    }

    public void loadUrl(String url) {
        if (this.exploreView == null) 
            return;

        this.exploreView.loadUrl(url);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.exploreView == null)
            return false;

        return this.exploreView.onKeyDown(keyCode, event);
    }

    /**
     * Gives the current view to the transport and sends the result message. Without a view nothing
     * is sent and true is returned.
     */
    public boolean createWindow(Message resultMsg, BWebView.BWebViewTransport transport) {
        if (this.exploreView == null)
            return true;

        BdExploreView sink = this.exploreView;
        transport.setWebView(sink);
        resultMsg.sendToTarget();

        return false;
    }

    public void goForward() {
        if (this.exploreView == null)
            return;

        this.exploreView.dismissSelection();
        this.exploreView.goForward();
    }

    public void setVisibility(int visibility) {
        if (this.exploreView == null)
            return;

        this.exploreView.setVisibility(visibility);
    }

    public boolean canGoForward() {
        return this.exploreView == null ? false : this.exploreView.canGoForward();
    }

    public boolean canGoBack() {
        return this.exploreView == null ? false : this.exploreView.canGoBack();
    }

    public String getUrl() {
        return this.exploreView == null ? null : this.exploreView.getUrl();
    }

    public void stopLoading() {
        if (this.exploreView == null)
            return;

        this.exploreView.stopLoading();
    }

    public void freeMemory() {
        if (this.exploreView == null)
            return;

        this.exploreView.freeMemory();
    }

    /**
     * Puts the view into its shift-held state, then shows the selection tip.
     */
    public void showTextSelectionTip() {
        if (this.exploreView == null)
            return;

        this.exploreView.emulateShiftHeld();
        Toast.makeText(SearchBox.getAppContext(), R.string.text_selection_tip, 
                Toast.LENGTH_SHORT).show();
    }

    public void loadBlankPage() {
        if (this.exploreView == null)
            return;

        this.exploreView.loadUrl("http://m.portal.example/static/searchbox/blank.html");
    }

    public Bitmap getFavicon() {
        return this.exploreView == null ? null : this.exploreView.getFavicon();
    }

    public boolean canScrollLeft() {
        return this.exploreView == null ? false : 
            this.exploreView.getWebView().canScrollHorizontally(-1);
    }

    public boolean canScrollRight() {
        return this.exploreView == null ? false : 
            this.exploreView.getWebView().canScrollHorizontally(1);
    }

    /**
     * Runs only when a saved bundle exists. The bundle is used once and cleared, and the stored
     * touch listener is attached again.
     */
    public void restoreState() {
        if (this.savedState == null || this.exploreView == null) 
            return;

        this.exploreView.restoreState(this.savedState);
        this.exploreView.setTouchListener(this.touchListener);
        this.savedState = null;
    }

    public void applyWebSettings() {
        if (this.exploreView == null)
            return;
        
        BWebSettings settings = this.exploreView.getSettings();

        WebViewKernelManager.applyWebSettings(SearchBox.getAppContext(), settings);
    }

    public void reload() {
        if (this.exploreView == null)
            return;

        this.exploreView.reload();
    }

    public void stop() {
        if (this.exploreView == null)
            return;

        this.exploreView.dismissSelection();
    }

    /**
     * An empty title comes back as null, so callers need only a null check.
     */
    public String getTitle() {
        if (this.exploreView == null) {
            return null;
        } else {
            String title = this.exploreView.getTitle();
            if (TextUtils.isEmpty(title)) {
                return null;
            } else {
                return title;
            }
        }
    }

    public void pause() {
        if (this.exploreView == null)
            return;

        this.exploreView.onPause();
    }

    /**
     * Resumes the view and maps the stored text size onto its settings. applyWebSettings is called
     * even without a view, since it checks for one itself.
     */
    @SuppressWarnings("deprecation")
    public void resumeWithTextSize() {
        if (this.exploreView != null) {
            exploreView.onResume();
            final SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(SearchBox.getAppContext());

            // 0 = smaller, 1 = normal, 2 = larger
            final int value = preferences.getInt("key_text_size", 1);
            if (value == 0) {
                // ICS and later set a text size. Older releases set the default zoom density
                // instead: FAR, MEDIUM or CLOSE.
                if (APIUtils.hasICS()) {
                    this.exploreView.getSettings().setTextSize(BWebSettings.BTextSize.SMALLER);
                } else {
                    this.exploreView.getSettings().setDefaultZoom(BWebSettings.BZoomDensity.FAR);
                }
            } else if (value == 1) {
                if (APIUtils.hasICS()) {
                    this.exploreView.getSettings().setTextSize(BWebSettings.BTextSize.NORMAL);
                } else {
                    this.exploreView.getSettings().setDefaultZoom(BWebSettings.BZoomDensity.MEDIUM);
                }
            } else if (value == 2) {
                if (APIUtils.hasICS()) {
                    this.exploreView.getSettings().setTextSize(BWebSettings.BTextSize.LARGER);
                } else {
                    this.exploreView.getSettings().setDefaultZoom(BWebSettings.BZoomDensity.CLOSE);
                }
            }
        }
        applyWebSettings();
    }

    public void destroyView() {
        if (this.exploreView == null)
            return;

        this.exploreView.destroyView();
    }

    public String getOriginalUrl() {
        return this.exploreView == null ? null : exploreView.getOriginalUrl();
    }

    /**
     * Without a view this is -1. Otherwise it is the current back/forward list index.
     */
    public int getHistoryIndex() {
        return this.exploreView == null ? -1
                : this.exploreView.copyBackForwardList().getCurrentIndex();
    }

    public BdExploreView getExploreView() {
        return exploreView;
    }
}
