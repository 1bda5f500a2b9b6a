/*
 * Wraps a secure web view with page-load state tracking, per-history-entry error pages, a default
 * page for a preloaded blank placeholder page, a text-selection popup, fullscreen custom views and
 * visited-site recording. Two nested clients receive kernel callbacks, forward most of them to the
 * externally set webViewClient and webChromeClient, and then drive handleStateChange with a bit
 * mask whose bits mean page started (1), progress (2), finished (4), icon or title (8), overlay
 * refresh (16) and error flag (32). The mode field links these callbacks: a page start sets 0, a
 * visited-history update sets 1, and progress or finish processing sets 2, so a progress callback
 * after a history update or a finish straight after a start adds bit 16. Error codes are read from
 * a view tag and also kept per back-forward index, where currentErrorCode looks them up. Selection
 * bounds live on the popup view, set by touches or by the kernel, and positionPopView turns them
 * into a popup position.
 */
package com.baidu.browser.explore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.baidu.android.common.util.APIUtils;
import com.baidu.android.ext.widget.SecureWebView;
import com.baidu.android.ext.widget.SecureWebView.SecureWebChromeClient;
import com.baidu.android.ext.widget.SecureWebView.SecureWebViewClient;
import com.baidu.browser.core.util.BdLog;
import com.baidu.browser.framework.BdDefaultPageView;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.TaskScheduler;
import com.baidu.searchbox.barcode.manager.WrappedClipboardManager;
import com.baidu.searchbox.database.VisitedSiteControl;
import com.baidu.searchbox.database.VisitedSiteRecord;
import com.baidu.searchbox.lib.widget.BaseWebView;
import com.baidu.searchbox.lib.widget.UrlOverrideException;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.debug.DebugLog;
import com.baidu.searchbox.pad.stats.UserProfile;
import com.baidu.searchbox.plugins.kernels.webview.WebViewKernelManager;
import com.baidu.searchbox.stats.StatisticSender;
import com.baidu.webkit.sdk.BGeolocationPermissions.BCallback;
import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebChromeClient.BCustomViewCallback;
import com.baidu.webkit.sdk.BWebHistoryItem;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class BdExploreView extends SecureWebView implements UrlListener {

    // Debug log switch
     final static boolean DEBUG = SearchBox.DEBUG;

    /**
     * Load phase marker: 0 after onPageStartedInFact, 1 after a visited-history update with a
     * non-null url, 2 once a progress or finish callback has applied its state change;
     * handleStateChange removes the overlays on bit 16 only when it is above 0.
     */
    int mode;
    /**
     * Receives every touch first in onTouchEvent; when it consumes an event, the selection
     * tracking and the web view's own touch handling are skipped for that event.
     */
    private GestureDetector gestureDetector;

    /**
     * Web view interceptors
     */
    BWebViewClient webViewClient;
    /**
     * Together with webViewClient above, these are the outer clients stored by setChromeClient and
     * setViewClient; the nested clients forward to them and skip most of their own work, including
     * state changes, while they are null.
     */
    BWebChromeClient webChromeClient;

    /**
     * Selection Pop View
     */
    BdExplorePopView popView;
    /**
     * Source of the selection flags, the selected text and the zoom buttons controller; its
     * extend-selection, selecting-text and draw-pointer flags decide when the popup appears.
     */
    private WebViewReflector selectionController;
    /**
     * Created lazily on the first onUrlLoaded call with a non-empty url.
     */
    private WrappedClipboardManager clipboardManager;

    /**
     * Views to display HTTP errors and the default page
     */
    private BdErrorView errorView;
    /**
     * Both overlays are inflated lazily on first show and reused; they are added to the web view's
     * parent with the web view's layout params and removed by detaching them from whatever parent
     * holds them.
     */
    private BdDefaultPageView defaultPageView;

    /**
     * Page load listener
     */
    ExploreCallback loadListener;
    /**
     * fullscreenContainer, customView, savedOrientation and customViewCallback are set together by
     * showCustomView and cleared or used by exitCustomView; a non-null customView is what
     * isCustomViewShowing reports.
     */
    protected FrameLayout fullscreenContainer;
    private View customView;
    private int savedOrientation;
    private BWebChromeClient.BCustomViewCallback customViewCallback;

    /**
     * Http error codes by history index
     */
    private SparseIntArray errorCodes = new SparseIntArray();

    /**
     * Visited site database
     */
    VisitedSiteRecord dataStore = new VisitedSiteRecord();

    /**
     * Non-null only when initZoomControls takes the controller from selectionController (before
     * Honeycomb or with a custom kernel); it is then hidden and disabled.
     */
    private ZoomButtonsController zoomController = null;

    /**
     * Constructor context, used for the clipboard, statistics events and kernel manager lookups.
     */
    private Context context = null;

    /**
     * Video loading view, inflated once by getVideoLoadingProgressView and returned on every later
     * call.
     */
    View contentView;
    /**
     * Handed to the error and default page views when they are inflated; setting it later does not
     * reach views already created.
     */
    private View.OnTouchListener touchListener = null;
    private boolean pendingFlag = false;

    /**
     * While true, an about:blank history update clears history without being forwarded, and the
     * next page finish clears history and resets this flag to false.
     */
    boolean selectionActive = false;

    /**
     * All three constructors end in initView, so settings, clients and zoom controls are
     * configured the same way however the view is created.
     */
    public BdExploreView(Context context) {
        super(context);
        initView(context);
    }

    public BdExploreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BdExploreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Returns the value under the webcontent_error_code tag; 0 means no error, which is also
     * returned when the view is null or the tag holds no Integer.
     */
    private int getErrorCode(BWebView view) {
        int ret = 0;
        if (view != null) {
            Object obj = view.getTag(R.id.webcontent_error_code);
            if (obj instanceof Integer) {
                ret = (Integer) obj;
            }
        }
        return ret;
    }

    private int withErrorFlag(BWebView view, int changeType) {
        if (getErrorCode(view) != 0) {
            // Adds bit 32, the error flag, so handleStateChange stores and shows the error; for
            // example changeType 4 with a nonzero tag becomes 36.
            changeType |= 1 << 5;
        }
        return changeType;
    }

    /**
     * The mask is tested bit by bit, so one call can both refresh the overlays (16) and update
     * visibility from progress (2).
     */
    private void handleStateChange(int changeType, Object arg) {
        if (SearchBox.DEBUG) {
            BdLog.debug(changeType + ", " + mode);
        }
        // With bit 16, overlays are first removed when mode is above 0, then the error view is
        // shown if the error flag is set or the current history entry has a stored code, otherwise
        // both overlays are removed.
        if ((changeType & (1 << 4)) != 0) {
            if (this.mode > 0) {
                removeErrorView();
                removeDefaultPageView();
            }
            
            // With the error flag, the tag's code is stored for the current history index before
            // showErrorView reads it back through currentErrorCode; changeType 52 takes this path.
            if ((changeType & (1 << 5)) != 0) {
                recordErrorCode(getErrorCode(this));
                showErrorView();
            } else if (currentErrorCode() != 0) {
                showErrorView();
            } else {
                removeErrorView();
                removeDefaultPageView();
            }
        }
        // When progress reaches a pre-defined value, make the view visible.
        if ((changeType & (1 << 1)) != 0) {
            // arg must be an Integer when bit 2 is set; the chrome client passes newProgress.
            // Values below 10 are raised to 10, and at 50 or more the view is made visible if it
            // is not, so progress 60 reveals a view hidden after a failed placeholder load.
            int progress = (Integer) arg;
            if (progress < 10) {
                progress = 10;
            }
            if (progress >= 50) {
                if (this.getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
            }
        }
    }
    
    /**
     * Passing FLAG_FULLSCREEN as the mask adds or clears only that flag, leaving the window's
     * other flags as they are.
     */
    private void setFullscreenFlag(Activity activity, boolean fullscreen) {
        Window window = activity.getWindow();
        int flags = fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        int mask = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setFlags(flags, mask);
    }

    private void initView(Context context) {
        this.context = context;
        // Gesture detector.
        gestureDetector = createGestureDetector(context);
        // Created before initZoomControls, which may take the zoom controller from it.
        selectionController = new WebViewReflector(this);

        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        // Zoom controls.
        initZoomControls(context);
        // Long clicks on the inner web view go to LongClickListener, which receives this view.
        getWebView().setLongClickable(true);
        getWebView().setOnLongClickListener(new LongClickListener(this));

        // we can enable/disable night mode here.
        if (WebViewKernelManager.isNightMode(getWebView().getContext())) {
            // Night mode follows the kernel manager's setting at construction; setBrowseMode
            // changes it later.
            getSettings().setNightModeEnabled(true);
            setBackgroundColor(context.getResources().getColor(R.color.searchbox_webview_night_bg));
            getWebView().setBackgroundDrawable(getWebView().getContext().getResources()
                    .getDrawable(R.drawable.searchbox_webview_night_bg));
        } else {
            getWebView().setBackgroundColor(Color.WHITE);
            getSettings().setNightModeEnabled(false);
        }
        
        // The nested clients are installed on the kernel here; outer clients set later through
        // setViewClient and setChromeClient are only stored and reached through these.
        setWebViewClient(new BdExploreViewClient(this));
        setWebChromeClient(new BdExploreChromeClient(this));
        
        BWebSettings settings = getSettings();
        // The user agent is passed through UserProfile and written back only when the processed
        // string differs from the current one.
        String ua = settings.getUserAgentString();
        String result = UserProfile.getInstance().processUserAgent(ua);
        if (!TextUtils.equals(ua, result)) {
            settings.setUserAgentString(result);
            if (DEBUG) {
                Log.i("BdExploreView", "set ua:" + result);
            }
        }
        setSecureFlag(false);
    }

    /**
     * Entering custom page
     * 
     * @param view
     *            the view
     * @param orientation
     *            the orientation
     * @param callback
     *            the callback
     */
    private void showCustomView(View view, int orientation, BWebChromeClient.BCustomViewCallback callback) {
        // Works only when the web view's context is an Activity; otherwise the request is ignored
        // and the callback is not called.
        Context context = getWebView().getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            // A second request while a custom view is shown is answered at once with
            // onCustomViewHidden on its own callback, keeping the first view in place.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // Save the orientation and show the custom view full screen
            savedOrientation = activity.getRequestedOrientation();
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            fullscreenContainer = new FullscreenContainer(activity);
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            fullscreenContainer.addView(view, layoutParam);
            decor.addView(fullscreenContainer, layoutParam);
            customView = view;
            setFullscreenFlag(activity, true);
            customViewCallback = callback;
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Updating position according to user selection
     * 
     * @param popView
     *            view to display selected text
     */
    private void positionPopView(final BdExplorePopView popView) {
        // Bounds come from the popup, set either by onTouchEvent or by showSelectionActionDialog.
        int lx = popView.getSelectionLeftX();
        int rx = popView.getSelectionRightX();
        int ty = popView.getSelectionTopY();
        int by = popView.getSelectionBottomY();

        int scrollX = getWebView().getScrollX();
        int scrollY = getWebView().getScrollY();

        // After this swap lx is the left edge and rx the right.
        if (lx > rx) {
            int tmp = lx;
            lx = rx;
            rx = tmp;
        }

        // After this step ty holds the larger y and by the smaller, so by is the upper edge and ty
        // the lower; ty 40 and by 80 become ty 80 and by 40.
        if (ty <= by) {
            int tmp = ty;
            ty = by;
            by = tmp;
        }
        if (SearchBox.DEBUG) {
            BdLog.debug(lx + ", " + rx + ", " + by + ", " + ty);
        }

        // Setup views coordinate
        int popWidth = popView.getMeasuredWidth();
        int viewWidth = getWebView().getWidth();
        // Centres the popup over the selection, then keeps it inside the view: lx 100, rx 300 and
        // width 120 give (400 - 120) / 2 = 140; in a view 200 wide, 140 + 120 overflows, so it
        // becomes 200 - 120 = 80.
        int popLeftX = (lx + rx - popWidth) / 2;
        if (popLeftX + popWidth > viewWidth) {
            popLeftX = viewWidth - popWidth;
        }
        if (popLeftX < 0) {
            popLeftX = 0;
        }

        int popHeight = popView.getMeasuredHeight();
        int viewHeight = getWebView().getHeight();
        // Popup height plus a gap converted from 0 dip.
        int totalheight = popHeight + com.baidu.browser.core.util.DisplayUtils.dipToPixel(getWebView().getContext(), 0);
        // The popup goes above the upper edge; if that is negative it goes below the lower edge
        // with the browser_select_menu_up_bg background. With by 40, ty 80 and height 60, 40 - 60
        // = -20, so popTopY becomes 80.
        int popTopY = by - totalheight;
        if (popTopY < 0) {
            popTopY = ty + com.baidu.browser.core.util.DisplayUtils.dipToPixel(getWebView().getContext(), 0);
            popView.setBackgroundResource(R.drawable.browser_select_menu_up_bg);
        } else {
            popView.setBackgroundResource(R.drawable.browser_select_menu_down_bg);
        }

        // When the popup would reach past the bottom, popTopY is recomputed as ty - by -
        // totalheight.
        if (popTopY + totalheight > viewHeight) {
            popTopY = ty - by - totalheight;
        }

        // The stored position includes the web view's scroll offsets; showPopView applies it as
        // the popup's layout x and y.
        popView.setPopX(popLeftX + scrollX);
        popView.setPopY(popTopY + scrollY);
        if (SearchBox.DEBUG) {
            BdLog.debug(popLeftX + ", " + popTopY);
        }

    }

    /**
     * Records a statistic for a WTAI phone call url.
     * 
     * @param view
     *            the webview
     * @param context
     *            the context
     * @param url
     *            the url
     */
    private void handleWtaiUrl(BWebView view, Context context, String url) {
        if (url.startsWith("wtai://")) {
            String aimPhoneNumber = "wtai://wp/wc;";
            int subPosStart = aimPhoneNumber.length();
            if (url.length() > subPosStart) {
                String subPhoneNumberStr = url.substring(subPosStart);
                List<String> valueList = new ArrayList<String>();
                // A missing page url is sent as an empty string so the value list always holds two
                // entries in the same order.
                if (TextUtils.isEmpty(view.getUrl())) {
                    valueList.add("");
                } else {
                    valueList.add(view.getUrl());
                }
                valueList.add(subPhoneNumberStr);
                StatisticSender.onEvent(context, "010341", valueList);
            }
        }
    }

    /**
     * Gesture detector to handle gesture event 
     * 
     * @param context
     *            the context
     * @return the gesture detector
     */
    private GestureDetector createGestureDetector(Context context) {
        // Gestures go to GestureListener, which receives this view.
        GestureDetector gDetector = new GestureDetector(context, new GestureListener(this));
        return gDetector;
    }

    private void setErrorCode(int errorCode) {
        // Writes the tag on this view that getErrorCode reads; the chrome client sets it to 0 at
        // progress 10 or less.
        setTag(R.id.webcontent_error_code, errorCode);
    }

    private void recordErrorCode(int errorCode) {
        // Codes are keyed by the current back-forward index; nothing is stored when the list is
        // null.
        BWebBackForwardList list = copyBackForwardList();
        if (list != null) {
            errorCodes.put(list.getCurrentIndex(), errorCode);
        }
    }

    /**
     * Initializes zoom controls.
     * 
     * @param context
     *            the context
     */
    private void initZoomControls(Context context) {
        WebViewKernelManager manager = WebViewKernelManager.getInstance(context);
        // Before Honeycomb or with a custom kernel, the reflector's zoom buttons controller is
        // used; otherwise built-in zoom is enabled with its on-screen controls hidden, and
        // zoomController stays null.
        if (!APIUtils.hasHoneycomb() || manager.isCustomKernel()) {
            zoomController = selectionController.getZoomButtonsController();
        } else {
            // If the SDK version >= 11 (Honeycomb version), 
            // we can use system built-in zoom controls to replace the original version
            if (getSettings() != null) {
                getSettings().setBuiltInZoomControls(true);
                getSettings().setDisplayZoomControls(false);
            }
        }
        // A controller obtained above loses its zoom listener and has its controls hidden and
        // disabled.
        if (zoomController != null) {
             zoomController.setOnZoomListener(null);
             zoomController.setVisible(false);
             zoomController.getZoomControls().setVisibility(View.GONE);
             zoomController.getZoomControls().setEnabled(false);
         }
    }

    /**
     * Completing user selection and show user interface.
     * 
     * @return true if popup is created and shown, false otherwise
     */
    private boolean showSelectionPopup() {
        // The popup opens when extend selection is on, or when text is being selected and the
        // selection pointer is not yet drawn; setting the pointer flag afterwards stops the second
        // case from triggering again.
        boolean changedSelect = false;
        boolean selection = selectionController.getExtendSelection();
        boolean isSelectingText = selectionController.getSelectingText();
        boolean selectionPointer = selectionController.getDrawSelectionPointer();
        if (selection || (isSelectingText && !selectionPointer)) {
            changedSelect = true;
            String selectionText = getSelectedText();
            // Inflated once, added to the web view at 0,0 and kept invisible until positioned and
            // shown; this view is its UrlListener, so its actions return through onUrlLoaded and
            // onUrlFailed.
            if (popView == null) {
                popView = (BdExplorePopView) LayoutInflater.from(getWebView().getContext()).inflate(
                        R.layout.pad_browser_copy_search_view, null);
                // 此处默认的x/y都为0，因为此处只是用来add一个view，没有设置其实显示位置。
                // 见：showPopView()
                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
                getWebView().addView(popView, lp);
                popView.setVisibility(View.INVISIBLE);
                popView.setEventListener(this);
            }
            positionPopView(popView);
            showPopView();
            selectionController.setDrawSelectionPointer(true);
            popView.setSelection(selectionText);
        }
        return changedSelect;
    }

    private String getSelectedText() {
        String selection = selectionController.getSelection();
        // A null selection becomes "" so the popup always receives a string.
        if (selection == null) {
            return "";
        }
        return selection;
    }

    /**
     * query whether selection is active.
     * 
     * @return true, selection is being processed.
     */
    final boolean isSelectionActive() {
        // True if the popup is visible, extend selection is on, or text is being selected;
        // onKeyDown uses it to decide whether back dismisses the selection.
        boolean selectionDisplay = (popView != null && popView.getVisibility() == View.VISIBLE);

        boolean selectionMode = selectionController.getExtendSelection();
        boolean selectingText = selectionController.getSelectingText();

        return (selectionDisplay || selectionMode) || selectingText;
    }

    /**
     * Render popup view
     */
    final void showPopView() {
        // The stored coordinates become the AbsoluteLayout x and y when the popup has those
        // params; otherwise it is laid out directly at that point with its current size.
        if (popView != null) {
            popView.setVisibility(View.VISIBLE);

            int popLeftX = popView.getPopX();
            int popTopY = popView.getPopY();
            ViewGroup.LayoutParams params = popView.getLayoutParams();
            if (params instanceof AbsoluteLayout.LayoutParams) {
                ((AbsoluteLayout.LayoutParams) params).x = popLeftX;
                ((AbsoluteLayout.LayoutParams) params).y = popTopY;
                popView.requestLayout();
            } else {
                popView.layout(popLeftX, popTopY, popLeftX + popView.getWidth(), popTopY + popView.getHeight());
            }
        }
    }

    /**
     * Called on touch moves, on the kernel's hide request and from dismissSelection; the popup and
     * its bounds are kept for reuse.
     */
    final void hidePopView() {
        if (popView != null) {
            popView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 for an empty history or when no codes were recorded; SparseIntArray.get also
     * yields 0 for an index without an entry.
     */
    private int currentErrorCode() {
        int ret = 0;
        BWebBackForwardList list = copyBackForwardList();
        if (list != null && list.getSize() != 0 && errorCodes.size() != 0) {
            Integer obj = errorCodes.get(list.getCurrentIndex());
            if (obj != null) {
                ret = obj.intValue();
            }
        }
        return ret;
    }

    /**
     * Remove current error view if it already exists.
     */
    final void removeErrorView() {
        // Detaches the error view but keeps the instance so showErrorView can reattach it.
        if (errorView != null) {
            ViewGroup parentView = (ViewGroup) errorView.getParent();
            if (parentView != null) {
                parentView.removeView(errorView);
            }
        }
    }

    /**
     * Show the error view for the current history entry, or remove it if there is no error.
     */
    private void showErrorView() {
        // With no code at the current history index the error view is removed instead of shown.
        int errorCode = currentErrorCode();
        if (errorCode == 0) {
            removeErrorView();
        } else {
            View view = errorView;
            // The view is configured only on first inflation; its error code, day (1) or night (2)
            // mode and touch listener are not set again on later shows, though setBrowseMode can
            // change the mode.
            if (errorView == null) {
                LayoutInflater inflater = (LayoutInflater) getWebView().getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                errorView = (BdErrorView) inflater.inflate(R.layout.pad_browser_webview_error, null);
                view = errorView;
    
                errorView.changeBrowserMode(WebViewKernelManager.isNightMode(getContext()) ? 2 : 1);
                errorView.setErrorCode(errorCode);
                errorView.setAttachedFixedWebView(this);
                errorView.setEventListener(new NavigationCallbackImpl(this));
                errorView.setTouchListener(touchListener);
            }
            // Removing it from any previous parent first is needed because ViewGroup.addView
            // throws for a child that already has a parent.
            ViewGroup parentView = (ViewGroup) view.getParent();
            if (parentView != null) {
                parentView.removeView(view);
            }
    
            ViewGroup tab = (ViewGroup) getWebView().getParent();
            // The error view takes the web view's place in the web view's parent, then the load
            // listener receives onGoBackRequested.
            tab.addView(view, getWebView().getLayoutParams());
            if (loadListener != null) {
                loadListener.onGoBackRequested();
            }
        }
    }
    
    /**
     * Exiting current custom view
     */
    final void exitCustomView() {
        // Only acts while a custom view is shown and the context is an Activity: it clears the
        // fullscreen flag, removes the container, notifies the saved callback and restores the
        // saved orientation.
        if (customView != null) {
            Context context = getWebView().getContext();
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity != null) {
                setFullscreenFlag(activity, false);
                FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
                decor.removeView(fullscreenContainer);
                fullscreenContainer = null;
                customView = null;
                customViewCallback.onCustomViewHidden();
                activity.setRequestedOrientation(savedOrientation);
            }
        }
    }

    private boolean isCustomViewShowing() {
        return customView != null;
    }

    /**
     * 
     * 设置是否是夜间模式
     * @param mode
     * 模式参数：
     * 1白天模式
     * 2夜间模式 
     */
    public void setBrowseMode(int mode) {
        // The overlays receive the mode before the switch checks it; only 1 and 2 are accepted,
        // and any other value throws IllegalArgumentException after that.
        if (errorView != null) {
            errorView.changeBrowserMode(mode);
        }
        if (defaultPageView != null) {
            defaultPageView.changeBrowserMode(mode);
        }
        switch (mode) {

        case 1:
            this.getSettings().setNightModeEnabled(false);
            if (this.getWebView() != null) {
                this.getWebView().setBackgroundResource(R.drawable.white_drawable);
            }
            break;
        case 2:
            this.getSettings().setNightModeEnabled(true);
            if (this.getWebView() != null) {
                this.getWebView().setBackgroundResource(R.drawable.searchbox_webview_night_bg);
            }
            break;
        default:
            throw new IllegalArgumentException("Wrong browse mode");
        }
    }

    public void setTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * 
     * @param view
     *            标题栏的View
     */
    public void attachSelectionView(View view) {
        selectionController.setEmbeddedTitleBar(view);
    }

    /**
     * The listener receives onGoBackRequested when an error view is shown and onUrlRequested from
     * onUrlFailed; null turns both off.
     */
    public void setLoadListener(ExploreCallback listener) {
        this.loadListener = listener;
    }

    /**
     * Stored only, not installed on the kernel; the nested chrome client forwards to it.
     */
    public void setChromeClient(BWebChromeClient aWebChromeClient) {
        webChromeClient = aWebChromeClient;
    }

    public void setViewClient(BWebViewClient aWebViewClient) {
        webViewClient = aWebViewClient;
    }

    /**
     * Popup action: a non-empty url is copied to the clipboard with a confirmation toast; the
     * selection is dismissed and a statistics event sent in either case.
     */
    @Override
    public void onUrlLoaded(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (clipboardManager == null) {
                clipboardManager = WrappedClipboardManager.newInstance(context);
            }
            clipboardManager.setText(url);
            Toast.makeText(getWebView().getContext(), R.string.text_selection_ok_tip, 3000).show();
        }
        dismissSelection();
        StatisticSender.onEvent(context, "010321");
    }

    /**
     * Popup action: the trimmed text is passed to the load listener to open; the selection is
     * dismissed in either case.
     */
    @Override
    public void onUrlFailed(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            if (loadListener != null) {
                loadListener.onUrlRequested(url);
            }
        }
        dismissSelection();
    }
    
    /**
     * At history index 1 with about:blank or the blank placeholder page at index 0, going back
     * would only reach that page, so false is returned.
     */
    @Override
    public boolean canGoBack() {
        boolean ret = super.canGoBack();
        if (ret) {
            BWebBackForwardList list = copyBackForwardList();
            int index = list.getCurrentIndex();
            if (index == 1) {
                BWebHistoryItem item = list.getItemAtIndex(0);
                if (TextUtils.equals(item.getUrl(), "about:blank")
                        || TextUtils.equals(item.getUrl(), "http://m.portal.example/static/searchbox/blank.html")) {
                    ret = false;
                }
            }
        }
        return ret;
    }
    
    /**
     * Back is reported as unhandled without being dispatched, so back presses never reach
     * onKeyDown through this view's dispatch; other keys are dispatched normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    
    public void destroyView() {
        stopLoading();
        getWebView().clearFocus();
        clearView();
        clearHistory();
        destroy();
    }

    public void dismissSelection() {
        hidePopView();
        if (APIUtils.hasICS()) {
            completeSelection();
        } else {
            selectionController.setExtendSelection(false);
            selectionController.setShiftIsPressed(false);
            selectionController.setSelectingText(false);
        }
    }
    
    public void removeDefaultPageView() {
        if (defaultPageView != null) {
            ViewGroup parentView = (ViewGroup) defaultPageView.getParent();
            if (parentView != null) {
                parentView.removeView(defaultPageView);
            }
        }
    }
    
    public void showDefaultPageView() {
        View view = defaultPageView;
        if (defaultPageView == null) {

            LayoutInflater inflater = (LayoutInflater) getWebView().getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            defaultPageView = (BdDefaultPageView) inflater.inflate(R.layout.default_page_view, null);
            view = defaultPageView;
            
            defaultPageView.setExploreView(this);
            defaultPageView.init();
            defaultPageView.setEventListener(new ExploreFrameworkHook(this));
            defaultPageView.setTouchListener(touchListener);
            defaultPageView.changeBrowserMode(WebViewKernelManager.isNightMode(getContext()) ? 2 : 1);
        }
        ViewGroup parentView = (ViewGroup) view.getParent();
        if (parentView != null) {
            parentView.removeView(view);
        }

        ViewGroup tab = (ViewGroup) getWebView().getParent();
        tab.addView(view, getWebView().getLayoutParams());
    }

    /**
     * Back is handled only when super declines it: an open custom view is closed first, else an
     * active selection is dismissed, else false is returned so the caller can handle it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (!super.onKeyDown(keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isCustomViewShowing()) {
                    exitCustomView();
                } else if (isSelectionActive()) {
                    dismissSelection();
                } else {
                    ret = false;
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * The custom view is closed before pausing so the window flag and orientation are restored
     * first.
     */
    @Override
    public void onPause() {
        if (isCustomViewShowing()) {
            exitCustomView();
        }
        pauseMedia();
        super.onPause();
    }

    /**
     * Mirrors onPause in reverse: the kernel resumes before media.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeMedia();
    }
    
    /**
     * Focus is requested on every touch so the inner web view holds focus while the user
     * interacts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (getWebView() != null && !getWebView().isFocused()) {
            getWebView().requestFocus();
        }
        // A gesture consumed by the detector returns true at once, skipping selection tracking and
        // super.
        boolean consumed = gestureDetector.onTouchEvent(event);
        if (!consumed) {
            // Selection tracking below runs only when the kernel is not a custom one; a second
            // finger turns extend selection off.
            if (!WebViewKernelManager.getInstance(context).isCustomKernel()) {
                if (event.getPointerCount() > 1) {
                    // 只允许单指操作
                    selectionController.setExtendSelection(false);
                } else {
                    boolean isExploreSelectionActive = selectionController.getExtendSelection();
                    boolean isSelectingText = selectionController.getSelectingText();
                    int action = event.getAction();
                    
                    if (action == MotionEvent.ACTION_DOWN) {
                        // On down, with no selected text yet, the touch point becomes the left and
                        // top of the selection.
                        if ((isExploreSelectionActive || isSelectingText)) {
                            if (popView != null) {
                                int x = (int) event.getX();
                                int y = (int) event.getY();
                                String msg = popView.getSelection();
                                if (msg != null && msg.length() != 0) {
                                } else {
                                    popView.setSelectionLeftX(x);
                                    popView.setSelectionTopY(y);
                                }
                            }
                        }
                    } 
                    if (action == MotionEvent.ACTION_UP) {
                        if ((isExploreSelectionActive || isSelectingText)) {
                            if (popView != null) {
                                int x = (int) event.getX();
                                int y = (int) event.getY();
                                String msg = popView.getSelection();
                                // On up with selected text, the end nearer the touch moves: with
                                // left 100 and right 300 the midpoint is 200, so x 250 updates
                                // right and bottom while x 150 updates left and top. Without text,
                                // the point becomes right and bottom.
                                if (msg != null && msg.length() != 0) {
                                    int distLeftX = (popView.getSelectionLeftX() + popView.getSelectionRightX()) / 2;
                                    if (x > distLeftX) {
                                        popView.setSelectionRightX(x);
                                        popView.setSelectionBottomY(y);
                                    } else {
                                        popView.setSelectionLeftX(x);
                                        popView.setSelectionTopY(y);
                                    }
                                } else {
                                    popView.setSelectionRightX(x);
                                    popView.setSelectionBottomY(y);
                                }
                            }
                            // Before ICS the popup is shown here and its result returned, so this
                            // up event is not passed to super.
                            if (!APIUtils.hasICS()) {
                                return showSelectionPopup();
                            }
                        } 
                    }
                    // Moving while selecting hides the popup.
                    if (action == MotionEvent.ACTION_MOVE) {
                        if ((isExploreSelectionActive || isSelectingText)) {
                            hidePopView();
                        }
                    }
                }
            }
            // Exceptions from the underlying touch handling are swallowed and the event is
            // reported as unhandled.
            try {
                result = super.onTouchEvent(event);
            } catch (final Exception e) {
                if (SearchBox.GLOBAL_DEBUG) {
                    e.printStackTrace();
                }
            }
        } else {
            result = consumed;
        }
        return result;
    }

    /**
     * Receives chrome callbacks from the kernel, forwards them to the owning view's
     * webChromeClient when one is set and otherwise returns false or does nothing; progress, icon
     * and title callbacks also drive handleStateChange and the visited-site record, while custom
     * views and selection dialogs are handled on the owning view.
     */
    static class BdExploreChromeClient
      extends SecureWebChromeClient
    {
      final BdExploreView exploreView;

      BdExploreChromeClient(BdExploreView exploreView)
      {
        this.exploreView = exploreView;
      }

      @Override
      public Bitmap getDefaultVideoPoster()
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        return null;
      }

      @Override
      public View getVideoLoadingProgressView()
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        // Inflated once and cached on the owning view.
        if (this.exploreView.contentView == null) {
          this.exploreView.contentView = LayoutInflater.from(this.exploreView.getWebView().getContext()).inflate(R.layout.browser_video_loading_progress, null);
        }
        return this.exploreView.contentView;
      }

      @Override
      public void hideSelectionActionDialog(BWebView view)
      {
        super.hideSelectionActionDialog(view);
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        // When the kernel hides its selection dialog, the popup is hidden too.
        this.exploreView.hidePopView();
      }

      @Override
      public void onCloseWindow(BWebView window)
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        if (this.exploreView.webChromeClient != null) {
          this.exploreView.webChromeClient.onCloseWindow(window);
        }
      }

      @Override
      public boolean onCreateWindow(BWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        // Without an outer client no window is created and false is returned.
        if (this.exploreView.webChromeClient != null) {
          return this.exploreView.webChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return false;
      }

      @Override
      public void onGeolocationPermissionsHidePrompt()
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        if (this.exploreView.webChromeClient != null) {
          this.exploreView.webChromeClient.onGeolocationPermissionsHidePrompt();
        }
      }

      @Override
      public void onGeolocationPermissionsShowPrompt(String origin, BCallback callback)
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        // Without an outer client the geolocation callback is not invoked.
        if (this.exploreView.webChromeClient != null) {
          this.exploreView.webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        }
      }

      @Override
      public void onHideCustomView()
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        // A kernel-initiated exit uses the same teardown as the back key and onPause.
        this.exploreView.exitCustomView();
      }

      @Override
      public boolean onJsAlert(BWebView view, String url, String message, BJsResult result)
      {
        if (BdExploreView.DEBUG)
        {
          DebugLog.trace();
          Log.d("BdExploreView", "url = " + url);
          Log.d("BdExploreView", "message = " + message);
        }
        if (this.exploreView.webChromeClient != null) {
          return this.exploreView.webChromeClient.onJsAlert(view, url, message, result);
        }
        return false;
      }

      @Override
      public boolean onJsConfirm(BWebView view, String url, String message, BJsResult result)
      {
        if (BdExploreView.DEBUG)
        {
          DebugLog.trace();
          Log.d("BdExploreView", "url = " + url);
          Log.d("BdExploreView", "message = " + message);
        }
        if (this.exploreView.webChromeClient != null) {
          return this.exploreView.webChromeClient.onJsConfirm(view, url, message, result);
        }
        return false;
      }

      @Override
      protected boolean onJsPromptInFact(BWebView view, String url, String message, String defaultValue, BJsPromptResult result)
      {
        if (BdExploreView.DEBUG)
        {
          DebugLog.trace();
          Log.d("BdExploreView", "url = " + url);
          Log.d("BdExploreView", "message = " + message);
          Log.d("BdExploreView", "defaultValue = " + defaultValue);
        }
        if (this.exploreView.webChromeClient != null) {
          // Forwarded as onJsPrompt on the outer client; false without one.
          return this.exploreView.webChromeClient.onJsPrompt(view, url, message, defaultValue, result);
        }
        return false;
      }

      @Override
      protected void onProgressChangedInFact(BWebView view, int newProgress)
      {
        if (BdExploreView.DEBUG)
        {
          DebugLog.trace();
          Log.d("BdExploreView", "Progress = " + newProgress);
        }
        if (this.exploreView.webChromeClient != null)
        {
          // The whole body needs an outer client. Only the first progress after a history update
          // (mode 1) carries bit 16, as changeType 18, and moves mode to 2 after removing both
          // overlays.
          this.exploreView.webChromeClient.onProgressChanged(view, newProgress);
          int changeType = 2;
          if (this.exploreView.mode == 1)
          {
            changeType = 18;
            this.exploreView.mode = 2;
            this.exploreView.removeErrorView();
            this.exploreView.removeDefaultPageView();
          }
          // Progress of 10 or less resets the error tag, so a code from an earlier load does not
          // set the error flag for this one.
          if (newProgress <= 10) {
            this.exploreView.setErrorCode(0);
          }
          if (this.exploreView.webChromeClient != null) {
            this.exploreView.handleStateChange(changeType, newProgress);
          }
        }
      }

      @Override
      public void onReceivedIconInFact(BWebView view, Bitmap icon)
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        // The blank placeholder page is ignored here entirely.
        if (!TextUtils.equals(view.getUrl(), "http://m.portal.example/static/searchbox/blank.html"))
        {
          if (this.exploreView.webChromeClient != null)
          {
            this.exploreView.webChromeClient.onReceivedIcon(view, icon);
            // Becomes 40 when the view's error tag is nonzero.
            int changeType = this.exploreView.withErrorFlag(view, 8);
            if (this.exploreView.webChromeClient != null) {
              this.exploreView.handleStateChange(changeType, null);
            }
          }
          // The shared dataStore record gets the current url and icon and is saved at once; the
          // title and history callbacks update the same object.
          VisitedSiteControl siteControl = VisitedSiteControl.getInstance(this.exploreView.getWebView().getContext());
          this.exploreView.dataStore.setUrl(this.exploreView.getUrl());
          this.exploreView.dataStore.setIcon(icon);
          siteControl.saveRecord(this.exploreView.dataStore);
        }
      }

      @Override
      protected void onReceivedTitleInFact(BWebView view, String title)
      {
        if (BdExploreView.DEBUG)
        {
          DebugLog.trace();
          Log.d("BdExploreView", "Title = " + title);
        }
        // Same flow as the icon callback, storing the title instead.
        if (!TextUtils.equals(view.getUrl(), "http://m.portal.example/static/searchbox/blank.html"))
        {
          if (this.exploreView.webChromeClient != null)
          {
            this.exploreView.webChromeClient.onReceivedTitle(view, title);
            int changeType = this.exploreView.withErrorFlag(view, 8);
            if (this.exploreView.webChromeClient != null) {
              this.exploreView.handleStateChange(changeType, null);
            }
          }
          VisitedSiteControl siteControl = VisitedSiteControl.getInstance(this.exploreView.getWebView().getContext());
          this.exploreView.dataStore.setUrl(this.exploreView.getUrl());
          this.exploreView.dataStore.setTitle(title);
          siteControl.saveRecord(this.exploreView.dataStore);
        }
      }

      @Override
      public void onShowCustomView(View view, int requestedOrientation, BCustomViewCallback callback)
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        this.exploreView.showCustomView(view, requestedOrientation, callback);
      }

      @Override
      public void onShowCustomView(View view, BCustomViewCallback callback)
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        // Nothing happens when the context is not an Activity, and the callback is not notified.
        Context context = this.exploreView.getWebView().getContext();
        Activity activity;
        if (context instanceof Activity) {
          activity = (Activity)context;
        } else {
          activity = null;
        }
        // Keeps the activity's current orientation for the custom view
        if (activity != null) {
          onShowCustomView(view, activity.getRequestedOrientation(), callback);
        }
      }

      @Override
      public void openFileChooser(BValueCallback<Uri> uploadFile)
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        if (this.exploreView.webChromeClient != null) {
          this.exploreView.webChromeClient.openFileChooser(uploadFile);
        }
      }

      @Override
      public void openFileChooser(BValueCallback<Uri> uploadFile, String acceptType)
      {
        if (this.exploreView.webChromeClient != null) {
          this.exploreView.webChromeClient.openFileChooser(uploadFile, acceptType);
        }
      }

      @Override
      public void openFileChooser(BValueCallback<Uri> uploadFile, String acceptType, String capture)
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        if (this.exploreView.webChromeClient != null) {
          this.exploreView.webChromeClient.openFileChooser(uploadFile, acceptType, capture);
        }
      }

      /**
       * The kernel reports the selection bounds and text; the popup is created as in
       * showSelectionPopup if needed, given these values, positioned and shown.
       */
      @Override
      public void showSelectionActionDialog(BWebView view, int top, int bottom, int left, int right, String selection)
      {
        super.showSelectionActionDialog(view, top, bottom, left, right, selection);
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        if (this.exploreView.popView == null)
        {
          this.exploreView.popView = ((BdExplorePopView)LayoutInflater.from(this.exploreView.getWebView().getContext()).inflate(R.layout.pad_browser_copy_search_view, null));
          AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
          this.exploreView.getWebView().addView(this.exploreView.popView, layoutParams);
          this.exploreView.popView.setVisibility(View.INVISIBLE);
          this.exploreView.popView.setEventListener(this.exploreView);
        }
        if (this.exploreView.popView != null)
        {
          this.exploreView.popView.setSelectionLeftX(left);
          this.exploreView.popView.setSelectionRightX(right);
          this.exploreView.popView.setSelectionTopY(top);
          this.exploreView.popView.setSelectionBottomY(bottom);
          this.exploreView.popView.setSelection(selection);
          this.exploreView.positionPopView(this.exploreView.popView);
        }
        this.exploreView.showPopView();
      }
    }

    /**
     * Receives navigation callbacks, filters out the blank placeholder page and about:blank during
     * selection, forwards the rest to the owning view's webViewClient, and updates mode, stored
     * error codes and the visited-site history.
     */
    static class BdExploreViewClient
      extends SecureWebViewClient
    {
      final BdExploreView exploreView;

      BdExploreViewClient(BdExploreView exploreView)
      {
        this.exploreView = exploreView;
      }

      @Override
      protected void doUpdateVisitedHistoryInFact(BWebView view, String url, boolean isReload)
      {
        if (BdExploreView.DEBUG)
        {
          DebugLog.trace();
          Log.d("BdExploreView", url);
        }
        // Any non-null url moves mode to 1, including the urls filtered below.
        if (url != null) {
          this.exploreView.mode = 1;
        }
        // During selection, an about:blank entry clears history and is neither forwarded nor
        // recorded.
        if ((this.exploreView.selectionActive) && (TextUtils.equals(url, "about:blank")))
        {
          this.exploreView.clearHistory();
          super.doUpdateVisitedHistory(view, url, isReload);
          return;
        }
        // The placeholder returns before super, so it never reaches the base client's history
        // update.
        if (TextUtils.equals(url, "http://m.portal.example/static/searchbox/blank.html")) {
          return;
        }
        if (this.exploreView.webViewClient != null) {
          this.exploreView.webViewClient.doUpdateVisitedHistory(view, url, isReload);
        }
        // Reloads and about:blank are not recorded; the shared dataStore is filled, a new record
        // is built from it, and VisitedSiteAdder adds it after 1200 ms using the application
        // context.
        if ((!isReload) && (!TextUtils.equals(url, "about:blank")))
        {
          this.exploreView.dataStore.setUrl(url);
          this.exploreView.dataStore.setTitle(this.exploreView.getTitle());
          this.exploreView.dataStore.setIcon(null);
          this.exploreView.dataStore.setVisitTime(System.currentTimeMillis());
          VisitedSiteRecord record = new VisitedSiteRecord(this.exploreView.dataStore);
          Context appContext = this.exploreView.getWebView().getContext().getApplicationContext();
          TaskScheduler.postDelayed(new VisitedSiteAdder(this, appContext, record), 1200L);
        }
        super.doUpdateVisitedHistory(view, url, isReload);
      }

      @Override
      public void onFirstLayoutDid(BWebView view, String url)
      {
        if (this.exploreView.webViewClient != null) {
          this.exploreView.webViewClient.onFirstLayoutDid(view, url);
        }
      }

      @Override
      public void onFirstPaintDid(BWebView view, String url)
      {
        if (this.exploreView.webViewClient != null) {
          this.exploreView.webViewClient.onFirstPaintDid(view, url);
        }
      }

      @Override
      public void onFormResubmission(BWebView view, Message dontResend, Message resend)
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        if (this.exploreView.webViewClient != null) {
          this.exploreView.webViewClient.onFormResubmission(view, dontResend, resend);
        }
      }

      @Override
      protected void onPageFinishedInFact(BWebView view, String url)
      {
        // 4 means finished; it becomes 20, adding bit 16, when mode is still 0 because no history
        // update or progress has changed it since the page started.
        int changeType = 4;
        // The preloaded placeholder page is not reported to the listener
        if (TextUtils.equals(url, "http://m.portal.example/static/searchbox/blank.html"))
        {
          // The placeholder's history is cleared; with an error tag the whole view becomes
          // invisible until progress reaches 50 again, otherwise the default page overlay is
          // shown.
          this.exploreView.clearHistory();
          if (BdExploreView.DEBUG)
          {
            Log.i("BdExploreView", "======== preloaded ===========");
            Log.i("BdExploreView", "preloaded url:" + url);
          }
          int errorCode = this.exploreView.getErrorCode(view);
          if (errorCode != 0)
          {
            this.exploreView.setVisibility(View.INVISIBLE);
            Log.e("BdExploreView", "======== preloaded error:" + errorCode);
          }
          else
          {
            // The blank page is shown to the user as the default page.
            this.exploreView.showDefaultPageView();
          }
          return;
        }
        // The first finish after a selection clears history and ends the selection state.
        if (this.exploreView.selectionActive)
        {
          this.exploreView.selectionActive = false;
          this.exploreView.clearHistory();
        }
        if (this.exploreView.webViewClient != null)
        {
          this.exploreView.webViewClient.onPageFinished(view, url);
          // Mode, state and error codes are updated only with an outer client; after
          // handleStateChange the current history index's code is set back to 0.
          if (this.exploreView.mode == 0) {
            changeType = 20;
          }
          this.exploreView.mode = 2;
          changeType = this.exploreView.withErrorFlag(view, changeType);
          this.exploreView.handleStateChange(changeType, null);
          this.exploreView.recordErrorCode(0);
        }
      }

      @Override
      protected void onPageStartedInFact(BWebView view, String url, Bitmap favicon)
      {
        // Mode resets to 0 for every start, filtered or not; the outer client and
        // handleStateChange are skipped for the placeholder, for about:blank during selection, and
        // when there is no outer client.
        this.exploreView.mode = 0;
        if (((!this.exploreView.selectionActive) || (!TextUtils.equals(url, "about:blank")))
            && (!TextUtils.equals(url, "http://m.portal.example/static/searchbox/blank.html"))
            && (this.exploreView.webViewClient != null))
        {
          this.exploreView.webViewClient.onPageStarted(view, url, favicon);
          int changeType = this.exploreView.withErrorFlag(view, 1);
          this.exploreView.handleStateChange(changeType, null);
        }
      }

      @Override
      public void onReceivedError(BWebView view, int errorCode, String description, String failingUrl)
      {
        if (BdExploreView.DEBUG)
        {
          DebugLog.trace();
          Log.d("BdExploreView", "failingUrl = " + failingUrl);
          Log.d("BdExploreView", "description" + description);
        }
        if (this.exploreView.webViewClient != null) {
          this.exploreView.webViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }
        // The code is stored for the current history index whether or not an outer client exists,
        // and a statistics event carries the code and failing url.
        this.exploreView.recordErrorCode(errorCode);
        List<String> values = new ArrayList<String>();
        values.add(String.valueOf(errorCode));
        values.add(failingUrl);
        StatisticSender.sendEvent(this.exploreView.getContext(), "010339", values);
      }

      @Override
      protected void onReceivedHttpAuthRequestInFact(BWebView view, BHttpAuthHandler handler, String host, String realm)
      {
        if (BdExploreView.DEBUG)
        {
          DebugLog.trace();
          Log.d("BdExploreView", "host = " + host);
          Log.d("BdExploreView", "realm = " + realm);
        }
        if (this.exploreView.webViewClient != null) {
          this.exploreView.webViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
      }

      @Override
      public void onReceivedSslError(BWebView view, BSslErrorHandler handler, BSslError error)
      {
        if (BdExploreView.DEBUG) {
          DebugLog.trace();
        }
        // Every SSL error is cancelled and any error view removed; the outer client is not
        // consulted.
        handler.cancel();
        this.exploreView.removeErrorView();
      }

      @Override
      public boolean shouldOverrideUrlLoading(BWebView view, String url)
      {
        boolean overridden = false;
        // false is returned for about: urls. Other urls go first to
        // BaseWebView.overrideUrlLoading: when it handles them, a wtai statistic may be recorded
        // and true returned; when it throws UrlOverrideException a toast is shown and true
        // returned; otherwise the outer client decides, then the base client.
        if (!url.startsWith("about:"))
        {
          try
          {
            if (BaseWebView.overrideUrlLoading(this.exploreView.getContext(), url))
            {
              this.exploreView.handleWtaiUrl(view, this.exploreView.getWebView().getContext(), url);
              return true;
            }
          }
          catch (UrlOverrideException e)
          {
            Toast.makeText(this.exploreView.getWebView().getContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return true;
          }
          if ((this.exploreView.webViewClient != null) && (this.exploreView.webViewClient.shouldOverrideUrlLoading(view, url))) {
            overridden = true;
          } else {
            overridden = super.shouldOverrideUrlLoading(view, url);
          }
        }
        return overridden;
      }
    }
}
