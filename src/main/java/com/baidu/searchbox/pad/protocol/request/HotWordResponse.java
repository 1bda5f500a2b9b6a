/*
 * Result for a HotWordCallback: the parsed data, which stays null when parsing fails, and the
 * originating request.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.baidu.searchbox.pad.data.HotWordData;
import com.baidu.searchbox.pad.protocol.BaseResult;

public class HotWordResponse extends BaseResult {
    public HotWordData data;

    final HotWordRequest owner;

    public HotWordResponse(HotWordRequest owner) {
        super();
        this.owner = owner;
    }

}
