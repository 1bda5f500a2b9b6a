/*
 * Result handed to a ConfAllCallback: the parsed data, which stays null when parsing fails, and
 * the request that produced it.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.baidu.searchbox.pad.data.ConfAllData;
import com.baidu.searchbox.pad.protocol.BaseResult;

public class ConfAllResponse extends BaseResult {
    public ConfAllData data;

    final ConfAllRequest owner;

    public ConfAllResponse(ConfAllRequest owner) {
        super();
        this.owner = owner;
    }
}
