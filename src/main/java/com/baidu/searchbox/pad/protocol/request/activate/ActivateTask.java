/*
 * Builds a GET request to BASE_URL plus "apad/activate", adding the common parameters and the uid.
 * The task passes itself as both the success and the error callback of the StringRequest. Only a
 * JSON answer whose errno is 0 counts as success.
 */
package com.baidu.searchbox.pad.protocol.request.activate;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.searchbox.pad.protocol.BaseResult;
import com.baidu.searchbox.pad.protocol.HttpListener;
import com.baidu.searchbox.pad.protocol.ProtocolUrls;
import com.baidu.searchbox.pad.protocol.RequestBuilder;
import com.baidu.searchbox.pad.protocol.RequestException;
import com.baidu.searchbox.pad.protocol.request.BaseRequest;
import com.baidu.searchbox.pad.stats.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activates this installation with the server: sends the user's id and, when the server answers
 * errno 0, marks the user profile active with the server's time.
 */
public class ActivateTask extends BaseRequest implements Response.Listener<String>, Response.ErrorListener {

    public ActivateTask(HttpListener<BaseResult> listener, boolean cacheEnabled) {
        super(listener, cacheEnabled);
    }

    @Override
    protected StringRequest createRequest() {
        try {
            String url = new RequestBuilder().setBaseUrl(ProtocolUrls.BASE_URL).setPath("apad/activate")
                    .addCommonParams().addParam("uid", UserProfile.getInstance().getUid()).buildUrl();
            return new StringRequest(url, this, this);
        } catch (RequestException e) {
            // If the URL cannot be built, the task returns null instead of throwing.
            return null;
        }
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject result = new JSONObject(response);
            // A missing errno reads as -1, so an answer without one is treated as a failure.
            if (result.optInt("errno", -1) == 0) {
                // The profile is marked active before the listener hears of success. If "time" is
                // missing, optString passes "".
                UserProfile.getInstance().markActive(result.optString("time"));
                if (this.listener != null) {
                    this.listener.onSuccess(new BaseResult());
                }
                return;
            }
        } catch (JSONException e) {
            // Reported as a network error below.
        }
        // A non-zero errno or an unparsable body takes the same path as a network failure, with a
        // null error that onErrorResponse never reads.
        onErrorResponse(null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null listener is allowed, and the outcome is then dropped.
        if (this.listener != null) {
            this.listener.onError(HttpListener.HttpError.ERROR_NETWORK);
        }
    }
}
