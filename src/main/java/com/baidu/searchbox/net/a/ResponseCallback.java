package com.baidu.searchbox.net.a;

import java.util.List;

public interface ResponseCallback<R> {
    /**
     * key identifies the request, so a callback can ignore responses meant for other requests.
     */
    void onResponse(RequestKey key, int code, List<Param<String>> params, R data);
}
