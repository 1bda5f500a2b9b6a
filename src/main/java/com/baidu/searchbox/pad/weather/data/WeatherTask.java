/*
 * HTTP request for a city's forecast. It builds the URL from common parameters, the city and, when
 * present, the parent city. Responses go to WeatherResponseListener and failures to
 * WeatherErrorListener. Both read this task's request, context and listener fields.
 */
package com.baidu.searchbox.pad.weather.data;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.searchbox.pad.protocol.RequestBuilder;
import com.baidu.searchbox.pad.protocol.RequestException;
import com.baidu.searchbox.pad.protocol.request.BaseRequest;

public class WeatherTask extends BaseRequest {

    /**
     * These are created per task and capture this task, so each request reports through its own
     * fields.
     */
    private Response.Listener<String> responseListener = new WeatherResponseListener(this);
    private Response.ErrorListener errorListener = new WeatherErrorListener(this);
    WeatherRequest request;
    Context context;

    public WeatherTask(Context context, WeatherRequest request, WeatherListener listener) {
        super(listener, true);
        this.context = context;
        this.request = request;
    }

    @Override
    protected String getBaseUrl() {
        return "http://pad-weather.example/";
    }

    protected String getPath() {
        return "apad/weather/period";
    }

    @Override
    protected StringRequest createRequest() {
        String city = request.getCity();
        String url = null;
        try {
            RequestBuilder builder = new RequestBuilder();
            builder.setBaseUrl(getBaseUrl())
                   .setPath(getPath());
            builder.addCommonParams()
                   .addParam("city", city);
            // The parentcity parameter is sent only when it is non-empty; the response listener
            // also skips the PM2.5 request in that case.
            if (!TextUtils.isEmpty(request.getParentCity())) {
                builder.addParam("parentcity", request.getParentCity());
            }
            url = builder.build();
        } catch (RequestException e) {
            e.printStackTrace();
            // Returns null when the URL cannot be built.
            return null;
        }
        StringRequest gsonRequest = new StringRequest(url, responseListener, errorListener);
        return gsonRequest;
    }

}
