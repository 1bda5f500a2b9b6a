package com.baidu.browser.explore;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.ext.widget.SecureWebView$SecureWebViewClient;
import com.baidu.searchbox.database.VisitedSiteRecord;
import com.baidu.searchbox.lib.widget.BaseWebView;
import com.baidu.searchbox.lib.widget.UrlOverrideException;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.debug.DebugLog;
import com.baidu.searchbox.stats.StatisticSender;
import com.baidu.searchbox.util.TaskScheduler;
import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the engine's page callbacks to BdExploreView. It drives mode: 0 on page start, 1 on
 * history update, 2 after progress or finish.
 */
class BdExploreView$BdExploreViewClient
  extends SecureWebView$SecureWebViewClient
{
  final BdExploreView exploreView;
  
  BdExploreView$BdExploreViewClient(BdExploreView paramBdExploreView)
  {
    this.exploreView = paramBdExploreView;
  }
  
  @Override
  protected void doUpdateVisitedHistoryInFact(BWebView paramBWebView, String paramString, boolean paramBoolean)
  {
    if (BdExploreView.DEBUG)
    {
      DebugLog.trace();
      Log.d("BdExploreView", paramString);
    }
    // Any non-null URL sets mode 1, so the next progress event sends state 18.
    if (paramString != null) {
      this.exploreView.mode = 1;
    }
    // While a selection is active, about:blank only clears the history. It is neither forwarded
    // nor recorded.
    if ((this.exploreView.selectionActive) && (TextUtils.equals(paramString, "about:blank")))
    {
      this.exploreView.clearHistory();
      super.doUpdateVisitedHistory(paramBWebView, paramString, paramBoolean);
      return;
    }
    // The placeholder page returns early and skips even the super call.
    if (TextUtils.equals(paramString, "http://m.portal.example/static/searchbox/blank.html")) {
      return;
    }
    if (this.exploreView.webViewClient != null) {
      this.exploreView.webViewClient.doUpdateVisitedHistory(paramBWebView, paramString, paramBoolean);
    }
    // The icon is cleared so an icon from the previous page is not stored with this URL.
    if ((!paramBoolean) && (!TextUtils.equals(paramString, "about:blank")))
    {
      this.exploreView.dataStore.setUrl(paramString);
      this.exploreView.dataStore.setTitle(this.exploreView.getTitle());
      this.exploreView.dataStore.setIcon(null);
      this.exploreView.dataStore.setVisitTime(System.currentTimeMillis());
      VisitedSiteRecord localRecord = new VisitedSiteRecord(this.exploreView.dataStore);
      Context localContext = this.exploreView.getWebView().getContext().getApplicationContext();
      // The save runs 1200 ms later with the application context, so the task does not hold the
      // activity.
      TaskScheduler.postDelayed(new VisitedSiteAdder(this, localContext, localRecord), 1200L);
    }
    super.doUpdateVisitedHistory(paramBWebView, paramString, paramBoolean);
  }
  
  @Override
  public void onFirstLayoutDid(BWebView paramBWebView, String paramString)
  {
    if (this.exploreView.webViewClient != null) {
      this.exploreView.webViewClient.onFirstLayoutDid(paramBWebView, paramString);
    }
  }
  
  @Override
  public void onFirstPaintDid(BWebView paramBWebView, String paramString)
  {
    if (this.exploreView.webViewClient != null) {
      this.exploreView.webViewClient.onFirstPaintDid(paramBWebView, paramString);
    }
  }
  
  @Override
  public void onFormResubmission(BWebView paramBWebView, Message paramMessage1, Message paramMessage2)
  {
    if (BdExploreView.DEBUG) {
      DebugLog.trace();
    }
    if (this.exploreView.webViewClient != null) {
      this.exploreView.webViewClient.onFormResubmission(paramBWebView, paramMessage1, paramMessage2);
    }
  }
  
  @Override
  protected void onPageFinishedInFact(BWebView paramBWebView, String paramString)
  {
    // 4 is sent on finish, or 20 when no history update happened since the page started (mode
    // still 0).
    int i = 4;
    // The preloaded placeholder page is not reported to the listener
    if (TextUtils.equals(paramString, "http://m.portal.example/static/searchbox/blank.html"))
    {
      this.exploreView.clearHistory();
      if (BdExploreView.DEBUG)
      {
        Log.i("BdExploreView", "======== preloaded ===========");
        Log.i("BdExploreView", "preloaded url:" + paramString);
      }
      // A placeholder page that loaded with an error hides the whole view.
      int j = this.exploreView.getErrorCode(paramBWebView);
      if (j != 0)
      {
        this.exploreView.setVisibility(4);
        Log.e("BdExploreView", "======== preloaded error:" + j);
      }
      return;
    }
    // Finishing a page ends an active selection and drops its history.
    if (this.exploreView.selectionActive)
    {
      this.exploreView.selectionActive = false;
      this.exploreView.clearHistory();
    }
    if (this.exploreView.webViewClient != null)
    {
      this.exploreView.webViewClient.onPageFinished(paramBWebView, paramString);
      if (this.exploreView.mode == 0) {
        i = 20;
      }
      this.exploreView.mode = 2;
      i = this.exploreView.withErrorFlag(paramBWebView, i);
      this.exploreView.handleStateChange(i, null);
      // The error code is reset after reporting, so the next load starts from 0.
      this.exploreView.recordErrorCode(0);
    }
  }
  
  @Override
  protected void onPageStartedInFact(BWebView paramBWebView, String paramString, Bitmap paramBitmap)
  {
    // Mode resets on every start, including starts that are not reported below.
    this.exploreView.mode = 0;
    // Starts are not reported for the placeholder page, or for about:blank while a selection is
    // active.
    if (((!this.exploreView.selectionActive) || (!TextUtils.equals(paramString, "about:blank")))
        && (!TextUtils.equals(paramString, "http://m.portal.example/static/searchbox/blank.html"))
        && (this.exploreView.webViewClient != null))
    {
      this.exploreView.webViewClient.onPageStarted(paramBWebView, paramString, paramBitmap);
      int i = this.exploreView.withErrorFlag(paramBWebView, 1);
      this.exploreView.handleStateChange(i, null);
    }
  }
  
  @Override
  public void onReceivedError(BWebView paramBWebView, int paramInt, String paramString1, String paramString2)
  {
    if (BdExploreView.DEBUG)
    {
      DebugLog.trace();
      Log.d("BdExploreView", "failingUrl = " + paramString2);
      Log.d("BdExploreView", "description" + paramString1);
    }
    if (this.exploreView.webViewClient != null) {
      this.exploreView.webViewClient.onReceivedError(paramBWebView, paramInt, paramString1, paramString2);
    }
    // Recorded and sent even with no listener. The event list holds the error code, then the
    // failing URL.
    this.exploreView.recordErrorCode(paramInt);
    List<String> localList = new ArrayList<String>();
    localList.add(String.valueOf(paramInt));
    localList.add(paramString2);
    StatisticSender.sendEvent(this.exploreView.getContext(), "010339", localList);
  }
  
  @Override
  protected void onReceivedHttpAuthRequestInFact(BWebView paramBWebView, BHttpAuthHandler paramBHttpAuthHandler, String paramString1, String paramString2)
  {
    if (BdExploreView.DEBUG)
    {
      DebugLog.trace();
      Log.d("BdExploreView", "host = " + paramString1);
      Log.d("BdExploreView", "realm = " + paramString2);
    }
    if (this.exploreView.webViewClient != null) {
      this.exploreView.webViewClient.onReceivedHttpAuthRequest(paramBWebView, paramBHttpAuthHandler, paramString1, paramString2);
    }
  }
  
  @Override
  public void onReceivedSslError(BWebView paramBWebView, BSslErrorHandler paramBSslErrorHandler, BSslError paramBSslError)
  {
    if (BdExploreView.DEBUG) {
      DebugLog.trace();
    }
    // Every SSL error cancels the load, and the listener is never asked.
    paramBSslErrorHandler.cancel();
    this.exploreView.removeErrorView();
  }
  
  @Override
  public boolean shouldOverrideUrlLoading(BWebView paramBWebView, String paramString)
  {
    boolean bool = false;
    // about: URLs always return false, so the WebView loads them itself.
    if (!paramString.startsWith("about:"))
    {
      try
      {
        // URLs the app handles are consumed here. If no activity can take one, a short toast is
        // shown and the URL is still consumed.
        if (BaseWebView.shouldHandleUrl(this.exploreView.getContext(), paramString))
        {
          this.exploreView.handleWtaiUrl(paramBWebView, this.exploreView.getWebView().getContext(), paramString);
          return true;
        }
      }
      catch (UrlOverrideException localUrlOverrideException)
      {
        Toast.makeText(this.exploreView.getWebView().getContext(), R.string.activity_not_found, 0).show();
        return true;
      }
      if ((this.exploreView.webViewClient != null) && (this.exploreView.webViewClient.shouldOverrideUrlLoading(paramBWebView, paramString))) {
        bool = true;
      } else {
        bool = super.shouldOverrideUrlLoading(paramBWebView, paramString);
      }
    }
    return bool;
  }
}
