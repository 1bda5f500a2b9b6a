/*
 * Sends a GET to the apad/conf/all path on the configuration base URL, adding only the common
 * parameters, with caching always on. Results come back through the instance's own response and
 * error listeners, which are created once and reused on every load.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.searchbox.pad.protocol.ProtocolUrls;
import com.baidu.searchbox.pad.protocol.RequestBuilder;
import com.baidu.searchbox.pad.protocol.RequestException;

public class ConfAllRequest extends BaseRequest {

    public ConfAllRequest(ConfAllCallback listener) {
        super(listener, true);
    }

    /**
     * Field initializers run after the super constructor, so the listeners are bound to this fully
     * constructed request.
     */
    private Response.Listener<String> responseListener = new ConfAllResponseListener(this);
    private Response.ErrorListener errorListener = new ConfAllErrorListener(this);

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
        return ProtocolUrls.CONF_URL;
    }

    protected String getPath() {
        return "apad/conf/all";
    }
}
