package com.baidu.cyberplayer.core;

/**
 * Called on normal completion, or after an unhandled error.
 */
public abstract interface CyberPlayerCore$CompletionListener
{
  public abstract void onCompletion(CyberPlayerCore paramCyberPlayerCore);
}
