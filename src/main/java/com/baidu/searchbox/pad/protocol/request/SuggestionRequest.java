/*
 * Fetches search suggestions for a query and turns the reply into Suggestion objects.
 * createRequest builds the URL from the query, an id read from a cookie and cached on the
 * instance, and the last query from history with its time. It wraps the result in a high-priority
 * request. SuggestionResponseListener passes the raw body back to parseResponse. That method
 * removes a callback prefix and reads either a plain array of strings or a typed object whose
 * entries parseSuggestions sorts by numeric type.
 */
package com.baidu.searchbox.pad.protocol.request;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.database.ActionSuggestion;
import com.baidu.searchbox.database.AppSuggestion;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.ServerSuggestion;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.protocol.RequestBuilder;
import com.baidu.searchbox.pad.protocol.RequestException;
import com.baidu.searchbox.pad.protocol.RequestParams;
import com.baidu.searchbox.util.AppUtils;
import com.baidu.webkit.sdk.BCookieManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionRequest extends BaseRequest {

    /**
     * Boxed flag that this class and its listener classes read to decide whether to log.
     */
    static final Boolean DEBUG = SearchBox.DEBUG;
    private String query;
    /**
     * Filled on the first createRequest and reused afterwards; a missing cookie is stored as an
     * empty string so the lookup is not repeated.
     */
    private String baiduId;

    public SuggestionRequest(SuggestionCallback callback, String query, boolean cacheEnabled) {
        super(callback, cacheEnabled);
        this.query = query;
    }

    private Response.Listener<String> responseListener = new SuggestionResponseListener(this);
    private Response.ErrorListener errorListener = new SuggestionErrorListener(this);

    @Override
    protected StringRequest createRequest() {
        String url;
        try {
            RequestParams params = new RequestBuilder()
                    .setBaseUrl(this.getBaseUrl())
                    .setPath(this.getPath()).params().addParam("query", this.query);
            String baiduId;
            String previousQuery;
            long previousQueryTime;
            // The lock makes the lazy id lookup and the two history reads one step when
            // createRequest runs on more than one thread.
            synchronized (this) {
                if (this.baiduId == null) {
                    this.baiduId = AppUtils.getCookieValue(BCookieManager.getInstance().getCookie("http://m.baidu.com"), "BAIDUID");
                    this.baiduId = this.baiduId == null ? "" : this.baiduId;
                }
                baiduId = this.baiduId;
                previousQuery = HistoryControl.getInstance().getLastQuery();
                previousQueryTime = HistoryControl.getInstance().getLastQueryTime();
            }
            params.addParam("bdid", baiduId);
            params.addParam("pq", previousQuery);
            // A non-zero history time is sent divided by 1000, so 1500000 becomes 1500; zero is
            // sent as an empty value.
            params.addParam("pt", previousQueryTime == 0 ? "" : Long.toString(previousQueryTime / 1000));
            url = params.buildUrl();
        } catch (RequestException e) {
            e.printStackTrace();
            return null;
        }
        if (DEBUG) Log.d("SugTask", url);
        // Wrapped in PrioritySuggestionRequest so suggestion lookups move ahead of other queued
        // requests.
        return new PrioritySuggestionRequest(this, url, responseListener, errorListener);
    }

    @Override
    protected String getBaseUrl() {
        return "http://m.baidu.com/";
    }

    /**
     * The path carries its own v=3 parameter ahead of those added in createRequest.
     */
    protected String getPath() {
        return "sug?v=3";
    }

    /**
     * Changes the query for the next load. The same field is handed to server and action
     * suggestions while parsing, so changing it before a reply is parsed changes what they
     * receive.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Each entry must have an int type and a word string, or a JSONException ends the loop and
     * keeps the entries already added. Types 1000 to 9999 become ServerSuggestion and 10000 to
     * 19999 become ActionSuggestion, each kept only if isValid passes. Any other type with an
     * empty word is logged and dropped. Type 2 becomes an app suggestion, and any other type, such
     * as 5, becomes a plain suggestion with its type recorded as 0.
     */
    public void parseSuggestions(JSONArray results, SuggestionResponse responseData) throws JSONException {
        Suggestion suggestion = null;
        int length = results.length();
        for (int i = 0; i < length; i++) {
            JSONObject entry = results.getJSONObject(i);
            int type = entry.getInt("type");
            String text = entry.getString("word");

            if ((type >= 1000) && (type <= 9999)) {
                ServerSuggestion sugItem = new ServerSuggestion(entry, query);
                if (sugItem.isValid(SearchBox.getAppContext())) {
                    responseData.addSuggestion(sugItem);
                }
            } else if ((type >= 10000) && (type <= 19999)) {
                ActionSuggestion sugItem = new ActionSuggestion(entry, query);
                if (sugItem.isValid(SearchBox.getAppContext())) {
                    responseData.addSuggestion(sugItem);
                }
            } else if (TextUtils.isEmpty(text)) {
                Log.e("SugTask", "parseWebSuggestion, server give an empty suggest.");
            } else {
                switch (type) {
                    case 0:
                        suggestion = new Suggestion();
                        break;
                    case 2:
                        suggestion = new AppSuggestion();
                        // Every app field read by populateApp is required; one missing field
                        // throws and stops parsing of the rest of the array.
                        populateApp((AppSuggestion) suggestion, entry);
                        break;
                    default:
                        suggestion = new Suggestion();
                        type = 0;
                        break;
                }
                if (suggestion != null) {
                    suggestion.setSourceName("web");
                    suggestion.setText1(text);
                    suggestion.setUserQuery(text);
                    suggestion.setWebSuggestionType(type);
                    responseData.addSuggestion(suggestion);
                }
            }
        }
    }

    /**
     * Copies the app fields from the entry, then builds a description from "v" plus the version
     * name, the formatted size, and the download count followed by a resource suffix, joined by
     * four spaces. Example: versionname 1.2 and downloadnum 100 give "v1.2", the formatted size,
     * and "100" plus the suffix.
     */
    private void populateApp(AppSuggestion app, JSONObject data) throws JSONException {
        app.setPackageName(data.getString("packagename"));
        app.setVersionName(data.getString("versionname"));
        app.setVersionCode(data.getString("versioncode"));
        app.setDownloadUrl(data.getString("downloadurl"));
        app.setIconUrl(data.getString("icon"));
        app.setSignMd5(data.getString("signmd5"));
        app.setStatisticId(data.getString("statisticid"));

        int size = data.getInt("size");
        app.setSize(size);
        String downloadcounts = data.getString("downloadnum");
        app.setDownloadNum(downloadcounts);

        String version = "v" + data.getString("versionname");
        Resources resources = SearchBox.getAppContext().getResources();
        String downloadCountsSuffix = resources.getString(R.string.app_download_description_postfix);
        String spaces = "    ";
        String description = version + spaces + AppUtils.formatFileSize(size) + spaces + downloadcounts + downloadCountsSuffix;
        app.setDescription(description);
    }

    /**
     * Clears the result first so a reused response never mixes old and new suggestions; a JSON
     * error is printed and keeps whatever was added before it.
     */
    void parseResponse(String inputResponse, SuggestionResponse result) {
        result.clear();

        // Strip the JSONP callback prefix if present
        String response = inputResponse;
        if (response.startsWith("window.baidu.sug(")) {
            response = response.substring("window.baidu.sug(".length());
        }

        try {
            JSONObject json = new JSONObject(response);
            // A type key selects the newer typed format; without it, each string in the s array
            // becomes a plain web suggestion.
            boolean hasNewFormat = json.has("type");
            if (hasNewFormat) {
                parseResultObject(json, result);
            } else {
                // getJSONArray throws if s is absent, and the catch below absorbs it, leaving the
                // result empty.
                JSONArray suggess = json.getJSONArray("s");
                if (suggess != null && suggess.length() > 0) {
                    int len = suggess.length();
                    for (int i = 0; i != len; ++i) {
                        Suggestion suggestion = new Suggestion();
                        suggestion.setText1(suggess.getString(i));
                        suggestion.setSourceName("web");
                        result.addSuggestion(suggestion);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty errno means success and the data array is parsed. A non-empty errno adds nothing
     * and, in debug builds, logs the code and message. A missing errno, msg or data key throws,
     * and the exception is printed here.
     */
    private void parseResultObject(JSONObject response, SuggestionResponse result) {
        try {
            String errno = response.getString("errno");
            if (TextUtils.isEmpty(errno)) {
                parseSuggestions(response.getJSONArray("data"), result);
            } else {
                String errmsg = response.getString("msg");
                if (DEBUG) {
                    Log.i("SugTask", "parseSuggestion, errno: " + errno + ", msg: " + errmsg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
