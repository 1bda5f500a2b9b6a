/*
 * Requests one page of the apad/video/square listing from the video base URL. The constructor's
 * type and page go into the query together with the common parameters and a size fixed at 12. The
 * response listener also copies the page into the result, so the caller can tell which page came
 * back.
 */
package com.baidu.searchbox.pad.protocol.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.searchbox.pad.protocol.ProtocolUrls;
import com.baidu.searchbox.pad.protocol.RequestBuilder;
import com.baidu.searchbox.pad.protocol.RequestException;

public class HomeVideoRequest extends BaseRequest {

    private int type = 1;
    /**
     * Package-visible so HomeVideoResponseListener can copy it into the result.
     */
    int page = 1;

    public HomeVideoRequest(HomeVideoCallback listener, int type, int page, boolean cacheEnabled) {
        super(listener, cacheEnabled);
        this.type = type;
        this.page = page;
    }

    private Response.Listener<String> responseListener = new HomeVideoResponseListener(this);
    private Response.ErrorListener errorListener = new HomeVideoErrorListener(this);

    @Override
    protected StringRequest createRequest() {
        String url;
        try {
            RequestBuilder builder = new RequestBuilder();
            builder.setBaseUrl(this.getBaseUrl())
                    .setPath(this.getPath());
            // Example: type 2 and page 3 add the parameters type=2, size=12 and page=3 to the
            // common ones.
            url = builder.addCommonParams().addParam("type", String.valueOf(this.type)).addParam("size", "12").addParam("page", String.valueOf(this.page)).buildUrl();
        } catch (RequestException e) {
            e.printStackTrace();
            return null;
        }
        return new StringRequest(url, responseListener, errorListener);
    }

    @Override
    protected String getBaseUrl() {
        return ProtocolUrls.VIDEO_URL;
    }

    protected String getPath() {
        return "apad/video/square";
    }
}
