/*
 * Result for a HomeVideoCallback: the parsed data and the requested page, left at null and 0 when
 * the body fails to parse.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.baidu.searchbox.pad.data.HomeVideoData;
import com.baidu.searchbox.pad.protocol.BaseResult;

public class HomeVideoResponse extends BaseResult {
    public HomeVideoData data;
    public int page = 0;
    final HomeVideoRequest owner;

    public HomeVideoResponse(HomeVideoRequest owner) {
        super();
        this.owner = owner;
    }

}
