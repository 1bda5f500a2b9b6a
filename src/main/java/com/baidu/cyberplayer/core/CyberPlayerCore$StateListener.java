package com.baidu.cyberplayer.core;

/**
 * Receives the new state code from arg1 of event 7.
 */
public abstract interface CyberPlayerCore$StateListener
{
  public abstract void onStateChanged(CyberPlayerCore paramCyberPlayerCore, int paramInt);
}
