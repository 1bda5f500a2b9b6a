/*
 * Sends a GET to the apad/word/hot path on the hot-word base URL with only the common parameters;
 * the caller decides whether caching is on. Results come back through the instance's own response
 * and error listeners, which are created once and reused on every load.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.searchbox.pad.protocol.ProtocolUrls;
import com.baidu.searchbox.pad.protocol.RequestBuilder;
import com.baidu.searchbox.pad.protocol.RequestException;

public class HotWordRequest extends BaseRequest {

    public HotWordRequest(HotWordCallback listener, boolean cacheEnabled) {
        super(listener, cacheEnabled);
    }

    /**
     * Initialized after the super constructor, so both listeners point at this request.
     */
    private Response.Listener<String> responseListener = new HotWordResponseListener(this);
    private Response.ErrorListener errorListener = new HotWordErrorListener(this);

    @Override
    protected StringRequest createRequest() {
        String url;
        try {
            RequestBuilder builder = new RequestBuilder();
            builder.setBaseUrl(this.getBaseUrl())
                    .setPath(this.getPath());
            builder.addCommonParams();
            url = builder.buildUrl();
        } catch (RequestException e) {
            e.printStackTrace();
            return null;
        }
        return new StringRequest(url, responseListener, errorListener);
    }

    @Override
    protected String getBaseUrl() {
        return ProtocolUrls.HOT_WORD_URL;
    }

    protected String getPath() {
        return "apad/word/hot";
    }
}
