package com.baidu.cyberplayer.core;

import android.content.ContentValues;

/**
 * Applies a data source read from values. It does nothing when values is null.
 */
class CyberPlayerCore$SetDataSourceTask
  implements Runnable
{
  final CyberPlayerCore core;
  private ContentValues values = null;

  public CyberPlayerCore$SetDataSourceTask(CyberPlayerCore core, ContentValues values)
  {
    this.core = core;
    this.values = values;
  }

  @Override
  public void run()
  {
    if (this.values != null)
    {
      if (!this.core.mReleased)
      {
        // With no native player, error 304 is reported at once, without waiting.
        if (CyberPlayerCore.mNativePlayer == null)
        {
          CyberPlayerCore.mIsPreparing = false;
          CyberPlayerCore.mState = CyberPlayerCore$PlayerState.PLAYER_IDLE;
          CyberPlayerCore.sendEvent(100, 304, 0);
          return;
        }
        // Give the native side up to five seconds before reporting an error
        synchronized (CyberPlayerCore.readyLock)
        {
          try
          {
            // An interrupt ends the wait early and is treated like a timeout.
            CyberPlayerCore.readyLock.wait(5000L);
          }
          catch (InterruptedException localInterruptedException)
          {
            localInterruptedException.printStackTrace();
          }
        }
        if (!this.core.mReleased)
        {
          CyberPlayerCore.mIsPreparing = false;
          CyberPlayerCore.mState = CyberPlayerCore$PlayerState.PLAYER_IDLE;
          CyberPlayerCore.sendEvent(100, 304, 0);
          return;
        }
      }
      if (CyberPlayerCore.mNativePlayer == null)
      {
        CyberPlayerCore.mIsPreparing = false;
        CyberPlayerCore.mState = CyberPlayerCore$PlayerState.PLAYER_IDLE;
        CyberPlayerCore.sendEvent(100, -1101, 0);
      }
      else
      {
        // Reset comes first so the surface and path apply to a clean player.
        CyberPlayerCore.mNativePlayer.reset();
        CyberPlayerCore.mNativePlayer.setSurface(this.core.mSurfaceHolder);
        String str1 = this.values.getAsString("path");
        String str2 = this.values.getAsString("User-Agent");
        String str3 = this.values.getAsString("Referer");
        String str4 = this.values.getAsString("http-header");
        // The array always has three slots. With no http-header all slots stay null, otherwise
        // only the first two are set.
        String[] arrayOfString = new String[3];
        if (str4 != null)
        {
          arrayOfString[0] = "key-http-header";
          arrayOfString[1] = str4;
        }
        if (str1 != null)
        {
          this.core.nativeInitpath(0, str1, str2, str3, arrayOfString);
        }
        else
        {
          // A missing path reports error 301 and leaves the player idle.
          CyberPlayerCore.mIsPreparing = false;
          CyberPlayerCore.mState = CyberPlayerCore$PlayerState.PLAYER_IDLE;
          CyberPlayerCore.sendEvent(100, 301, 0);
        }
      }
    }
  }
}
