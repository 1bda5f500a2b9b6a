package com.baidu.cyberplayer.core;

/**
 * Every failure in SetDataSourceTask puts the player back to PLAYER_IDLE.
 */
enum CyberPlayerCore$PlayerState
{
  PLAYER_IDLE,
  PLAYER_PREPARING,
  PLAYER_NATIVEPREPARED,
  PLAYER_PREPARED
}
