package com.baidu.searchbox.net.a;

import java.util.List;

/**
 * What RequestClient hands to ResponseHandler: the status code (-1 when no response came), the
 * response headers, and the converted body.
 */
class ResponseData<R> {
    int code;
    /**
     * The response headers, one Param per header value, so a name may repeat.
     */
    List<Param<String>> params;
    R data;

    ResponseData(int code, List<Param<String>> params, R data) {
        this.code = code;
        this.params = params;
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResponseData{code=" + code + ", params=" + params + ", data=" + data + "}";
    }
}
