/*
 * Builds the update URL from BASE_URL plus "apad/update" with the common parameters and sends it
 * as an UpdatePostRequest. This task is passed to that request as well as serving as its success
 * and error callbacks. The constructor passes false for the flag that ActivateTask's constructor
 * calls cacheEnabled.
 */
package com.baidu.searchbox.pad.protocol.task.update;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.protocol.BaseResult;
import com.baidu.searchbox.pad.protocol.HttpListener;
import com.baidu.searchbox.pad.protocol.ProtocolUrls;
import com.baidu.searchbox.pad.protocol.RequestBuilder;
import com.baidu.searchbox.pad.protocol.RequestException;
import com.baidu.searchbox.pad.protocol.request.BaseRequest;
import com.baidu.searchbox.pad.protocol.update.UpdatePostRequest;

/**
 * The start-up update check: posts the versions of what the client holds (UpdateInfo2) and hands
 * the server's answer to the listener, if there is one.
 */
public class UpdateTask extends BaseRequest
        implements Response.Listener<String>, Response.ErrorListener {
    public static final boolean DEBUG = SearchBox.DEBUG;

    public UpdateTask(HttpListener<BaseResult> listener) {
        super(listener, false);
    }

    @Override
    protected StringRequest createRequest() {
        try {
            String url = new RequestBuilder().setBaseUrl(ProtocolUrls.BASE_URL).setPath("apad/update")
                    .addCommonParams().buildUrl();
            return new UpdatePostRequest(this, url, this, this);
        } catch (RequestException e) {
            // If the URL cannot be built, the task returns null instead of throwing.
            return null;
        }
    }

    @Override
    public void onResponse(String response) {
        // The response body is not read here, so any response volley delivers becomes an empty
        // BaseResult.
        if (this.listener != null) {
            this.listener.onSuccess(new BaseResult());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (this.listener != null) {
            // Every volley error is reported as ERROR_NETWORK, and its details are not passed on.
            this.listener.onError(HttpListener.HttpError.ERROR_NETWORK);
        }
    }
}
