package com.baidu.cyberplayer.core;

/**
 * Called for event 4 on the handler's thread.
 */
public abstract interface CyberPlayerCore$StartListener
{
  public abstract void onStart(CyberPlayerCore paramCyberPlayerCore);
}
