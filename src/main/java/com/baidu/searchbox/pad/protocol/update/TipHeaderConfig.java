package com.baidu.searchbox.pad.protocol.update;

/**
 * The tip header's settings that the update post reports. The client holds none yet, so it is
 * reported as an empty object.
 */
public class TipHeaderConfig {
}
