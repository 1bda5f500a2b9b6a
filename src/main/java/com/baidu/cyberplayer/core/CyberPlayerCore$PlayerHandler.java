package com.baidu.cyberplayer.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.cyberplayer.utils.PlayerLog;
import com.baidu.cyberplayer.utils.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers player events on the thread of the Looper given here, so every listener below runs on
 * that thread.
 */
class CyberPlayerCore$PlayerHandler extends Handler
{
  private JSONObject statsJson;
  final CyberPlayerCore core;
  private CyberPlayerCore player;

  public CyberPlayerCore$PlayerHandler(CyberPlayerCore core, CyberPlayerCore player, Looper paramLooper)
  {
    super(paramLooper);
    this.core = core;
    this.player = player;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // Unknown event codes fall through to default and are ignored.
    switch (paramMessage.what)
    {
    case 1:
      if (this.core.preparedListener != null)
        this.core.preparedListener.onPrepared(this.player);
      break;
    case 2:
    {
      // Statistics stop before any listener runs, for both normal completion and errors.
      this.player.stopStatistics();
      int i = 0;
      if (this.core.completionListener != null)
      {
        PlayerLog.debug("CyberPlayerCore", "CyberPlayer on complete->listener oncomplete");
        this.core.completionListener.onCompletion(this.player);
      }
      // A start time of -1 means no start was recorded, so the reported duration stays 0.
      if (this.core.playStartTime == -1L)
      {
        PlayerLog.warn("CyberPlayerCore", "No duration infomation!");
      }
      else
      {
        // Whole seconds, truncated: 90,500 ms elapsed gives 90.
        i = (int)((System.currentTimeMillis() - this.core.playStartTime) / 1000.0D);
        PlayerLog.info("CyberPlayerCore", "Video play duration: " + i);
      }
      // The report is rebuilt per event. If any put throws, statsJson is left null and nothing is
      // reported.
      this.statsJson = new JSONObject();
      try
      {
        this.statsJson.put("04", this.core.statsSessionId);
        this.statsJson.put("05", CyberPlayerCore.statsExtra05);
        this.statsJson.put("06", CyberPlayerCore.statsExtra06);
        this.statsJson.put("07", CyberPlayerCore.statsExtra07);
        this.statsJson.put("08", i);
        this.statsJson.put("03", CyberPlayerCore.statsClientId);
        this.statsJson.put("01", "010101");
        StatsReporter.report(CyberPlayerCore.mNativeContext, this.statsJson);
      }
      catch (JSONException localJSONException1)
      {
        this.statsJson = null;
        Log.d("CyberPlayerCore", "error:" + localJSONException1.getMessage());
      }
      CyberPlayerCore.access$3200(this.core, false);
      break;
    }
    case 3:
      if (this.core.bufferingListener != null)
        this.core.bufferingListener.onBufferingUpdate(this.player, paramMessage.arg1);
      break;
    case 4:
      if (this.core.startListener != null)
        this.core.startListener.onStart(this.player);
      break;
    case 5:
      if (this.core.videoSizeListener != null)
        this.core.videoSizeListener.onVideoSizeChanged(this.player, paramMessage.arg1, paramMessage.arg2);
      break;
    case 6:
      if (this.core.progressListener != null)
        this.core.progressListener.onProgress(this.player, paramMessage.arg1);
      break;
    case 7:
      if (this.core.stateListener != null)
        this.core.stateListener.onStateChanged(this.player, paramMessage.arg1);
      break;
    case 8:
      if (this.core.seekCompleteListener != null)
        this.core.seekCompleteListener.onSeekComplete(this.player, paramMessage.arg1);
      break;
    case 100:
    {
      this.player.stopStatistics();
      // With no error listener this stays false, so completion still fires.
      boolean handled = false;
      if (this.core.errorListener != null)
        handled = this.core.errorListener.onError(this.player, paramMessage.arg1, paramMessage.arg2);
      // Completion follows an error only if the error listener is absent or returned false.
      if ((this.core.completionListener != null) && (!handled))
        this.core.completionListener.onCompletion(this.player);
      // The lock must be held to call notify, or it throws IllegalMonitorStateException. This
      // wakes at most one waiter.
      synchronized (CyberPlayerCore.errorLock)
      {
        CyberPlayerCore.errorLock.notify();
      }
      this.statsJson = new JSONObject();
      try
      {
        this.statsJson.put("04", this.core.statsSessionId);
        this.statsJson.put("10", paramMessage.arg1);
        this.statsJson.put("03", CyberPlayerCore.statsClientId);
        this.statsJson.put("01", "010201");
        StatsReporter.report(CyberPlayerCore.mNativeContext, this.statsJson);
      }
      catch (JSONException localJSONException2)
      {
        this.statsJson = null;
        Log.d("CyberPlayerCore", "error:" + localJSONException2.getMessage());
      }
      CyberPlayerCore.access$3200(this.core, false);
      break;
    }
    case 200:
      if (this.core.infoListener != null)
        this.core.infoListener.onInfo(this.player, paramMessage.arg1, paramMessage.arg2);
      break;
    default:
      break;
    }
  }
}
