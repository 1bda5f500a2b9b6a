/*
 * Marker type for one parsed data entry of a command; it adds nothing to NetDataSource.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.baidu.searchbox.net.NetDataSource;

public interface CommandData extends NetDataSource {
}
