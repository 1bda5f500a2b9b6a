package com.baidu.cyberplayer.core;

/**
 * Called with the buffering value carried in arg1 of event 3.
 */
public abstract interface CyberPlayerCore$BufferingListener
{
  public abstract void onBufferingUpdate(CyberPlayerCore paramCyberPlayerCore, int paramInt);
}
