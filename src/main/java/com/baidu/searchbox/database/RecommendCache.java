package com.baidu.searchbox.database;

import com.baidu.searchbox.historyrecommend.proto.RecommendResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The history recommendations held in memory, as a fixed copy of a RecommendResponse's list.
 */
public final class RecommendCache {
    private final List<String> recommends;

    private RecommendCache(List<String> recommends) {
        this.recommends = Collections.unmodifiableList(new ArrayList<String>(recommends));
    }

    /** Returns null for a null response. */
    public static RecommendCache from(RecommendResponse response) {
        return response == null ? null : new RecommendCache(response.getRecommendList());
    }

    public List<String> getRecommendList() {
        return recommends;
    }
}
