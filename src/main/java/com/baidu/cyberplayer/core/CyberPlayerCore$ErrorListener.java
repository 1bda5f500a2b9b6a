package com.baidu.cyberplayer.core;

/**
 * Return true to keep completion from being called after this error.
 */
public abstract interface CyberPlayerCore$ErrorListener
{
  public abstract boolean onError(CyberPlayerCore paramCyberPlayerCore, int paramInt1, int paramInt2);
}
