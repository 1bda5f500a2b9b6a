package com.baidu.cyberplayer.core;

/**
 * Receives the two size values from arg1 and arg2 of event 5.
 */
public abstract interface CyberPlayerCore$VideoSizeListener
{
  public abstract void onVideoSizeChanged(CyberPlayerCore paramCyberPlayerCore, int paramInt1, int paramInt2);
}
