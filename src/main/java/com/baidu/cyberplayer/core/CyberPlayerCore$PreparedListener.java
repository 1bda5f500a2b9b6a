package com.baidu.cyberplayer.core;

/**
 * Called for event 1 on the handler's thread.
 */
public abstract interface CyberPlayerCore$PreparedListener
{
  public abstract void onPrepared(CyberPlayerCore paramCyberPlayerCore);
}
