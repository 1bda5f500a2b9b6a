/*
 * Interface implemented by RecommendResponse; it adds nothing to MessageLiteOrBuilder.
 */
package com.baidu.searchbox.historyrecommend.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface RecommendResponseOrBuilder extends MessageLiteOrBuilder {
}
