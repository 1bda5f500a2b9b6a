package com.baidu.browser.explore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.baidu.android.ext.widget.SecureWebView$SecureWebChromeClient;
import com.baidu.searchbox.database.VisitedSiteControl;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.debug.DebugLog;
import com.baidu.webkit.sdk.BGeolocationPermissions$BCallback;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebChromeClient$BCustomViewCallback;
import com.baidu.webkit.sdk.BWebView;

/**
 * Adapts the engine's chrome callbacks to BdExploreView. Most are passed to the view's own
 * webChromeClient when one is set. The placeholder page is kept out of listeners and the
 * visited-site store.
 */
class BdExploreView$BdExploreChromeClient
  extends SecureWebView$SecureWebChromeClient
{
  final BdExploreView exploreView;
  
  BdExploreView$BdExploreChromeClient(BdExploreView paramBdExploreView)
  {
    this.exploreView = paramBdExploreView;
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
    // Inflated once and cached on exploreView, so later calls return the same view instance.
    if (this.exploreView.contentView == null) {
      this.exploreView.contentView = LayoutInflater.from(this.exploreView.getWebView().getContext()).inflate(R.layout.browser_video_loading_progress, null);
    }
    return this.exploreView.contentView;
  }
  
  @Override
  public void hideSelectionActionDialog(BWebView paramBWebView)
  {
    super.hideSelectionActionDialog(paramBWebView);
    if (BdExploreView.DEBUG) {
      DebugLog.trace();
    }
    // Hiding the selection dialog also hides the copy-and-search pop view built in
    // showSelectionActionDialog.
    this.exploreView.hidePopView();
  }
  
  @Override
  public void onCloseWindow(BWebView paramBWebView)
  {
    if (BdExploreView.DEBUG) {
      DebugLog.trace();
    }
    if (this.exploreView.webChromeClient != null) {
      this.exploreView.webChromeClient.onCloseWindow(paramBWebView);
    }
  }
  
  @Override
  public boolean onCreateWindow(BWebView paramBWebView, boolean paramBoolean1, boolean paramBoolean2, Message paramMessage)
  {
    if (BdExploreView.DEBUG) {
      DebugLog.trace();
    }
    if (this.exploreView.webChromeClient != null) {
      return this.exploreView.webChromeClient.onCreateWindow(paramBWebView, paramBoolean1, paramBoolean2, paramMessage);
    }
    // With no listener set, the request is reported as not handled.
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
  public void onGeolocationPermissionsShowPrompt(String paramString, BGeolocationPermissions$BCallback paramBCallback)
  {
    if (BdExploreView.DEBUG) {
      DebugLog.trace();
    }
    if (this.exploreView.webChromeClient != null) {
      this.exploreView.webChromeClient.onGeolocationPermissionsShowPrompt(paramString, paramBCallback);
    }
  }
  
  @Override
  public void onHideCustomView()
  {
    if (BdExploreView.DEBUG) {
      DebugLog.trace();
    }
    this.exploreView.exitCustomView();
  }
  
  @Override
  public boolean onJsAlert(BWebView paramBWebView, String paramString1, String paramString2, BJsResult paramBJsResult)
  {
    if (BdExploreView.DEBUG)
    {
      DebugLog.trace();
      Log.d("BdExploreView", "url = " + paramString1);
      Log.d("BdExploreView", "message = " + paramString2);
    }
    if (this.exploreView.webChromeClient != null) {
      return this.exploreView.webChromeClient.onJsAlert(paramBWebView, paramString1, paramString2, paramBJsResult);
    }
    // With no listener set, the alert is reported as not handled.
    return false;
  }
  
  @Override
  public boolean onJsConfirm(BWebView paramBWebView, String paramString1, String paramString2, BJsResult paramBJsResult)
  {
    if (BdExploreView.DEBUG)
    {
      DebugLog.trace();
      Log.d("BdExploreView", "url = " + paramString1);
      Log.d("BdExploreView", "message = " + paramString2);
    }
    if (this.exploreView.webChromeClient != null) {
      return this.exploreView.webChromeClient.onJsConfirm(paramBWebView, paramString1, paramString2, paramBJsResult);
    }
    // With no listener set, the confirm is reported as not handled.
    return false;
  }
  
  @Override
  protected boolean onJsPromptInFact(BWebView paramBWebView, String paramString1, String paramString2, String paramString3, BJsPromptResult paramBJsPromptResult)
  {
    if (BdExploreView.DEBUG)
    {
      DebugLog.trace();
      Log.d("BdExploreView", "url = " + paramString1);
      Log.d("BdExploreView", "message = " + paramString2);
      Log.d("BdExploreView", "defaultValue = " + paramString3);
    }
    if (this.exploreView.webChromeClient != null) {
      // The engine's onJsPromptInFact is passed to the listener as plain onJsPrompt.
      return this.exploreView.webChromeClient.onJsPrompt(paramBWebView, paramString1, paramString2, paramString3, paramBJsPromptResult);
    }
    return false;
  }
  
  @Override
  protected void onProgressChangedInFact(BWebView paramBWebView, int paramInt)
  {
    if (BdExploreView.DEBUG)
    {
      DebugLog.trace();
      Log.d("BdExploreView", "Progress = " + paramInt);
    }
    // With no listener, nothing below runs, so mode and the error code stay as they were.
    if (this.exploreView.webChromeClient != null)
    {
      this.exploreView.webChromeClient.onProgressChanged(paramBWebView, paramInt);
      // The first progress event after a history update (mode 1) sends 18 instead of 2 and moves
      // mode to 2. The error and default page views are then removed once per navigation. Example:
      // mode 1 at progress 5 gives state 18, mode 2 and error code 0. The next event at 40 gives
      // state 2 and leaves the error code alone.
      int i = 2;
      if (this.exploreView.mode == 1)
      {
        i = 18;
        this.exploreView.mode = 2;
        this.exploreView.removeErrorView();
        this.exploreView.removeDefaultPageView();
      }
      // Progress of 10 or less counts as an early load, so any recorded error code is reset to 0.
      if (paramInt <= 10) {
        this.exploreView.setErrorCode(0);
      }
      if (this.exploreView.webChromeClient != null) {
        this.exploreView.handleStateChange(i, paramInt);
      }
    }
  }
  
  @Override
  public void onReceivedIconInFact(BWebView paramBWebView, Bitmap paramBitmap)
  {
    if (BdExploreView.DEBUG) {
      DebugLog.trace();
    }
    // The placeholder page is neither reported nor saved as a visited site.
    if (!TextUtils.equals(paramBWebView.getUrl(), "http://m.portal.example/static/searchbox/blank.html"))
    {
      if (this.exploreView.webChromeClient != null)
      {
        this.exploreView.webChromeClient.onReceivedIcon(paramBWebView, paramBitmap);
        int i = this.exploreView.withErrorFlag(paramBWebView, 8);
        if (this.exploreView.webChromeClient != null) {
          this.exploreView.handleStateChange(i, null);
        }
      }
      // Saved even with no listener set. dataStore is a shared field, so the record also keeps the
      // title from the last title callback. The URL comes from exploreView.getUrl(), not from the
      // BWebView argument.
      VisitedSiteControl localVisitedSiteControl = VisitedSiteControl.getInstance(this.exploreView.getWebView().getContext());
      this.exploreView.dataStore.setUrl(this.exploreView.getUrl());
      this.exploreView.dataStore.setIcon(paramBitmap);
      localVisitedSiteControl.saveRecord(this.exploreView.dataStore);
    }
  }
  
  @Override
  protected void onReceivedTitleInFact(BWebView paramBWebView, String paramString)
  {
    if (BdExploreView.DEBUG)
    {
      DebugLog.trace();
      Log.d("BdExploreView", "Title = " + paramString);
    }
    if (!TextUtils.equals(paramBWebView.getUrl(), "http://m.portal.example/static/searchbox/blank.html"))
    {
      if (this.exploreView.webChromeClient != null)
      {
        this.exploreView.webChromeClient.onReceivedTitle(paramBWebView, paramString);
        int i = this.exploreView.withErrorFlag(paramBWebView, 8);
        if (this.exploreView.webChromeClient != null) {
          this.exploreView.handleStateChange(i, null);
        }
      }
      // As with icons, the saved record keeps the icon set by an earlier callback.
      VisitedSiteControl localVisitedSiteControl = VisitedSiteControl.getInstance(this.exploreView.getWebView().getContext());
      this.exploreView.dataStore.setUrl(this.exploreView.getUrl());
      this.exploreView.dataStore.setTitle(paramString);
      localVisitedSiteControl.saveRecord(this.exploreView.dataStore);
    }
  }
  
  @Override
  public void onShowCustomView(View paramView, int paramInt, BWebChromeClient$BCustomViewCallback paramBCustomViewCallback)
  {
    if (BdExploreView.DEBUG) {
      DebugLog.trace();
    }
    this.exploreView.showCustomView(paramView, paramInt, paramBCustomViewCallback);
  }
  
  @Override
  public void onShowCustomView(View paramView, BWebChromeClient$BCustomViewCallback paramBCustomViewCallback)
  {
    if (BdExploreView.DEBUG) {
      DebugLog.trace();
    }
    // Only an Activity can supply the orientation. With any other context, the custom view is not
    // shown and the callback is not used.
    Context localContext = this.exploreView.getWebView().getContext();
    Activity localActivity;
    if (localContext instanceof Activity) {
      localActivity = (Activity)localContext;
    } else {
      localActivity = null;
    }
    // Keeps the activity's current orientation for the custom view
    if (localActivity != null) {
      onShowCustomView(paramView, localActivity.getRequestedOrientation(), paramBCustomViewCallback);
    }
  }
  
  @Override
  public void openFileChooser(BValueCallback<Uri> paramBValueCallback)
  {
    if (BdExploreView.DEBUG) {
      DebugLog.trace();
    }
    if (this.exploreView.webChromeClient != null) {
      this.exploreView.webChromeClient.openFileChooser(paramBValueCallback);
    }
  }
  
  @Override
  public void openFileChooser(BValueCallback<Uri> paramBValueCallback, String paramString)
  {
    if (this.exploreView.webChromeClient != null) {
      this.exploreView.webChromeClient.openFileChooser(paramBValueCallback, paramString);
    }
  }
  
  @Override
  public void openFileChooser(BValueCallback<Uri> paramBValueCallback, String paramString1, String paramString2)
  {
    if (BdExploreView.DEBUG) {
      DebugLog.trace();
    }
    if (this.exploreView.webChromeClient != null) {
      this.exploreView.webChromeClient.openFileChooser(paramBValueCallback, paramString1, paramString2);
    }
  }
  
  @Override
  public void showSelectionActionDialog(BWebView paramBWebView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, String paramString)
  {
    super.showSelectionActionDialog(paramBWebView, paramInt1, paramInt2, paramInt3, paramInt4, paramString);
    if (BdExploreView.DEBUG) {
      DebugLog.trace();
    }
    // Created once and added to the WebView at 0,0 with wrap-content size. It stays INVISIBLE
    // until positioned and shown. Later calls reuse it.
    if (this.exploreView.popView == null)
    {
      this.exploreView.popView = ((BdExplorePopView)LayoutInflater.from(this.exploreView.getWebView().getContext()).inflate(R.layout.pad_browser_copy_search_view, null));
      AbsoluteLayout.LayoutParams localLayoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 0, 0);
      this.exploreView.getWebView().addView(this.exploreView.popView, localLayoutParams);
      this.exploreView.popView.setVisibility(4);
      this.exploreView.popView.setEventListener(this.exploreView);
    }
    if (this.exploreView.popView != null)
    {
      // The first two ints are the top and bottom Y of the selection; the last two are the left
      // and right X.
      this.exploreView.popView.setSelectionLeftX(paramInt3);
      this.exploreView.popView.setSelectionRightX(paramInt4);
      this.exploreView.popView.setSelectionTopY(paramInt1);
      this.exploreView.popView.setSelectionBottomY(paramInt2);
      this.exploreView.popView.setSelection(paramString);
      this.exploreView.positionPopView(this.exploreView.popView);
    }
    this.exploreView.showPopView();
  }
}
