/*
 * Stand-in for the LBS location SDK's location record (outside SDK, not available here): the
 * fields the app reads from a located position.
 */
package com.baidu.searchbox.location;

public class LbsLocation {
    public String cityName;
    public String cityCode;
}
