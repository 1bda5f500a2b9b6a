/*
 * Declares an empty final class in the proto package with no members.
 */
package com.baidu.searchbox.historyrecommend.proto;

public final class HistoryRecommendOuter {
}
