package com.baidu.cyberplayer.core;

/**
 * Called for event 200. The handler ignores the returned value.
 */
public abstract interface CyberPlayerCore$InfoListener
{
  public abstract boolean onInfo(CyberPlayerCore paramCyberPlayerCore, int paramInt1, int paramInt2);
}
