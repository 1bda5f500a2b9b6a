/*
 * Turns the server's suggest reply stream into a RecommendResponse. The stream is read to text and
 * parsed as a BaseResult, and the "history" list under "suggest" is flattened into one list of
 * recommendation strings. HistoryRequestThread passes this class to RequestClient as the
 * converter.
 */
package com.baidu.searchbox.historyrecommend;

import android.text.TextUtils;

import com.baidu.searchbox.historyrecommend.proto.RecommendResponse;
import com.baidu.searchbox.historyrecommend.proto.RecommendResponseBuilder;
import com.baidu.searchbox.net.BaseResult;
import com.baidu.searchbox.net.JsonListResult;
import com.baidu.searchbox.net.a.Converter;
import com.baidu.searchbox.util.AppUtils;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryRecommendParser implements Converter<InputStream, RecommendResponse> {

    @Override
    public RecommendResponse convert(InputStream inputStream) {
        String socketResult = null;
        if (inputStream != null) {
            socketResult = AppUtils.readStream(inputStream);
        }
        BaseResult baseResult = BaseResult.parse(socketResult);
        // A non-zero error code, a missing list or an empty item list all give null rather than an
        // empty response.
        if (baseResult != null && baseResult.getErrorCode() == 0) {
            JsonListResult sugListResult = baseResult.getListResult("suggest", "history");
            if (sugListResult != null) {
                List<JSONObject> sugObjs = sugListResult.getItems();
                if (sugObjs != null && sugObjs.size() != 0) {
                    RecommendResponseBuilder builder = RecommendResponse.newBuilder();
                    int itemSize = sugObjs.size();
                    for (int i = 0; i < itemSize; i++) {
                        JSONObject item = sugObjs.get(i);
                        // Items without a "recommend" array add nothing.
                        JSONArray recommend = item.optJSONArray("recommend");
                        if (recommend != null) {
                            // at most two non-empty recommendations are taken from each item
                            int count = 0;
                            // Example: ["  a ", "", "b", "c"] adds "a" and "b"; the blank entry is
                            // not counted, and "c" is past the limit.
                            for (int j = 0; j < recommend.length() && count < 2; j++) {
                                String value = recommend.optString(j);
                                if (value != null) {
                                    value = value.trim();
                                }
                                if (!TextUtils.isEmpty(value)) {
                                    builder.addRecommend(value);
                                    count++;
                                }
                            }
                        }
                    }
                    // Reached whenever the item list is non-empty, so the result may hold no
                    // recommendations at all.
                    return builder.build();
                }
            }
        }
        return null;
    }
}
