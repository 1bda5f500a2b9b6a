/*
 * Stand-in for the LBS location SDK's listener (outside SDK, not available here): told of each
 * located position or of a failure to locate.
 */
package com.baidu.searchbox.location;

public interface LocationListener {
    void onLocationError(int event);

    void onLocationReceived(LbsLocation location);
}
