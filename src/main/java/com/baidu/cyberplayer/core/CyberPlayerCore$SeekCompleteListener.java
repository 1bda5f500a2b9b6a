package com.baidu.cyberplayer.core;

/**
 * Receives arg1 of event 8 after a seek finishes.
 */
public abstract interface CyberPlayerCore$SeekCompleteListener
{
  public abstract void onSeekComplete(CyberPlayerCore paramCyberPlayerCore, int paramInt);
}
