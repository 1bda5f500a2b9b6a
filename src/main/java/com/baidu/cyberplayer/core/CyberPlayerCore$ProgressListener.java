package com.baidu.cyberplayer.core;

/**
 * Receives the progress value from arg1 of event 6.
 */
public abstract interface CyberPlayerCore$ProgressListener
{
  public abstract void onProgress(CyberPlayerCore paramCyberPlayerCore, int paramInt);
}
