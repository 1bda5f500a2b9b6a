/*
 * Follow-up HTTP request that fetches the PM2.5 value for weather data that has already been
 * loaded. It builds a URL with the parent city and a pm25=true flag. The request reports to two
 * listener objects that hold a reference back to this task. They read its context, weather and
 * listener fields, which is why those fields are package-visible.
 */
package com.baidu.searchbox.pad.weather.data;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.searchbox.pad.protocol.RequestBuilder;
import com.baidu.searchbox.pad.protocol.RequestException;
import com.baidu.searchbox.pad.protocol.request.BaseRequest;

public class Pm25Task extends BaseRequest {

    Context context;
    private String city;
    /**
     * This instance is modified in place by the response listener and then passed to the
     * WeatherListener.
     */
    WeatherData weather;

    /**
     * These are created per task and capture this task, so each request reports back through its
     * own fields.
     */
    private Response.Listener<String> responseListener = new Pm25ResponseListener(this);
    private Response.ErrorListener errorListener = new Pm25ErrorListener(this);

    public Pm25Task(Context context, WeatherData weather, WeatherListener listener) {
        super(listener, true);
        this.context = context;
        this.weather = weather;
        // The PM2.5 query uses the parent city, not the city itself, and reads it once at
        // construction.
        this.city = weather.getParentCity();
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
        String city = this.city;
        String url = null;
        try {
            RequestBuilder builder = new RequestBuilder();
            builder.setBaseUrl(getBaseUrl())
                   .setPath(getPath());
            // Common parameters are added first; city and pm25=true select the PM2.5 data for that
            // city.
            builder.addCommonParams()
                   .addParam("city", city)
                   .addParam("pm25", "true");
            url = builder.build();
        } catch (RequestException e) {
            e.printStackTrace();
            // Returns null when the URL cannot be built; no request is created in that case.
            return null;
        }
        StringRequest gsonRequest = new StringRequest(url, responseListener, errorListener);
        return gsonRequest;
    }

}
